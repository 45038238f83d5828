package app.subscription.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings that the app's DataBinderMapperImpl builds itself: it opens the view mapping
 * and the root tag, which ViewDataBinding keeps protected, to the mapper.
 */
public abstract class MappedBinding extends ViewDataBinding {

  protected MappedBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  /**
   * Collects the tagged views under root into an array of numBindings slots, the root at index 0.
   */
  @NonNull
  public static Object[] mapBindings(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, int numBindings, @Nullable IncludedLayouts includes,
      @Nullable SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes,
        viewsWithIds);
  }

  /**
   * Links view back to this binding, so DataBindingUtil.getBinding finds it.
   */
  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }
}
