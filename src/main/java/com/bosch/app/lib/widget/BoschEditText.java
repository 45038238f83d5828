package com.bosch.app.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text of the Bosch fields. It keeps a label that names the field, so the accessibility
 * text of the field can say what the value is for.
 */
public class BoschEditText extends AppCompatEditText {

    private String label;

    public BoschEditText(Context context) {
        super(context);
    }

    public BoschEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
