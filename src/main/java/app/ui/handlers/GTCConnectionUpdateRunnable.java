/*
 * Refreshes the GTC connection screen after a Wi-Fi change. If the host's cached connection has an
 * SSID containing "GTC" and Wi-Fi is enabled, it goes straight to the download screen. Otherwise
 * it shows the activate-Wi-Fi prompt at firstStep. If the screen was paused, it then restores the
 * step saved at that time, but only when that step equals firstStep or secondStep.
 */
package app.ui.handlers;

import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;

public final class GTCConnectionUpdateRunnable implements Runnable {
    public final GTCConnectionActivity activity;
    /**
     * The stepper position that shows the activate-Wi-Fi prompt.
     */
    public final int firstStep;
    /**
     * The stepper position that shows the select-tool prompt when it is restored after a pause.
     */
    public final int secondStep;

    public GTCConnectionUpdateRunnable(GTCConnectionActivity gTCConnectionActivity, int i, int i2) {
        this.activity = gTCConnectionActivity;
        this.firstStep = i;
        this.secondStep = i2;
    }

    @Override
    public final void run() {
        int i = GTCConnectionActivity.defaultCode;
        GTCConnectionActivity host = activity;
        // All three conditions must hold: a GTC SSID with Wi-Fi reported disabled still gets the
        // prompt.
        if (host.wifiInfo != null && host.wifiInfo.getSSID().contains("GTC") && host.wifiManager.isWifiEnabled()) {
            host.openDownloadImages();
            return;
        }
        host.stepperIndicator.setCurrentStep(this.firstStep);
        host.iconView.setImageResource(R.drawable.ic_wifi);
        // 8 is View.GONE and 0 is View.VISIBLE: the warning is hidden, and the description and
        // navigation label are shown.
        host.warningLayout.setVisibility(8);
        host.descriptionView.setVisibility(0);
        host.descriptionView.setText(host.getResources().getString(R.string.please_activate_wifi));
        host.navigationView.setText(host.getResources().getString(R.string.gtc_connect_tool_nav));
        host.navigationView.setVisibility(0);
        Boolean bool = Boolean.TRUE;
        host.setConfirmEnabled(bool);
        // For example, with firstStep 2, secondStep 3 and savedStep 3, the stepper ends on step 3
        // with the select-tool label. With savedStep 5 it stays at step 2 as set above. If
        // wasPaused is false, savedStep is not read.
        if (host.wasPaused) {
            int i2 = host.savedStep;
            int i3 = this.firstStep;
            if (i2 == i3) {
                host.stepperIndicator.setCurrentStep(i3);
                host.descriptionView.setText(host.getResources().getString(R.string.please_activate_wifi));
                host.navigationView.setText(host.getResources().getString(R.string.gtc_connect_tool_nav));
                host.setConfirmEnabled(bool);
                return;
            }
            if (i2 == this.secondStep) {
                host.stepperIndicator.setCurrentStep(this.secondStep);
                if (ThermalUtils.isTablet(host)) {
                    // Both branches use the connect_gtc_desc_tablet text and replace its "%@" with
                    // the tablet or smartphone word, as isTablet decides.
                    host.descriptionView.setText(host.getResources().getString(R.string.connect_gtc_desc_tablet).replace("%@", host.getResources().getString(R.string.tablet)));
                } else {
                    host.descriptionView.setText(host.getResources().getString(R.string.connect_gtc_desc_tablet).replace("%@", host.getResources().getString(R.string.smartphone)));
                }
                host.navigationView.setText(host.getResources().getString(R.string.gtc_select_tool_nav));
                host.setConfirmEnabled(bool);
            }
        }
    }
}
