/*
 * Abstract data-binding base for one plan card. It holds the card's five text views and the
 * planSection and view-model variables, which a generated subclass sets and binds into those
 * views.
 */
package app.subscription.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.plan.PlanSection;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

/**
 * Base binding of list_item_plan_section, one selectable plan card.
 */
public abstract class ColorDeleteListener extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView trialText;

  /** Variable planSection. */
  protected PlanSection mPlanSection;

  /** Variable interaction. */
  protected PlanViewModel mViewModel;

  protected ColorDeleteListener(Object bindingComponent, View root, TextView titleText,
      TextView descriptionText, TextView priceText, TextView periodText, TextView trialText) {
    // The 0 tells ViewDataBinding that this layout observes no local fields, so no field-change
    // listeners are registered.
    super(bindingComponent, root, 0);
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.periodText = periodText;
    this.trialText = trialText;
  }
}
