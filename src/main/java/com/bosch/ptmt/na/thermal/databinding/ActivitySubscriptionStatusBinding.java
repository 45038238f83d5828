/*
 * Gives the subscription status screen a ViewBinding over a ConstraintLayout root and seventeen
 * views. Unlike the other bindings it has no inflate or bind: the public constructor takes views
 * the caller has already found and only stores them. The @NonNull annotations do not check
 * anything at run time, so a null passed in stays null in its field.
 */
package com.bosch.ptmt.na.thermal.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_subscription_status, the Pro plan status screen.
 * SubscriptionDetailsActivity looks the views up itself and hands them to the constructor in the
 * order of their ids.
 */
public final class ActivitySubscriptionStatusBinding implements ViewBinding {
  /**
   * Returned as given by getRoot; nothing ties it to the other views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** arrow_manage_subscription */
  @NonNull
  public final ImageView divider;

  /** brand_image */
  @NonNull
  public final ImageView dividerBottom;

  /** btn_show_pro_plans */
  @NonNull
  public final Button actionView;

  /** manage_subscription */
  @NonNull
  public final TextView titleText;

  /** manage_subscription_layout */
  @NonNull
  public final ConstraintLayout headerLayout;

  /** next_payment */
  @NonNull
  public final TextView separator;

  /** next_payment_date */
  @NonNull
  public final TextView priceText;

  /** payment_method */
  @NonNull
  public final TextView periodText;

  /** payment_method_value */
  @NonNull
  public final TextView discountText;

  /** period */
  @NonNull
  public final TextView subtitleText;

  /** period_type */
  @NonNull
  public final TextView trialText;

  /** plan_title */
  @NonNull
  public final TextView footerText;

  /** renewal_costs */
  @NonNull
  public final TextView savingsText;

  /** renewal_costs_value */
  @NonNull
  public final TextView statusText;

  /** restore_subscription_layout */
  @NonNull
  public final ConstraintLayout footerLayout;

  /** toolbar_back */
  @NonNull
  public final ImageView iconView;

  /** toolbar_close */
  @NonNull
  public final TextView benefitText;

  /**
   * Arguments map to fields by position, not by name: each field's doc comment gives the id of the
   * argument it receives, so callers must pass views in exactly this parameter order.
   */
  public ActivitySubscriptionStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowManageSubscription, @NonNull ImageView brandImage,
      @NonNull Button btnShowProPlans, @NonNull TextView manageSubscription,
      @NonNull ConstraintLayout manageSubscriptionLayout, @NonNull TextView nextPayment,
      @NonNull TextView nextPaymentDate, @NonNull TextView paymentMethod,
      @NonNull TextView paymentMethodValue, @NonNull TextView period,
      @NonNull TextView periodType, @NonNull TextView planTitle, @NonNull TextView renewalCosts,
      @NonNull TextView renewalCostsValue, @NonNull ConstraintLayout restoreSubscriptionLayout,
      @NonNull ImageView toolbarBack, @NonNull TextView toolbarClose) {
    this.rootView = rootView;
    // For example arrowManageSubscription lands in divider here, and btnShowProPlans in actionView
    // two lines down; reading a field yields the view named in its doc comment.
    this.divider = arrowManageSubscription;
    this.dividerBottom = brandImage;
    this.actionView = btnShowProPlans;
    this.titleText = manageSubscription;
    this.headerLayout = manageSubscriptionLayout;
    this.separator = nextPayment;
    this.priceText = nextPaymentDate;
    this.periodText = paymentMethod;
    this.discountText = paymentMethodValue;
    this.subtitleText = period;
    this.trialText = periodType;
    this.footerText = planTitle;
    this.savingsText = renewalCosts;
    this.statusText = renewalCostsValue;
    this.footerLayout = restoreSubscriptionLayout;
    this.iconView = toolbarBack;
    this.benefitText = toolbarClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
