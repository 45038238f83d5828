package app.subscription.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.plan.PlanOptions;

/**
 * Base binding of a plan option row, an icon beside a label: list_item_section_option and
 * list_item_section_option_2.
 */
public abstract class ImageTextBinding extends MappedBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  /** The bound option, variable planOption. */
  protected PlanOptions imageData;

  protected ImageTextBinding(Object bindingComponent, View root, ImageView iconImage,
      TextView labelText) {
    super(bindingComponent, root, 0);
    this.iconImage = iconImage;
    this.labelText = labelText;
  }
}
