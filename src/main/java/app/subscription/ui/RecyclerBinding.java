package app.subscription.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base binding of a titled plan section row: list_item_plan_detail (an image as content) and
 * list_item_detail_section (a nested list as content).
 */
public abstract class RecyclerBinding extends MappedBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final TextView titleText;

  /**
   * The bound item: a PlanSection in list_item_plan_detail, a PlanDetailSection in
   * list_item_detail_section.
   */
  protected Object mData;

  protected RecyclerBinding(Object bindingComponent, View root, View contentView,
      TextView titleText) {
    super(bindingComponent, root, 0);
    this.contentView = contentView;
    this.titleText = titleText;
  }
}
