/*
 * Binds one audio note list row: a ConstraintLayout root holding a CardView, two device icons, the
 * name and date texts and a more icon. A list adapter would typically call inflate with the row's
 * parent and attachToParent false, leaving attachment to the list. bind runs the six lookups in
 * fixed order and builds the binding only when all succeed; the first missing view stops it with
 * an exception naming that id.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of layout_audio_notes_item: one row of the audio note list.
 */
public final class LayoutAudioNotesItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and the cast target in bind, so the row layout must keep a
   * ConstraintLayout as its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachedGisDeviceIcon;

  @NonNull
  public final ImageView attachedGtcDeviceIcon;

  @NonNull
  public final TextView labelPlanName;

  @NonNull
  public final TextView modifiedPlanDate;

  @NonNull
  public final ImageView noteIvMore;

  @NonNull
  public final CardView noteListCardView;

  /**
   * Private, so the only way in is bind, which guarantees that each argument was found.
   */
  private LayoutAudioNotesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachedGisDeviceIcon, @NonNull ImageView attachedGtcDeviceIcon,
      @NonNull TextView labelPlanName, @NonNull TextView modifiedPlanDate,
      @NonNull ImageView noteIvMore, @NonNull CardView noteListCardView) {
    this.rootView = rootView;
    this.attachedGisDeviceIcon = attachedGisDeviceIcon;
    this.attachedGtcDeviceIcon = attachedGtcDeviceIcon;
    this.labelPlanName = labelPlanName;
    this.modifiedPlanDate = modifiedPlanDate;
    this.noteIvMore = noteIvMore;
    this.noteListCardView = noteListCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioNotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioNotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that parent;
    // addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_audio_notes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every bound view; a missing one fails with its resource name.
   */
  @NonNull
  public static LayoutAudioNotesItemBinding bind(@NonNull View rootView) {
    // Holds the id tried last; a break leaves it pointing at the view that was missing.
    int id;
    missingId: {
      id = R.id.attached_gis_device_icon;
      ImageView attachedGisDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachedGisDeviceIcon == null) {
        break missingId;
      }

      id = R.id.attached_gtc_device_icon;
      ImageView attachedGtcDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachedGtcDeviceIcon == null) {
        break missingId;
      }

      id = R.id.label_plan_name;
      TextView labelPlanName = ViewBindings.findChildViewById(rootView, id);
      if (labelPlanName == null) {
        break missingId;
      }

      id = R.id.modified_plan_date;
      TextView modifiedPlanDate = ViewBindings.findChildViewById(rootView, id);
      if (modifiedPlanDate == null) {
        break missingId;
      }

      id = R.id.note_iv_more;
      ImageView noteIvMore = ViewBindings.findChildViewById(rootView, id);
      if (noteIvMore == null) {
        break missingId;
      }

      // This id is camel-cased in the layout, unlike the others, and bind uses it exactly as
      // written there.
      id = R.id.noteListCardView;
      CardView noteListCardView = ViewBindings.findChildViewById(rootView, id);
      if (noteListCardView == null) {
        break missingId;
      }

      // Every lookup returned a view; the cast requires the root itself to be a ConstraintLayout.
      return new LayoutAudioNotesItemBinding((ConstraintLayout) rootView, attachedGisDeviceIcon,
          attachedGtcDeviceIcon, labelPlanName, modifiedPlanDate, noteIvMore, noteListCardView);
    }
    // Only a failed lookup reaches this line; the id is turned into its resource name for the
    // message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
