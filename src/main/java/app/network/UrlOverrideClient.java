/*
 * WebViewClient that keeps every navigated link inside the same WebView.
 */
package app.network;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled here.
        return true;
    }
}
