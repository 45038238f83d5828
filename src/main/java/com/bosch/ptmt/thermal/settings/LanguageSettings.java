/*
 * Lists the language names from a string-array resource, pairs each one with a language code, and
 * gives both lists to a LanguageListAdapter, with this activity as the adapter's SettingsView.
 * applyLanguage saves the choice in settingModel, which onCreate loads, so onCreate must run
 * first. It then writes the model as JSON to localSettings.json under a Settings subdirectory,
 * stores the choice under "LANGUAGE" in the default shared preferences, and finally asks
 * ThermalApp.configHolder to apply the locale. On tablets, back and configuration changes set
 * AppFlags.initFlag to true and false.
 */
package com.bosch.ptmt.thermal.settings;

import app.ui2.AppFlags;
import app.ui2.SwitchClickListener;
import app.ui2.ThermalUtils;

import app.settings.LanguageListAdapter;
import languages.SettingsView;

import platform.compat.Platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.LocalSettingModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import dortario.ui.databinding.OrientationHelper;

public class LanguageSettings extends AbstractBaseActivity implements SettingsView {

public static final int DEFAULT_INT = 0;

/**
 * Loaded in onCreate, then changed and written out by applyLanguage, which fails on null if called
 * before onCreate.
 */
public LocalSettingModel settingModel;
/**
 * Saved as the language name when applyLanguage gets isSystem false; it is read as it stands, and
 * nothing in this class assigns it.
 */
public String languageName;

@Override
public final void onBackPressed() {
    super.onBackPressed();
    // On tablets, back sets AppFlags.initFlag and reopens SettingsActivity. On phones this
    // screen only finishes.
    if (ThermalUtils.isTablet(this)) {
        AppFlags.initFlag = true;
        startActivity(new Intent(this, SettingsActivity.class));
    }
    // finish runs on both device types; on tablets it runs after SettingsActivity has been
    // started.
    this.finish();
}

@Override
public final void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // On tablets any configuration change clears AppFlags.initFlag again.
    if (ThermalUtils.isTablet(this)) {
        AppFlags.initFlag = false;
    }
}

@Override
public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_language_settings);

    // Portrait is forced where the helper requires it; otherwise the current orientation is locked
    // so the list is not rebuilt by a rotation.
    if (OrientationHelper.getInstance().requiresPortrait(this)) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
        ThermalUtils.lockOrientation(this);
    }

    ImageView toolbarBack;

    final LocalSettingModel model = new LocalSettingModel();

    toolbarBack = findViewById(R.id.toolbar_back);

    // The settings come from ThermalApp.currentActivity, not from this activity.
    settingModel = model.getSettingModel(ThermalApp.currentActivity);

    // List view of all available languages.
    final ListView languages_list = findViewById(R.id.languages_list);

    // The same array gives the labels shown in the list and the keys matched by the switch below.
    final String[] languages = getResources().getStringArray(R.array.languages);
    // The adapter's fields are assigned directly after construction. languageNames starts empty
    // and is filled below.
    LanguageListAdapter languageListAdapter = new LanguageListAdapter(this, R.layout.locale_list_view, languages);
    languageListAdapter.languageNames = new ArrayList<>();
    // -1 lies outside every valid row index.
    languageListAdapter.selectedIndex = -1;
    languageListAdapter.context = this;
    languageListAdapter.displayNames = languages;
    // The adapter gets this activity as its SettingsView so it can call back into it.
    languageListAdapter.settings = this;

    // Map each language name to its language code.
    for (String language : languages) {
        // This is the activity set as the adapter's context just above.
        final Context context = languageListAdapter.context;
        String code;
        // Matching is by exact string, so a name must match the array entry character for
        // character. For example "Deutsch" yields the lang_de string resource, while one case
        // returns a literal code instead of a resource.
        switch (language) {
            case "Magyar":
                code = context.getResources().getString(R.string.lang_hu);
                break;
            case "Polski":
                code = context.getResources().getString(R.string.lang_pl);
                break;
            case "Rom\u00e2n\u0103":
                code = context.getResources().getString(R.string.lang_ro);
                break;
            case "T\u00fcrk\u00e7e":
                code = context.getResources().getString(R.string.lang_tr);
                break;
            case "Fran\u00e7ais":
                code = context.getResources().getString(R.string.lang_fr);
                break;
            case "Slovensky":
                code = context.getResources().getString(R.string.lang_sk);
                break;
            case "\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438":
                code = "bg";
                break;
            case "Traditional Chinese":
                code = context.getResources().getString(R.string.lang_tw);
                break;
            case "\u0420\u0443\u0441\u0441\u043a\u0438\u0439":
                code = context.getResources().getString(R.string.lang_ru);
                break;
            case "Portugu\u00eas":
                code = context.getResources().getString(R.string.lang_pt);
                break;
            case "Deutsch":
                code = context.getResources().getString(R.string.lang_de);
                break;
            case "Svenska":
                code = context.getResources().getString(R.string.lang_sv);
                break;
            case "\u0e44\u0e17\u0e22":
                code = context.getResources().getString(R.string.lang_th);
                break;
            case "\u65e5\u672c\u8a9e":
                code = context.getResources().getString(R.string.lang_ja);
                break;
            case "\u0639\u0631\u0628\u064a":
                code = context.getResources().getString(R.string.lang_ar);
                break;
            case "\ud55c\uad6d\uc5b4":
                code = context.getResources().getString(R.string.lang_ko);
                break;
            case "English":
                code = context.getResources().getString(R.string.lang_en);
                break;
            case "Dansk":
                code = context.getResources().getString(R.string.lang_da);
                break;
            case "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac":
                code = context.getResources().getString(R.string.lang_el);
                break;
            case "Norsk":
                code = context.getResources().getString(R.string.lang_no);
                break;
            case "Espa\u00f1ol":
                code = context.getResources().getString(R.string.lang_es);
                break;
            case "Bahasa Indonesia":
                code = context.getResources().getString(R.string.lang_id);
                break;
            case "\u010ce\u0161tina":
                code = context.getResources().getString(R.string.lang_cs);
                break;
            case "Nederlands":
                code = context.getResources().getString(R.string.lang_nl);
                break;
            case "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439":
                code = context.getResources().getString(R.string.lang_uk);
                break;
            case "Italiano":
                code = context.getResources().getString(R.string.lang_it);
                break;
            case "Simplified Chinese":
                code = context.getResources().getString(R.string.lang_cn);
                break;
            case "\u0641\u0627\u0631\u0633\u06cc":
                code = context.getResources().getString(R.string.lang_fa);
                break;
            // Any name not listed above maps to "system", including an entry whose spelling
            // differs from its case label.
            default:
                code = "system";
                break;
        }
        // One code is added per name, in array order, so languageNames.get(i) belongs to
        // languages[i].
        languageListAdapter.languageNames.add(code);
    }

    // The adapter is attached only after languageNames holds one code for every entry in
    // languages.
    languages_list.setAdapter(languageListAdapter);

    // Handle Tablet / Mobile Layout.
    ImageView brandMobile = findViewById(R.id.brand_image);

    // The brand image is shown only on phones.
    if (ThermalUtils.isTablet(this)) {
        brandMobile.setVisibility(View.GONE);
    } else {
        brandMobile.setVisibility(View.VISIBLE);
    }

    /*
     * Toolbar Back home button.
     */
    toolbarBack.setOnClickListener(new SwitchClickListener(this, 1));
}

/**
 * Saves the chosen language to the local settings file and the shared preferences, then applies it.
 *
 * @param locale
 *         the chosen locale
 * @param isSystem
 *         whether the system language is used
 */
public final void applyLanguage(final Locale locale, final boolean isSystem) {

    // With isSystem true the saved code ignores the locale argument and is built from the device's
    // system language alone. A device set to German stores new Locale("de") and the name "system".
    if (!isSystem) {
        settingModel.setLanguageCode(locale);
        settingModel.setLanguage(languageName);
    } else {
        // Only the language part is kept; any country or variant of the system locale is dropped.
        settingModel.setLanguageCode(new Locale(Resources.getSystem().getConfiguration().locale.getLanguage()));
        settingModel.setLanguage("system");
    }

    final LocalSettingModel tmp = settingModel;

    // Write Settings to Local User Settings JSON
    final File settingsPath = ThermalUtils.getSubDir(ThermalApp.currentActivity, "Settings");

    // mkdirs returns true only when it created the directory, so the message is logged only on
    // first creation and not when the folder already exists.
    if (settingsPath.mkdirs()) {
        Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "Folder creation successful");
    }
    final File settingsFile = new File(settingsPath + "/" + "localSettings.json");

    // A failed createNewFile is ignored, and the write below is still attempted.
    if (!settingsFile.exists()) {
        try {
            settingsFile.createNewFile();
        }
        catch (final IOException e) {
            // Ignored
        }
    }
    // The whole model, including both language fields set above, replaces the file's contents as
    // JSON.
    ThermalUtils.writeStringToFile(settingsFile, tmp.toGSON(tmp));

    Platform platform = ThermalApp.configHolder;
    Activity activity = ThermalApp.currentActivity;
    // locale.toString() is evaluated in both branches, so locale must be non-null even when
    // isSystem is true; for new Locale("de", "DE") it gives "de_DE".
    String localeName = locale.toString();

    // Store the chosen language in the shared preferences.
    if (isSystem) {
        OrientationHelper.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("LANGUAGE", "system");
        editor.apply();
    } else {
        OrientationHelper.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (localeName == null) {
            editor.remove("LANGUAGE");
        } else {
            editor.putString("LANGUAGE", localeName);
        }
        editor.apply();
    }

    // The locale is applied last, after the JSON file and the preference both hold the new choice,
    // and it receives localeName even when "system" was stored.
    platform.setLocale(activity, localeName);
}
}
