/*
 * Loads the URL from the oss_url_NA string resource into a WebView whose client is
 * WebViewErrorClient. The cancel icon is wired to SwitchClickListener in mode 3, and the brand
 * image is hidden on tablets. The base context is wrapped by Platform.localizedContext before
 * onCreate runs.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import app.ui2.SwitchClickListener;

import app.listeners.WebViewErrorClient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

import platform.compat.Platform;

import dortario.ui.databinding.OrientationHelper;

/**
 * Shows the open source software page in a WebView using WebViewErrorClient.
 */
public class OssActivity extends AppCompatActivity
{
    public static final int UNUSED_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ThermalUtils.getLocale(getApplicationContext());
        setContentView(R.layout.activity_oss);
        // Portrait is requested explicitly when the helper reports portrait; otherwise the current
        // orientation is locked.
        if(OrientationHelper.instance().isPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ThermalUtils.lockOrientation(this);
        }

        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.setWebViewClient(new WebViewErrorClient(this));
        ImageView cancel= (ImageView) findViewById(R.id.txt_cancel);
        ImageView brand = (ImageView)findViewById(R.id.brand_image);
        if (ThermalUtils.isTablet(OssActivity.this)){
            brand.setVisibility(View.GONE);
        }else {
            brand.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new SwitchClickListener(OssActivity.this, 3));
        myWebView.loadUrl(getResources().getString(R.string.oss_url_NA));
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // On tablets, back also starts SettingsActivity, so the user returns to settings rather
        // than the previous screen.
        if(ThermalUtils.isTablet(OssActivity.this)) {
            Intent intent = new Intent(OssActivity.this, SettingsActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        // The base context is replaced with a localized one, so resources such as the URL string
        // follow the app's locale.
        super.attachBaseContext(Platform.localizedContext(newBase));
    }
}
