/*
 * Shows one WebView page built from three Intent extras: a background image, a QR code image and a
 * link that serves as both target and visible text.
 */
package nemosofts.streambox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.network.UrlOverrideClient;

public final class QRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String urlLink = getIntent().getStringExtra("urlLink");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new UrlOverrideClient());
        String html = "<body style=\"background:url('" + getIntent().getStringExtra("bgUrl") + "')\"><img src=\""
                + getIntent().getStringExtra("qrCodeUrl") + "\"><p><a href=\"" + urlLink + "\">" + urlLink + "</a>";
        // The page is loaded from a string with no base URL, so the image sources are used exactly
        // as the extras give them.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        setContentView(webView);
    }
}
