/*
 * Declares the order summary screen's views and three bound variables. It gives getters for the
 * two view-model variables and abstract setters for all three. viewModel and confirmationViewModel
 * share the SubscriptionConfirmationViewModel type but are separate variables of the layout, each
 * with its own getter and setter. The constructor asks ViewDataBinding for two local field slots,
 * matching the two loading-state observations noted on it.
 */
package app.subscription.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel;
import subscription.confirmation.SubscriptionConfirmationUiItem;

/**
 * Base binding of activity_subscription_confirmation, the order summary shown before a purchase.
 */
public abstract class SubscriptionConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwitchCompat autoRenewSwitch;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView savingsText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView priceTagText;

  /** done_button, which leaves the screen. */
  @NonNull
  public final TextView descriptionText;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling
   * detailsGroup shows or hides all of them together.
   */
  @NonNull
  public final Group detailsGroup;

  @NonNull
  public final Group actionGroup;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /** scrollview */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final ImageView iconImage;

  /** Variable uiItem. */
  protected SubscriptionConfirmationUiItem subscriptionState;

  /** Variable interaction. */
  protected SubscriptionConfirmationViewModel viewModel;

  /** Variable subscriptionConfirmationViewModel. */
  protected SubscriptionConfirmationViewModel confirmationViewModel;

  /**
   * Two observed local fields: the view model's loading state, watched for the switch and for the
   * subscribe button.
   */
  protected SubscriptionConfirmationBinding(Object bindingComponent, View root,
      TextView titleText, SwitchCompat autoRenewSwitch, TextView priceText, TextView periodText,
      TextView savingsText, TextView discountText, Button subscribeButton, TextView priceTagText,
      TextView descriptionText, Group detailsGroup, Group actionGroup, TextView headerText,
      TextView subtitleText, TextView footerText, NestedScrollView scrollView, TextView legalText,
      ImageView iconImage) {
    // Two slots because the loading state is observed once for the switch and once for the
    // subscribe button. Each slot holds its own listener.
    super(bindingComponent, root, 2);
    this.titleText = titleText;
    this.autoRenewSwitch = autoRenewSwitch;
    this.priceText = priceText;
    this.periodText = periodText;
    this.savingsText = savingsText;
    this.discountText = discountText;
    this.subscribeButton = subscribeButton;
    this.priceTagText = priceTagText;
    // Code that handles the done button goes through descriptionText, since no field here carries
    // a done-button name.
    this.descriptionText = descriptionText;
    this.detailsGroup = detailsGroup;
    this.actionGroup = actionGroup;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.scrollView = scrollView;
    this.legalText = legalText;
    this.iconImage = iconImage;
  }

  @Nullable
  public SubscriptionConfirmationViewModel getViewModel() {
    // Returns whatever viewModel currently holds. It is null until something assigns it, because
    // object fields start as null.
    return viewModel;
  }

  @Nullable
  public SubscriptionConfirmationViewModel getConfirmationViewModel() {
    // Reads confirmationViewModel, not viewModel. The two fields are independent even though they
    // share a type.
    return confirmationViewModel;
  }

  /**
   * All three setters accept null, as annotated, so the implementing class must handle a missing
   * state or view model.
   */
  public abstract void setSubscriptionState(@Nullable SubscriptionConfirmationUiItem subscriptionState);

  public abstract void setViewModel(@Nullable SubscriptionConfirmationViewModel viewModel);

  public abstract void setConfirmationViewModel(
      @Nullable SubscriptionConfirmationViewModel confirmationViewModel);
}
