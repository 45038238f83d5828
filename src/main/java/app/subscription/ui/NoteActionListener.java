package app.subscription.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Base binding of list_item_final_price, the final price label of a plan.
 */
public abstract class NoteActionListener extends MappedBinding {
  @NonNull
  public final TextView textView;

  protected NoteActionListener(Object bindingComponent, View root, TextView textView) {
    super(bindingComponent, root, 0);
    this.textView = textView;
  }
}
