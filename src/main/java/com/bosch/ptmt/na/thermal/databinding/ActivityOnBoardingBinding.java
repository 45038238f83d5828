/*
 * Binds the LinearLayout root of activity_on_boarding, its three buttons and its three text views
 * into one object, so a screen reaches them as typed fields rather than through its own id
 * lookups. Callers either inflate the layout here or pass an already inflated view to bind. Both
 * inflate paths end in bind, which checks each view before the private constructor runs, so every
 * field of a returned binding is non-null.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of activity_on_boarding: the PDF export introduction with its three buttons.
 */
public final class ActivityOnBoardingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, as the ViewBinding contract asks; its type is also
   * why bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final Button btnMayBeLater;

  @NonNull
  public final Button btnShowProPlans;

  @NonNull
  public final TextView tryNewPdf;

  @NonNull
  public final TextView tryNewPdfDescription;

  @NonNull
  public final TextView tryNewPdfThink;

  private ActivityOnBoardingBinding(@NonNull LinearLayout rootView, @NonNull Button btnGotIt,
      @NonNull Button btnMayBeLater, @NonNull Button btnShowProPlans, @NonNull TextView tryNewPdf,
      @NonNull TextView tryNewPdfDescription, @NonNull TextView tryNewPdfThink) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.btnMayBeLater = btnMayBeLater;
    this.btnShowProPlans = btnShowProPlans;
    this.tryNewPdf = tryNewPdf;
    this.tryNewPdfDescription = tryNewPdfDescription;
    this.tryNewPdfThink = tryNewPdfThink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container;
    // attaching is done separately below. attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view with an id; a missing one fails with its resource name.
   */
  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // Keeps the id tried last, so after a break it names exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btn_may_be_later;
      Button btnMayBeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnMayBeLater == null) {
        break missingId;
      }

      id = R.id.btn_show_pro_plans;
      Button btnShowProPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnShowProPlans == null) {
        break missingId;
      }

      id = R.id.try_new_pdf;
      TextView tryNewPdf = ViewBindings.findChildViewById(rootView, id);
      if (tryNewPdf == null) {
        break missingId;
      }

      id = R.id.try_new_pdf_description;
      TextView tryNewPdfDescription = ViewBindings.findChildViewById(rootView, id);
      if (tryNewPdfDescription == null) {
        break missingId;
      }

      id = R.id.try_new_pdf_think;
      TextView tryNewPdfThink = ViewBindings.findChildViewById(rootView, id);
      if (tryNewPdfThink == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs the root itself to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityOnBoardingBinding((LinearLayout) rootView, btnGotIt, btnMayBeLater,
          btnShowProPlans, tryNewPdf, tryNewPdfDescription, tryNewPdfThink);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
