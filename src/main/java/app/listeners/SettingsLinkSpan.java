/*
 * Clickable text span that calls SettingsActivity.openPrivacy when tapped, the same call the
 * settings click listener makes for its default action.
 */
package app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public final class SettingsLinkSpan extends ClickableSpan
{

  public final SettingsActivity activity;

  public SettingsLinkSpan(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(@NonNull View widget) {
    activity.openPrivacy();
  }
}
