/*
 * Shows each page-load error reported to a WebView as a short toast containing the error
 * description.
 */
package app.listeners;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * WebViewClient per gestire errori di caricamento pagine.
 */
public final class WebViewErrorClient extends WebViewClient {

    private final Activity activity;

    public WebViewErrorClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }
}
