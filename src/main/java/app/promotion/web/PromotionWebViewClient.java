package app.promotion.web;

import app.di.Analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.tealium.library.Tealium;

import java.util.HashMap;

import dortario.model.PromotionTarget;

/**
 * Opens links clicked in a promotion in an external app and tracks the click.
 */
public final class PromotionWebViewClient extends WebViewClient {

    public final MainActivity tracker;

    /**
     * The promotion data
     */
    public final PromotionTarget target;

    /**
     * The web view
     */
    public final WebView webView;

    public PromotionWebViewClient(MainActivity tracker, PromotionTarget target, WebView webView) {
        super();
        this.tracker = tracker;
        this.target = target;
        this.webView = webView;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A null URL returns false, so the WebView handles it. Every other URL is opened outside
        // the WebView and never loads inside it.
        if (url != null) {
            // Pass link click on advertisement to Tealium and redirect to web browser
            HashMap<String, Object> data = new HashMap<>(1);
            // The view is tracked under the target id with an empty data map.
            Tealium tealiumInstance = Tealium.getInstance("main");
            PromotionTarget target = this.target;
            tealiumInstance.trackView(target.getId(), data);

            Analytics.trackEvent2("Ad - Home", "Selected - Banner - Top", target.getId());

            WebView webView = this.webView;
            Context context = webView.getContext();
            Uri uri = Uri.parse(url);
            // FLAG_ACTIVITY_NEW_TASK is required when the WebView's context is not an Activity.
            // Without an app that handles the URI, startActivity throws ActivityNotFoundException,
            // which is caught below.
            Intent intent = new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this URI; the link is ignored.
            }
            return true;
        } else {
            return false;
        }
    }
}
