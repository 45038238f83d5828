/*
 * Help screen that explains how to reach the Wi-Fi settings, with a tappable settings link and a
 * bold step number. As a subclass of WifiConnectionActivity it runs the parent's onCreate and
 * inherits its final lifecycle methods, including callback registration, the VPN check and the GTC
 * check. It then swaps in its own layout. On tablets, leaving it relaunches the connection screen.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;
import app.ui2.SwitchClickListener;

import app.listeners.WifiInfoLinkSpan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;

public class WifiInfoActivity extends WifiConnectionActivity{
    @Override
    public final void onBackPressed() {
        // On tablets the connection screen finished itself when this one opened, so it is
        // relaunched after the normal back handling.
        super.onBackPressed();
        if(ThermalUtils.isTablet(this)){
            launchActivity(WifiConnectionActivity.class);
        }
    }

    public static final int WIFI_INFO_DEFAULT = 0;

    @Override
    public final void onCreate(final Bundle savedInstance) {
        // The parent's onCreate inflates activity_wifi and wires its buttons; the next
        // setContentView replaces that layout with this screen's own.
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_wifi_info);
        ThermalUtils.lockOrientation(WifiInfoActivity.this);

        final TextView settingsHelp = findViewById(R.id.settingsHelp);
        final TextView navigate = findViewById(R.id.textNavigate);
        TextView title = findViewById(R.id.txt_note_title);
        final TextView clickHelp = findViewById(R.id.textClick);
        final ImageView close = findViewById(R.id.imgBackBtn);

        title.setText(getString(R.string.import_help_info));
        close.setOnClickListener(new SwitchClickListener(this, 8));
        final SpannableString module = new SpannableString(getString(R.string.settings_help));
        final SpannableString click = new SpannableString(getString(R.string.click));
        final SpannableString number = new SpannableString(getString(R.string.two) + " " + getString(R.string.second_help_text));
        // Only characters 0 and 1 are bold; with a one-character R.string.two, that is the numeral
        // plus the separating space.
        number.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        clickHelp.setText(click);
        // The whole settings text becomes the link and is tinted with the grid text colour across
        // the same range.
        module.setSpan(new WifiInfoLinkSpan(this), 0, module.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        module.setSpan(new ForegroundColorSpan(getColor(R.color.grid_item_text_color)), 0, module.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        navigate.setText(number);
        settingsHelp.setText(module);
        // Link spans in a TextView only receive taps once LinkMovementMethod is set.
        settingsHelp.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
