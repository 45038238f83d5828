/*
 * Binds an inflated note-list layout by looking up its four views by id once and keeping them in
 * final fields, so screens use them without lookups of their own. inflate inflates the layout and
 * hands the root to bind. bind also works on a view inflated elsewhere and accepts either
 * add-button id, so one class serves both list layouts.
 */
package app.subscription.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of fragment_photo_list and fragment_audio_list: a note list with its filter bar,
 * empty placeholder and add button.
 */
public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** btn_create_photo_note, or btn_create_audio_note in the audio list */
  @NonNull
  public final FloatingActionButton addButton;

  /** The filter bar. */
  @NonNull
  public final ConstraintLayout container;

  /** The placeholder shown while the list is empty. */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ListScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.container = container;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one.
   */
  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent to get its layout params, but not attached by the inflater; the
    // addView below does that, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every bound view; a missing one fails with its resource name.
   */
  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out to one shared error path, where id still
    // holds the last id tried.
    missingId: {
      // The photo id is tried first and the audio id second; when neither view exists, the error
      // names btn_create_audio_note.
      id = R.id.btn_create_photo_note;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        id = R.id.btn_create_audio_note;
        addButton = ViewBindings.findChildViewById(rootView, id);
      }
      if (addButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast fails with a
      // ClassCastException.
      return new ListScreenBinding((ConstraintLayout) rootView, addButton, container,
          contentLayout, recyclerView);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
