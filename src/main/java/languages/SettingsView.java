package languages;

/**
 * The settings screen a language list reports to; the list's click handler casts it to the
 * language screen to apply the chosen language.
 */
public interface SettingsView {
}
