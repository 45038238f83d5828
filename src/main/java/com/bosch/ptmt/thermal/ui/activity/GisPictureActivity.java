/*
 * Sets up a screen with an image view, a back icon and a settings icon, handing the "path" intent
 * extra, a fresh upper-case random UUID string and the image view to z_2.n. Both icons get
 * GisPictureNavigationListener instances, told apart by their second argument.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.listeners.GisPictureNavigationListener;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;
import com.google.android.gms.internal.play_billing.z_2;

import java.util.Locale;
import java.util.UUID;

public class GisPictureActivity extends AppCompatActivity {
    /** Not a compile-time constant, so the listeners that read it load this class first. */
    public static final int DEFAULT_VALUE = app.util.Defaults.DEFAULT_VALUE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gis_picture);

        // getStringExtra returns null when the intent has no "path" extra, and that null is passed
        // on unchanged.
        String path = getIntent().getStringExtra("path");
        ImageView logoImage = findViewById(R.id.imgGis);
        ImageView imgBack = findViewById(R.id.imgBack);
        ImageView settingsNavigation = findViewById(R.id.settings_navigator);
        z_2.n(path, UUID.randomUUID().toString().toUpperCase(Locale.US), logoImage);
        imgBack.setOnClickListener(
                new GisPictureNavigationListener(this, 0));

        settingsNavigation.setOnClickListener(
                new GisPictureNavigationListener(this, 1));
    }
}
