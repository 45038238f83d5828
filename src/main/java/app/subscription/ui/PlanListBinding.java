/*
 * Declares the bottom sheet's one bound view, the plan list recycler, and its two variables, whose
 * setters a concrete subclass provides. inflate is how callers create the binding.
 */
package app.subscription.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.plan.PlanDetail;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

/**
 * Base binding of plan_bottom_sheet_drawer, the bottom sheet listing a plan's payment periods.
 */
public abstract class PlanListBinding extends ViewDataBinding {
  /** plans_recycler */
  @NonNull
  public final EpoxyRecyclerView plansRecycler;

  /** Variable item. */
  protected PlanDetail mPlanItem;

  /** Variable interaction. */
  protected PlanViewModel mViewModel;

  protected PlanListBinding(Object bindingComponent, View root,
      EpoxyRecyclerView plansRecycler) {
    // Passes 0 local fields, so no observable object is registered for change tracking.
    super(bindingComponent, root, 0);
    this.plansRecycler = plansRecycler;
  }

  public abstract void setPlanItem(@Nullable PlanDetail planItem);

  public abstract void setViewModel(@Nullable PlanViewModel viewModel);

  /**
   * Inflates plan_bottom_sheet_drawer through DataBindingUtil, which builds PlanListBindingImpl.
   */
  @NonNull
  public static PlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil resolves the layout id to its binding class. The generic result is cast to
    // PlanListBinding on return, so a different binding class would fail with ClassCastException.
    // When attachToRoot is false, root only supplies layout parameters.
    return DataBindingUtil.inflate(inflater, R.layout.plan_bottom_sheet_drawer, root,
        attachToRoot);
  }
}
