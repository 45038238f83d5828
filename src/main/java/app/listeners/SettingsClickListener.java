/*
 * Click handler for the settings screen. The action code picks one destination: the trace screen,
 * open-source notices, FAQ, subscription details, imprint, terms, cookie layer, export settings,
 * language settings, a support email, or privacy. Several launches first fix the orientation,
 * using portrait when OrientationHelper asks for it and otherwise ThermalUtils.lockOrientation;
 * several also finish SettingsActivity on tablets. Web pages open in an external viewer only when
 * a network is available and the current Wi-Fi SSID lacks a fixed marker; otherwise a bundled
 * activity is shown.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ui2.ThermalUtils;
import dortario.ui.databinding.OrientationHelper;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.settings.LanguageSettings;
import com.bosch.ptmt.thermal.ui.activity.ExportGlobalSettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.LegalDocumentsActivity;
import com.bosch.ptmt.thermal.ui.activity.OssActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.TealiumTraceActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalFaqActivity;
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity;

public final class SettingsClickListener implements View.OnClickListener
{
  public final int action;
  public final SettingsActivity activity;

  public SettingsClickListener(SettingsActivity activity, int action)
  {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    SettingsActivity activity = this.activity;
    switch (action)
    {
      case 0:
        {
          int defaultValue2 = SettingsActivity.defaultValue;
          activity.startActivity(new Intent(activity, TealiumTraceActivity.class));
          break;
        }
      case 1:
        {
          int defaultValue = SettingsActivity.defaultValue;
          // offline or on GTC wifi: open the bundled page instead of the website
          activity.wifiInfo = activity.wifiManager.getConnectionInfo();
          // A null wifiInfo counts as not matching. For example, being online on an SSID without
          // the marker goes to the browser, while being offline goes to OssActivity.
          if (ThermalUtils.isNetworkAvailable(activity) && (activity.wifiInfo == null || !activity.wifiInfo.getSSID().contains("GTC")))
          {
            if (OrientationHelper.getInstance().shouldLockPortrait(activity))
            {
              activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
              ThermalUtils.lockOrientation(activity);
            }
            try
            {
              activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.foss_android_na))));
            }
            catch (ActivityNotFoundException exception)
            {
              // When no app can view the link, the failure is only logged, so the tap has no
              // visible effect while the orientation set above stays applied.
              Log.e("AbstractBaseActivity", "ActivityNotFoundException ", exception);
            }
          }
          else
          {
            if (OrientationHelper.getInstance().shouldLockPortrait(activity))
            {
              activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
              ThermalUtils.lockOrientation(activity);
            }
            activity.startActivity(new Intent(activity, OssActivity.class));
            // On tablets the bundled page replaces settings, so pressing back does not return
            // here.
            if (ThermalUtils.isTablet(activity))
            {
              activity.finish();
            }
          }
          break;
        }
      case 2:
        {
          int defaultValue = SettingsActivity.defaultValue;
          if (OrientationHelper.getInstance().shouldLockPortrait(activity))
          {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
          else
          {
            ThermalUtils.lockOrientation(activity);
          }
          activity.startActivity(new Intent(activity, ThermalFaqActivity.class));
          if (ThermalUtils.isTablet(activity))
          {
            activity.finish();
          }
          break;
        }
      case 3:
          // navigate on activity to "Subscription details"
          int defaultValue = SettingsActivity.defaultValue;
          activity.startActivity(new Intent(activity, SubscriptionDetailsActivity.class));
          if (ThermalUtils.isTablet(activity))
          {
            activity.finish();
          }
          break;
      case 4:
          activity.openImprint();
          break;
      case 5:
        {
          int defaultValue2 = SettingsActivity.defaultValue;
          // offline or on GTC wifi: open the bundled page instead of the website
          activity.wifiInfo = activity.wifiManager.getConnectionInfo();
          // Same network and SSID gate as case 1, applied to the terms page; the fallback opens
          // LegalDocumentsActivity with the boolean extra open set to true.
          if (ThermalUtils.isNetworkAvailable(activity) && (activity.wifiInfo == null || !activity.wifiInfo.getSSID().contains("GTC")))
          {
            if (OrientationHelper.getInstance().shouldLockPortrait(activity))
            {
              activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
              ThermalUtils.lockOrientation(activity);
            }
            try
            {
              activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.url_terms_conditions_na))));
            }
            catch (ActivityNotFoundException exception)
            {
              Log.e("AbstractBaseActivity", "ActivityNotFoundException ", exception);
            }
          }
          else
          {
            if (OrientationHelper.getInstance().shouldLockPortrait(activity))
            {
              activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
              ThermalUtils.lockOrientation(activity);
            }
            Intent legalIntent = new Intent(activity, LegalDocumentsActivity.class);
            legalIntent.putExtra("open", true);
            activity.startActivity(legalIntent);
            if (ThermalUtils.isTablet(activity))
            {
              activity.finish();
            }
          }
          break;
        }
      case 6:
        //Cookie Layer
          int defaultValue1 = SettingsActivity.defaultValue;
        Intent cookieLayerIntent = new Intent(activity, CookieLayerActivity.class);
        // Passes launchedFromSettings=true and, unlike the other launches that finish on tablets,
        // keeps the settings screen open.
        cookieLayerIntent.putExtra("launchedFromSettings", true);
        activity.startActivity(cookieLayerIntent);
        break;
      case 7:
          int defaultValue2 = SettingsActivity.defaultValue;
        activity.saveSettings();
          break;
      case 8:
          int defaultValue3 = SettingsActivity.defaultValue;
        Intent exportIntent = new Intent(activity, ExportGlobalSettingsActivity.class);
        // Opens ExportGlobalSettingsActivity with false under the EXPORT_ACTIVITY key.
        exportIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.EXPORT_ACTIVITY", false);
        activity.startActivity(exportIntent);
        if (ThermalUtils.isTablet(activity))
        {
          activity.finish();
        }
        break;
      case 9:
          int defaultValue4 = SettingsActivity.defaultValue;
        activity.startActivity(new Intent(activity, LanguageSettings.class));
        if (ThermalUtils.isTablet(activity))
        {
          activity.finish();
        }
        break;
      case 10:
          int defaultValue5 = SettingsActivity.defaultValue;
        // Builds a support email whose body lists app version, manufacturer, model, OS release and
        // the presenter locale's country, one "label: value" pair per line.
        PackageManager packageManager = activity.getPackageManager();
        String manufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        String deviceOs = Build.VERSION.RELEASE;
        String defaultCountry = activity.settingsPresenter.getLocale().getDisplayCountry();
        if (OrientationHelper.getInstance().shouldLockPortrait(activity))
        {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
          ThermalUtils.lockOrientation(activity);
        }

        String subject = activity.getApplicationContext().getResources().getString(R.string.app_name_NA);
        // The version is a fixed literal, not read from the installed package.
        String appVersion = "1.6.0";

        String body = activity.getResources().getString(R.string.app_version) + ": " + appVersion + "\n"
            + activity.getResources().getString(R.string.model) + ": " + manufacturer + "\n"
            + activity.getResources().getString(R.string.model_no) + ": " + deviceModel + "\n"
            + activity.getResources().getString(R.string.os_version) + ": " + deviceOs + "\n"
            + activity.getResources().getString(R.string.country) + ": " + defaultCountry;

        // The mailto URI carries recipient, subject and body, with Uri.encode keeping spaces and
        // newlines intact as query values; the same text also goes into EXTRA_SUBJECT and
        // EXTRA_TEXT.
        String uriText = "";
        uriText += "mailto:" + activity.getResources().getString(R.string.contact_us_mail_address); // recipient
        uriText += "?subject=" + Uri.encode(subject); // subject field
        uriText += "&body=" + Uri.encode(body); // body field

        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);

        // resolveActivity returns null when no installed app handles ACTION_SENDTO for this URI,
        // and then a toast is shown instead of the chooser.
        if (sendIntent.resolveActivity(packageManager) != null)
        {
          activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.email_header)));
        }
        else
        {
          Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
        }
        break;
      default:
          int defaultValue6 = SettingsActivity.defaultValue;
          // Codes above 10 open the privacy page.
          activity.openPrivacy();
          break;
    }
  }
}
