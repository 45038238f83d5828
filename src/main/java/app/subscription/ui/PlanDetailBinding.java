/*
 * Declares the views and bound variables of one payment-period row, which activity_plan also
 * reuses through an include. A concrete subclass must supply the two abstract setters for the
 * row's bound values.
 */
package app.subscription.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.plan.PaymentDetails;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

/**
 * Base binding of list_item_plan_payment_item, one payment period of a plan; activity_plan also
 * includes it for the current plan's summary.
 */
public abstract class PlanDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /** Variable item. */
  protected PaymentDetails mPlanSummary;

  /** Variable isMultiplePaymentsAvailable. */
  protected Boolean mShowDiscount;

  /** Variable interaction. */
  protected PlanViewModel mViewModel;

  protected PlanDetailBinding(Object bindingComponent, View root, TextView titleText,
      TextView descriptionText, TextView priceText, TextView periodText,
      ConstraintLayout constraintLayout) {
    // The 0 local field count means ViewDataBinding keeps no listener slots, so no observable
    // object in this layout is watched for changes.
    super(bindingComponent, root, 0);
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.periodText = periodText;
    this.constraintLayout = constraintLayout;
  }

  /**
   * Accepts null, as annotated, so the implementing class must handle a row with no payment
   * details.
   */
  public abstract void setPlanSummary(@Nullable PaymentDetails planSummary);

  public abstract void setShowDiscount(@Nullable Boolean showDiscount);
}
