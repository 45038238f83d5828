/*
 * Stores the row's root layout and its seven child views, as given to the constructor, in final
 * fields. No view is looked up here, so the binding holds exactly what the caller passed in.
 * getRoot hands back that root layout as the row view.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout_photo_notes_item: one row of the photo note list. PhotoNotesAdapter looks the
 * views up itself and hands them to the constructor.
 */
public final class LayoutPhotoNotesItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, unlike the public child view fields.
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
  public final ImageView noteMoreIcon;

  @NonNull
  public final CardView noteListCardView;

  @NonNull
  public final ImageView photoNoteImageView;

  public LayoutPhotoNotesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachedGisDeviceIcon, @NonNull ImageView attachedGtcDeviceIcon,
      @NonNull TextView labelPlanName, @NonNull TextView modifiedPlanDate,
      @NonNull ImageView noteMoreIcon, @NonNull CardView noteListCardView,
      @NonNull ImageView photoNoteImageView) {
    this.rootView = rootView;
    this.attachedGisDeviceIcon = attachedGisDeviceIcon;
    this.attachedGtcDeviceIcon = attachedGtcDeviceIcon;
    this.labelPlanName = labelPlanName;
    this.modifiedPlanDate = modifiedPlanDate;
    this.noteMoreIcon = noteMoreIcon;
    this.noteListCardView = noteListCardView;
    this.photoNoteImageView = photoNoteImageView;
  }

  /**
   * Returns the root passed to the constructor, the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
