package helpers;

import android.content.Context;

import app.ui2.CountryCodes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the settings screen whether the operating country falls under the European data
 * protection rules (EU, EEA, United Kingdom, Switzerland). There the privacy settings (the consent
 * choices) are offered; elsewhere the usage-statistics switches are shown instead.
 */
public final class DocumentUploader {

    /** ISO 3166 codes of the EU and EEA states, the United Kingdom and Switzerland. */
    private static final Set<String> CONSENT_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private DocumentUploader() {
    }

    /**
     * @param country the English country name (a key of {@link CountryCodes#countryCodeMap}) or
     *                an ISO 3166 code
     */
    public static boolean isRegionSupported(Context context, String country) {
        if (country == null || country.isEmpty()) {
            return false;
        }
        Object code = CountryCodes.countryCodeMap.get(country);
        String iso = code != null ? code.toString() : country;
        return CONSENT_REGIONS.contains(iso.toUpperCase(java.util.Locale.ROOT));
    }
}
