/*
 * Activity that closes itself right after creation without setting any layout; DEFAULT_VALUE is
 * simply the constant zero.
 */
package com.bosch.ptmt.thermal.ui.activity;

import android.os.Bundle;

public class RemoveProjectPhotoActivity extends AbstractBaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
