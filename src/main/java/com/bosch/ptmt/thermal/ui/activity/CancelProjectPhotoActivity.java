/*
 * Finishes itself right after the base onCreate, so starting it shows no screen of its own.
 */
package com.bosch.ptmt.thermal.ui.activity;

import android.os.Bundle;

public class CancelProjectPhotoActivity extends AbstractBaseActivity {

@Override
public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
}

}
