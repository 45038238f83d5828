/*
 * Holds a language name together with a Locale, both settable. The no-argument constructor leaves
 * both fields null until the setters fill them.
 */
package com.bosch.ptmt.thermal.model;

import java.util.Locale;

/**
 * @brief Project settings model
 */
public class SettingsModel {

    private String language;
    /**
     * Despite the field's name, this is a full Locale object and not a language code string.
     */
    private Locale languageCode;

    /**
     * @brief Instantiates
     */
    public SettingsModel() {

        super();
    }

    /**
     * @param language     The language
     * @param languageCode The language code
     */
    public SettingsModel(final String language, final Locale languageCode) {

        super();
        this.language = language;
        this.languageCode = languageCode;
    }

    public String getLanguage() {
        return language;
    }

    public Locale getLanguageCode() {
        return languageCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageCode(Locale languageCode) {
        this.languageCode = languageCode;
    }
}
