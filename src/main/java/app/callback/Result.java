package app.callback;

/**
 * One saved user: its name and the URL that answers with its QR code.
 */
public final class Result {
    public final String name;
    public final String url;

    public Result(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
