/*
 * A label whose text and background colours follow a notification status code.
 */
package com.bosch.app.lib.widget.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.bosch.app.lib.widget.BoschLabel;

import res.Colors;

public class BoschNotificationText extends BoschLabel {
    public BoschNotificationText(Context context) {
        super(context);
    }

    public BoschNotificationText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BoschNotificationText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Codes 1 to 4 map to blue, green, yellow and red. Each sets the 40 shade as the text colour
     * and the 90 shade as the background, so status 3 gives boschYellow40 text on boschYellow90.
     */
    public void setStatus(int status) {
        if (status == 1) {
            setTextColor(getContext().getColor(Colors.boschBlue40));
            setBackgroundColor(getContext().getColor(Colors.boschBlue90));
        } else if (status == 2) {
            setTextColor(getContext().getColor(Colors.boschGreen40));
            setBackgroundColor(getContext().getColor(Colors.boschGreen90));
        } else if (status == 3) {
            setTextColor(getContext().getColor(Colors.boschYellow40));
            setBackgroundColor(getContext().getColor(Colors.boschYellow90));
        } else {
            // Any other code, such as 0 or 5, returns early and keeps whatever colours were set
            // before.
            if (status != 4) {
                return;
            }
            setTextColor(getContext().getColor(Colors.boschRed40));
            setBackgroundColor(getContext().getColor(Colors.boschRed90));
        }
    }
}
