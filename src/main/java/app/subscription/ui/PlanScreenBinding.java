/*
 * Declares the Pro plan screen's views and its two bound variables, planInfo and viewModel, for a
 * concrete subclass to fill in. The included payment-item layout is exposed as its own
 * PlanDetailBinding rather than as raw views, so its title, price and period views are reached
 * through planDetailBinding. The parent tracks that child binding as its one local field.
 */
package app.subscription.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.plan.PlanLayoutResult;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

/**
 * Base binding of activity_plan, the Pro plan screen.
 */
public abstract class PlanScreenBinding extends ViewDataBinding {
  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView descriptionText;

  /** content */
  @NonNull
  public final ScrollView scrollView;

  /** done_button */
  @NonNull
  public final TextView doneButton;

  /** erv_sections */
  @NonNull
  public final EpoxyRecyclerView ervSections;

  @NonNull
  public final CardView cardView;

  /** The included list_item_plan_payment_item, the current plan's summary. */
  @NonNull
  public final PlanDetailBinding planDetailBinding;

  @NonNull
  public final TextView trialText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView logoImage;

  /** Variable item. */
  protected PlanLayoutResult planInfo;

  /** Variable interaction. */
  protected PlanViewModel viewModel;

  /**
   * One observed local field: the included plan detail binding.
   */
  protected PlanScreenBinding(Object bindingComponent, View root, Button subscribeButton,
      TextView titleText, TextView priceText, TextView descriptionText, ScrollView scrollView,
      TextView doneButton, EpoxyRecyclerView ervSections, CardView cardView,
      PlanDetailBinding planDetailBinding, TextView trialText, Toolbar toolbar,
      ImageView logoImage) {
    // The 1 reserves a single local field slot. ViewDataBinding uses these slots to hold the
    // listeners of observed objects, here the included binding.
    super(bindingComponent, root, 1);
    this.subscribeButton = subscribeButton;
    this.titleText = titleText;
    this.priceText = priceText;
    this.descriptionText = descriptionText;
    this.scrollView = scrollView;
    this.doneButton = doneButton;
    this.ervSections = ervSections;
    this.cardView = cardView;
    // The child's views are reached as planDetailBinding.titleText and so on. Its variables are
    // set through its own setPlanSummary and setShowDiscount.
    this.planDetailBinding = planDetailBinding;
    this.trialText = trialText;
    this.toolbar = toolbar;
    this.logoImage = logoImage;
  }

  /**
   * Abstract, so the concrete subclass decides how the PlanLayoutResult reaches planInfo and the
   * views. null is accepted, as annotated.
   */
  public abstract void setPlanData(@Nullable PlanLayoutResult planData);

  public abstract void setViewModel(@Nullable PlanViewModel viewModel);
}
