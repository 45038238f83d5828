/*
 * Wraps the LinearLayout root of activity_photo_note and four toolbar views (three images and the
 * project name header) as typed fields. inflate builds the view tree and hands it to bind, and
 * bind can also be called on a view inflated elsewhere. bind finds each view by id under the root
 * and stops at the first missing one with an exception, so a binding exists only when all four
 * views are present.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of activity_photo_note: the toolbar of the photo notes screen above its fragment
 * container.
 */
public final class ActivityPhotoNoteBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingsNavigator;

  @NonNull
  public final ImageView shareProjectCustomer;

  @NonNull
  public final TextView textProjectNameHeader;

  @NonNull
  public final ImageView toolbarBack;

  private ActivityPhotoNoteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingsNavigator, @NonNull ImageView shareProjectCustomer,
      @NonNull TextView textProjectNameHeader, @NonNull ImageView toolbarBack) {
    this.rootView = rootView;
    this.settingsNavigator = settingsNavigator;
    this.shareProjectCustomer = shareProjectCustomer;
    this.textProjectNameHeader = textProjectNameHeader;
    this.toolbarBack = toolbarBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root layout params fitting
    // that parent; the explicit addView then attaches it only on request, and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_photo_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every bound view; a missing one fails with its resource name.
   */
  @NonNull
  public static ActivityPhotoNoteBinding bind(@NonNull View rootView) {
    // After a break this still holds the id whose lookup returned null, which the message below
    // names.
    int id;
    missingId: {
      id = R.id.settings_navigator;
      ImageView settingsNavigator = ViewBindings.findChildViewById(rootView, id);
      if (settingsNavigator == null) {
        break missingId;
      }

      id = R.id.share_project_customer;
      ImageView shareProjectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (shareProjectCustomer == null) {
        break missingId;
      }

      id = R.id.text_project_name_header;
      TextView textProjectNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (textProjectNameHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      // All four lookups found their view; the root must itself be a LinearLayout or the cast
      // fails.
      return new ActivityPhotoNoteBinding((LinearLayout) rootView, settingsNavigator,
          shareProjectCustomer, textProjectNameHeader, toolbarBack);
    }
    // Only a break from the block above gets here; the id becomes a readable resource name for the
    // exception.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
