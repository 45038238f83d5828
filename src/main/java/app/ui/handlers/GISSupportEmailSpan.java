/*
 * A clickable span on the GIS support screen that opens an email draft to the support address. On
 * click it collects device details: manufacturer, model, OS release and the country of the host's
 * support locale. It builds a body of labelled lines and sends it both in a mailto URI and as
 * SENDTO extras through a chooser. If no mail app is installed, it shows a toast instead. The span
 * also draws its text without an underline.
 */
package app.ui.handlers;

import app.ui2.ThermalUtils;

import app.thermal.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISSupportActivity;

public final class GISSupportEmailSpan extends ClickableSpan {
    public final GISSupportActivity activity;

    public GISSupportEmailSpan(GISSupportActivity gISSupportActivity) {
        this.activity = gISSupportActivity;
    }

    @Override
    public void onClick(View widget) {
        int i = GISSupportActivity.DEFAULT_VALUE;
        GISSupportActivity host = activity;
        PackageManager packageManager = host.getPackageManager();
        // Despite the names, str holds the manufacturer, MODEL the model, displayCountry the OS
        // release and displayCountry2 the locale's country name; the labels below are matched to
        // them in that order.
        String str = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String displayCountry = Build.VERSION.RELEASE;
        String displayCountry2 = host.supportConfig.getLocale().getDisplayCountry();
        // The host's orientation is locked before the chooser is shown.
        ThermalUtils.lockOrientation(host);
        Context applicationContext = host.getApplicationContext();
        Activity activity = ThermalApp.currentActivity;
        String string = applicationContext.getResources().getString(R.string.app_name_NA);
        StringBuilder sb = new StringBuilder();
        sb.append(host.getResources().getString(R.string.app_version));
        // The version line is a fixed string, not read from the package.
        sb.append(": 1.6.0");
        sb.append('\n');
        sb.append(host.getResources().getString(R.string.model));
        sb.append(": ");
        sb.append(str);
        sb.append('\n');
        sb.append(host.getResources().getString(R.string.model_no));
        sb.append(": ");
        sb.append(MODEL);
        sb.append('\n');
        sb.append(host.getResources().getString(R.string.os_version));
        sb.append(": ");
        sb.append(displayCountry);
        sb.append('\n');
        sb.append(host.getResources().getString(R.string.country));
        // The body ends with the country label, ": " and the country name, so it has five labelled
        // lines separated by newlines.
        String appendTwoStrings = StringUtils.appendTwoStrings(sb, ": ", displayCountry2);
        // The subject and body pass through Uri.encode, so spaces and newlines become percent
        // escapes and cannot break the query; the address and the "?subject=" and "&body="
        // separators are inserted as they are.
        Uri parse = Uri.parse(StringUtils.newBuilderWithThree("mailto:", host.getResources().getString(R.string.contact_us_mail_address), "?subject=").append(Uri.encode(string)).append("&body=").append(Uri.encode(appendTwoStrings)).toString());
        // SENDTO with a mailto URI limits matches to apps that handle mail; the subject and text
        // extras repeat the URI fields for apps that read extras instead.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(parse);
        intent.putExtra("android.intent.extra.SUBJECT", string);
        intent.putExtra("android.intent.extra.TEXT", appendTwoStrings);
        // resolveActivity returns null when no installed app handles the intent, so checking first
        // avoids ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(packageManager) != null) {
            host.startActivity(Intent.createChooser(intent, host.getResources().getString(R.string.email_header)));
        } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(host.getApplicationContext(), host.getResources().getString(R.string.no_email_app), 0).show();
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super runs first so the usual link styling is applied, then only the underline is turned
        // off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
