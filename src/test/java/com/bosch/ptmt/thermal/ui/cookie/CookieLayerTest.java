package com.bosch.ptmt.thermal.ui.cookie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.bosch.ptmt.na.thermal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cookie layer's consent panel. */
@RunWith(RobolectricTestRunner.class)
public class CookieLayerTest {

    @Test
    public void settingsEntryOpensTheSettingsPanel() {
        CookieLayerActivity layer = Robolectric.buildActivity(CookieLayerActivity.class).setup().get();
        View settingsPanel = layer.findViewById(R.id.cookie_privacy_layout);
        assertEquals(View.GONE, settingsPanel.getVisibility());

        layer.findViewById(R.id.privacy_settings_lyt).performClick();

        assertEquals(View.VISIBLE, settingsPanel.getVisibility());
        assertEquals(View.VISIBLE, layer.findViewById(R.id.usage_data_checkbox).getVisibility());
    }
}
