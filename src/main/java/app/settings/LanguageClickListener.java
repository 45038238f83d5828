/*
 * Handles a tap on one row of the language list. It records the row as selected, maps the row's
 * display name to a short language code and then to a Locale, and applies that Locale through the
 * LanguageSettings activity behind the adapter. It then shows a non-cancelable dialog whose OK
 * button passes the activity to DialogActionListener with action 0, and it refreshes the list. The
 * two switches must stay in step: a display name with no code, or a code with no Locale case, ends
 * in the system branch.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.settings.LanguageSettings;

import app.ui2.AppFlags;

import java.util.Locale;

/**
 * One instance is created per bound row, holding the adapter and the position that row was bound
 * to.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageListAdapter adapter;
    public final int position;

    public LanguageClickListener(LanguageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        final LanguageListAdapter adapter = this.adapter;

        // getView recomputes selectedIndex for every row it binds, so this value matters mainly
        // for picking the display name just below. The check mark shown after notifyDataSetChanged
        // comes from that recomputation.
        adapter.selectedIndex = position;
        String language;
        final Locale newLocale;
        final Resources resources;

        // adapter.settings must be the LanguageSettings activity itself, which serves as resource
        // source, language applier and dialog context; any other type throws ClassCastException.
        final LanguageSettings settings = (LanguageSettings) adapter.settings;

        // The display name is stored on the activity before the mapping, so it is kept even when
        // it falls to the system branch.
        settings.languageName = adapter.displayNames[adapter.selectedIndex];
        // Matching is on exact display text, so a changed spelling in displayNames sends that row
        // to the default branch. For example, "Deutsch" gives "de", and the second switch then
        // builds the Locale from R.string.lang_de.
        switch (settings.languageName) {
            case "Traditional Chinese":
                language = "zh-rTW";
                break;
            case "English":
                language = "en";
                break;
            case "Svenska":
                language = "sv";
                break;
            case "Türkçe":
                language = "tr";
                break;
            case "Български":
                language = "bg";
                break;
            case "Français":
                language = "fr";
                break;
            case "Čeština":
                language = "cs";
                break;
            case "\u0639\u0631\u0628\u064a":
                language = "ar";
                break;
            case "Português":
                language = "pt";
                break;
            case "Norsk":
                language = "no";
                break;
            case "Simplified Chinese":
                language = "zh-rCN";
                break;
            case "Español":
                language = "es";
                break;
            case "ไทย":
                language = "th";
                break;
            case "日本語":
                language = "ja";
                break;
            case "Magyar":
                language = "hu";
                break;
            case "한국어":
                language = "ko";
                break;
            case "Nederlands":
                language = "nl";
                break;
            case "Deutsch":
                language = "de";
                break;
            case "український":
                language = "uk";
                break;
            case "Slovensky":
                language = "sk";
                break;
            case "Dansk":
                language = "da";
                break;
            case "\u0641\u0627\u0631\u0633\u06cc":
                language = "fa";
                break;
            case "Polski":
                language = "pl";
                break;
            case "Italiano":
                language = "it";
                break;
            case "Română":
                language = "ro";
                break;
            case "Русский":
                language = "ru";
                break;
            case "Bahasa Indonesia":
                language = "in";
                break;
            case "Ελληνικά":
                language = "el";
                break;
            default:
                // unknown names fall back to the system locale below
                language = "system";
                break;
        }

        // Most codes build a Locale from a language string resource read through the activity's
        // current Resources. The two Chinese codes use the fixed Locale constants instead and need
        // no resource lookup.
        switch (language) {
            case "hu":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_hu));
                break;
            case "pl":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_pl));
                break;
            case "ro":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_ro));
                break;
            case "tr":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_tr));
                break;
            case "fr":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_fr));
                break;
            case "el":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_el));
                break;
            case "sk":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_sk));
                break;
            case "bg":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_bg));
                break;
            case "zh-rTW":
                newLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case "ru":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_ru));
                break;
            case "pt":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_pt));
                break;
            case "de":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_de));
                break;
            case "sv":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_sv));
                break;
            case "th":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_th));
                break;
            case "ja":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_ja));
                break;
            case "ar":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_ar));
                break;
            case "ko":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_ko));
                break;
            case "en":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_en));
                break;
            case "da":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_da));
                break;
            case "no":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_no));
                break;
            case "zh-rCN":
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "es":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_es));
                break;
            // The code "in" reads the lang_id resource, unlike the other cases, whose resource
            // name repeats the code.
            case "in":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_id));
                break;
            case "cs":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_cs));
                break;
            case "nl":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_nl));
                break;
            case "uk":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_uk));
                break;
            case "fa":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_fa));
                break;
            case "it":
                resources = settings.getResources();
                newLocale = new Locale(resources.getString(R.string.lang_it));
                break;
            // The system branch applies its Locale at once with the second argument true and
            // leaves newLocale null, so the applyLanguage call below is skipped and the language
            // is not applied twice.
            default:
                settings.applyLanguage(new Locale("system"), true);
                newLocale = null;
                break;
        }
        // Each named language reaches here with a Locale and is applied with the second argument
        // false.
        if (newLocale != null) {
            settings.applyLanguage(newLocale, false);
        }

        // using AlertDialog to display the popup window
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(settings)
                .setTitle(settings.getString(R.string.save))
                .setMessage(settings.getString(R.string.restart_app_for_language_effect))
                .setCancelable(false)

                // if user clicks on ok button
                .setPositiveButton(settings.getString(R.string.ok), new DialogActionListener(settings, 0))
                .setNegativeButton(settings.getString(R.string.cancel), null);

        // show the built dialog on the screen
        mAlertDialog.create().show();

        // update the icon check mark
        adapter.notifyDataSetChanged();
        // Both static flags are set true after every selection, before the user answers the
        // dialog. Cancel only dismisses it, and the Locale has already been applied above.
        AppFlags.enabledFlag = AppFlags.initFlag = true;
    }
}
