/*
 * Binds bosch_promotion's FrameLayout root, the WebView that shows the banner and its close image.
 * inflate builds the layout and passes it to bind, which looks both views up by id and builds the
 * binding only if both exist; otherwise it throws, naming the missing id.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of bosch_promotion: the promotion banner's web view and its close button.
 */
public final class BoschPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The banner's WebView; its content is loaded by the code that uses this binding.
   */
  @NonNull
  public final WebView ad;

  @NonNull
  public final ImageView closeButton;

  private BoschPromotionBinding(@NonNull FrameLayout rootView, @NonNull WebView ad,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.ad = ad;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoschPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent the banner is added as the last child of parent.
   */
  @NonNull
  public static BoschPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching waits for the check below, and requesting
    // it with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bosch_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every bound view; a missing one fails with its resource name.
   */
  @NonNull
  public static BoschPromotionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.ad;
      WebView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Both views exist; the root must be a FrameLayout or the cast throws ClassCastException.
      return new BoschPromotionBinding((FrameLayout) rootView, ad, closeButton);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
