/*
 * Gives typed access to the four views of the activity_app_update layout. The inflate methods
 * build the tree, optionally attach it, and hand the root to bind. bind looks up the got-it
 * button, the title, the settings icon and the close icon by id, in that order, and builds the
 * binding around the LinearLayout root.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of activity_app_update: the screen shown once after an app update.
 */
public final class ActivityAppUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final TextView onBoardingTitle;

  @NonNull
  public final ImageView settingsNavigator;

  @NonNull
  public final ImageView toolbarClose;

  private ActivityAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnGotIt,
      @NonNull TextView onBoardingTitle, @NonNull ImageView settingsNavigator,
      @NonNull ImageView toolbarClose) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.onBoardingTitle = onBoardingTitle;
    this.settingsNavigator = settingsNavigator;
    this.toolbarClose = toolbarClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with no parent and no attaching, so the root comes back detached and
    // without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; the addView below does the
    // attaching. This keeps the value passed to bind the layout root, and asking to attach needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view with an id; a missing one fails with its resource name.
   */
  @NonNull
  public static ActivityAppUpdateBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id holding the view that was not found. With btn_got_it and
    // toolbar_close both absent, btn_got_it is named, because it is looked up first.
    missingId: {
      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.on_boarding_title;
      TextView onBoardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingTitle == null) {
        break missingId;
      }

      id = R.id.settings_navigator;
      ImageView settingsNavigator = ViewBindings.findChildViewById(rootView, id);
      if (settingsNavigator == null) {
        break missingId;
      }

      id = R.id.toolbar_close;
      ImageView toolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClose == null) {
        break missingId;
      }

      // The cast needs activity_app_update to have a LinearLayout root, even when every child view
      // was found.
      return new ActivityAppUpdateBinding((LinearLayout) rootView, btnGotIt, onBoardingTitle,
          settingsNavigator, toolbarClose);
    }
    // Reached only through a break; getResourceName turns the id into its package-qualified name
    // for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
