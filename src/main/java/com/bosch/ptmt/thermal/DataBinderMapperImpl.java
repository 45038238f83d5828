/*
 * Turns a layout resource id and its inflated root view into a data-binding object for twelve
 * subscription screens and list items. The static layoutIdMap first converts the resource id into
 * a local index from 1 to 12. getDataBinder then switches on that index, checks that the root
 * view's tag is the expected "layout/<name>_0" string, and builds the matching binding. Some cases
 * hand the view straight to a binding constructor; the rest collect child views with
 * MappedBinding.mapBindings, clear their tags, attach the root tag and invalidate. The remaining
 * methods report two dependency mappers and look up the BindingVariables and LayoutIds tables.
 */
package com.bosch.ptmt.thermal;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.utils.SuppressedRecyclerView;

import java.util.ArrayList;
import java.util.List;

import dortario.ui.databinding.BindingVariables;
import dortario.ui.databinding.LayoutIds;

import app.subscription.ui.ConstraintBindingImpl;
import app.subscription.ui.MappedBinding;
import app.subscription.ui.PlanPaymentBindingImpl;
import app.subscription.ui.SubscriptionConfirmationBindingImpl;
import app.subscription.ui.SectionTitleBinding;
import app.subscription.ui.LabelBinding;
import app.subscription.ui.PriceBinding;
import app.subscription.ui.ImageSectionBinding;
import app.subscription.ui.PaymentDetailsBinding;
import app.subscription.ui.PlanSectionBinding;
import app.subscription.ui.SubscriptionInfoBinding;
import app.subscription.ui.ServiceProviderBinding;
import app.subscription.ui.PlanListBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity of 12 matches the twelve entries added below. SparseIntArray.get returns 0 for an
   * absent key, so 0 is never used as a local index and means "not handled here".
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(12);

  static {
    layoutIdMap.put(R.layout.activity_base, 1);

    layoutIdMap.put(R.layout.activity_plan, 2);

    layoutIdMap.put(R.layout.activity_subscription_confirmation, 3);

    layoutIdMap.put(R.layout.list_item_detail_section, 4);

    layoutIdMap.put(R.layout.list_item_final_price, 5);

    layoutIdMap.put(R.layout.list_item_legal_info, 6);

    layoutIdMap.put(R.layout.list_item_plan_detail, 7);

    layoutIdMap.put(R.layout.list_item_plan_payment_item, 8);

    layoutIdMap.put(R.layout.list_item_plan_section, 9);

    layoutIdMap.put(R.layout.list_item_section_option, 10);

    layoutIdMap.put(R.layout.list_item_section_option_2, 11);

    layoutIdMap.put(R.layout.plan_bottom_sheet_drawer, 12);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent databindingcomponent,
      View view, int i) {
    // A layout id missing from the map gives 0, skips the whole switch and ends at the final
    // return null.
    int localizedLayoutId = layoutIdMap.get(i);
    if(localizedLayoutId > 0) {
      // A mapped layout must carry a tag; a null tag throws instead of falling back to null.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1:
        {
          // The constant is the receiver of equals, so a tag that is not an equal String fails the
          // match and leads to the IllegalArgumentException below.
          if("layout/activity_base_0".equals(tag)) {
            // A count of 1 with no id table yields an array whose element 0 is the root, cast to
            // ConstraintLayout.
            ConstraintLayout layout = (ConstraintLayout) MappedBinding.mapBindings(databindingcomponent, view, 1, null, null)[0];
            ConstraintBindingImpl binding = new ConstraintBindingImpl(databindingcomponent, view, layout);
            // mark every binding as dirty so the first pass evaluates all of them
            binding.mDirtyFlags = -1L;
            // The tag has already been matched, so it is cleared from the container view before
            // the root tag is attached and all bindings are invalidated.
            binding.container.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // The received tag is appended to the message. For example, a tag of
          // "layout/activity_base_1" produces "The tag for activity_base is invalid. Received:
          // layout/activity_base_1".
          String message = "The tag for activity_base is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  2:
        {
          if("layout/activity_plan_0".equals(tag)) {
            // In this case and in cases 3, 7, 8, 9 and 12, the constructor does its own view
            // mapping. These constructors take (view, component), the reverse of the argument
            // order used in the other cases.
            return new PlanPaymentBindingImpl(view, databindingcomponent);
          }
          String message = "The tag for activity_plan is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  3:
        {
          if("layout/activity_subscription_confirmation_0".equals(tag)) {
            return new SubscriptionConfirmationBindingImpl(view, databindingcomponent);
          }
          String message = "The tag for activity_subscription_confirmation is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  4:
        {
          if("layout/list_item_detail_section_0".equals(tag)) {
            // Three views are mapped using the binding's id table. Index 0 is the root, 1 the
            // recycler and 2 the title. The title comes before the recycler in the constructor
            // call even though its index is higher.
            Object[] objs = MappedBinding.mapBindings(databindingcomponent, view, 3, null, SectionTitleBinding.sViewsWithIds);
            TextView titleView = (TextView) objs[2];
            SuppressedRecyclerView recyclerView = (SuppressedRecyclerView) objs[1];
            SectionTitleBinding binding = new SectionTitleBinding(databindingcomponent, view, titleView, recyclerView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) objs[0]).setTag(null);
            ((SuppressedRecyclerView) binding.contentView).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          String message = "The tag for list_item_detail_section is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  5:
        {
          if("layout/list_item_final_price_0".equals(tag)) {
            // Two views are mapped with no id table: index 0 is the root ConstraintLayout and
            // index 1 the text view passed to the binding.
            Object[] objs = MappedBinding.mapBindings(databindingcomponent, view, 2, null, null);
            TextView textView = (TextView) objs[1];
            LabelBinding binding = new LabelBinding(databindingcomponent, view, textView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) objs[0]).setTag(null);
            binding.textView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          String message = "The tag for list_item_final_price is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  6:
        {
          if("layout/list_item_legal_info_0".equals(tag)) {
            // The view layout is the same as in case 5 (root plus one text view), but this case
            // builds a PriceBinding.
            Object[] objs = MappedBinding.mapBindings(databindingcomponent, view, 2, null, null);
            TextView textView = (TextView) objs[1];
            PriceBinding binding = new PriceBinding(databindingcomponent, view, textView);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) objs[0]).setTag(null);
            binding.textView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          String message = "The tag for list_item_legal_info is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  7:
        {
          if("layout/list_item_plan_detail_0".equals(tag)) {
            return new ImageSectionBinding(view, databindingcomponent);
          }
          String message = "The tag for list_item_plan_detail is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  8:
        {
          if("layout/list_item_plan_payment_item_0".equals(tag)) {
            return new PaymentDetailsBinding(view, databindingcomponent);
          }
          String message = "The tag for list_item_plan_payment_item is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  9:
        {
          if("layout/list_item_plan_section_0".equals(tag)) {
            return new PlanSectionBinding(view, databindingcomponent);
          }
          String message = "The tag for list_item_plan_section is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  10:
        {
          if("layout/list_item_section_option_0".equals(tag)) {
            // Five views are mapped with the binding's id table. Only index 1 (image) and index 2
            // (text) go to the constructor, and index 0 is the root whose tag is cleared.
            Object[] objs = MappedBinding.mapBindings(databindingcomponent, view, 5, null, ServiceProviderBinding.sViewsWithIds);
            ImageView trailingImage = (ImageView) objs[4];
            LinearLayout optionLayout = (LinearLayout) objs[3];
            ImageView imageView = (ImageView) objs[1];
            TextView textView = (TextView) objs[2];
            ServiceProviderBinding binding = new ServiceProviderBinding(databindingcomponent, view, imageView, textView);
            // This binding class names its flag field dirtyFlags rather than mDirtyFlags; it is
            // still set to -1L so every binding is marked dirty.
            binding.dirtyFlags = -1L;
            binding.iconImage.setTag(null);
            ((ConstraintLayout) objs[0]).setTag(null);
            binding.labelText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          String message = "The tag for list_item_section_option is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  11:
        {
          if("layout/list_item_section_option_2_0".equals(tag)) {
            // Three views are mapped with no id table. Index 0 is the root, 1 the image and 2 the
            // text, the same order the constructor takes them in.
            Object[] objs = MappedBinding.mapBindings(databindingcomponent, view, 3, null, null);
            ImageView imageView = (ImageView) objs[1];
            TextView textView = (TextView) objs[2];
            SubscriptionInfoBinding binding = new SubscriptionInfoBinding(databindingcomponent, view, imageView, textView);
            binding.dirtyFlags = -1L;
            binding.iconImage.setTag(null);
            ((ConstraintLayout) objs[0]).setTag(null);
            binding.labelText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          String message = "The tag for list_item_section_option_2 is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
        case  12:
        {
          if("layout/plan_bottom_sheet_drawer_0".equals(tag)) {
            return new PlanListBindingImpl(view, databindingcomponent);
          }
          String message = "The tag for plan_bottom_sheet_drawer is invalid. Received: ";
          StringBuilder builder = new StringBuilder();
          builder.append(message);
          builder.append(tag);
          throw new IllegalArgumentException(builder.toString());
        }
      }
    }
    // This return is reached only when the local index is 0, meaning the layout id is not one of
    // the twelve mapped layouts.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent databindingcomponent,
      View[] views, int i) {
    // A null or empty view array yields null before any lookup, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(i);
    // For a mapped layout, a null tag on the first view still throws. Otherwise no multi-view
    // binding is built and the method returns null.
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two mappers added: the AndroidX base-adapters mapper
    // first, then the Epoxy data-binding mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Looks up the binding-variable name for a numeric id in BindingVariables.bindingVariables and
    // casts the result to String.
    String tmpVal = (String) BindingVariables.bindingVariables.get(localId);
    return tmpVal;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 without touching the LayoutIds table.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIds.layoutIds.get(tag);
    // An unknown tag also gives 0, the same result as a null tag. The null check keeps the Integer
    // from being unboxed while it is null.
    return tmpVal == null ? 0 : tmpVal;
  }
}
