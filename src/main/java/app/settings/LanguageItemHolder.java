/*
 * Caches a language row's check-mark icon and label views.
 */
package app.settings;

import android.widget.ImageView;
import android.widget.TextView;

public final class LanguageItemHolder {
    public ImageView checkIcon;

    public TextView label;
}
