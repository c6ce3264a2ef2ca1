/*
 * Callback contract that delivers a single Result to its listener.
 */
package app.callback;

public interface OnResultListener {
    void onResult(Result result);
}
