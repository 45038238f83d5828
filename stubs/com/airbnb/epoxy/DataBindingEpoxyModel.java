package com.airbnb.epoxy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Small working replacement of com.airbnb.android:epoxy-databinding's DataBindingEpoxyModel (that
 * artifact is not served here): an Epoxy model whose view is a data-binding layout. The view is
 * inflated through DataBindingUtil, the binding travels in the holder, and every bind hands the
 * model's values to the binding through setDataBindingVariables and runs the pending bindings.
 */
public abstract class DataBindingEpoxyModel extends EpoxyModelWithHolder<DataBindingEpoxyModel.DataBindingHolder> {

    @Override
    public View buildView(ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getLayout(), parent, false);
        View view = binding.getRoot();
        view.setTag(binding);
        return view;
    }

    @Override
    public void bind(DataBindingHolder holder) {
        setDataBindingVariables(holder.dataBinding);
        holder.dataBinding.executePendingBindings();
    }

    @Override
    public void bind(DataBindingHolder holder, EpoxyModel<?> previouslyBoundModel) {
        setDataBindingVariables(holder.dataBinding, previouslyBoundModel);
        holder.dataBinding.executePendingBindings();
    }

    @Override
    public void bind(DataBindingHolder holder, List<Object> payloads) {
        setDataBindingVariables(holder.dataBinding, payloads);
        holder.dataBinding.executePendingBindings();
    }

    /** Hands every variable of this model to the binding. */
    protected abstract void setDataBindingVariables(ViewDataBinding binding);

    /** Hands the variables that changed since previouslyBoundModel; by default all of them. */
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel<?> previouslyBoundModel) {
        setDataBindingVariables(binding);
    }

    /** Hands the variables for a partial rebind; by default all of them. */
    protected void setDataBindingVariables(ViewDataBinding binding, List<Object> payloads) {
        setDataBindingVariables(binding);
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        holder.dataBinding.unbind();
    }

    @Override
    protected final DataBindingHolder createNewHolder(ViewParent parent) {
        return new DataBindingHolder();
    }

    /** Holds the binding of one item view. */
    public static class DataBindingHolder extends EpoxyHolder {
        private ViewDataBinding dataBinding;

        @Override
        protected void bindView(View itemView) {
            dataBinding = (ViewDataBinding) itemView.getTag();
        }
    }
}
