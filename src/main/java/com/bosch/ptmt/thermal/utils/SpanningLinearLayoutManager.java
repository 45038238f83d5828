package com.bosch.ptmt.thermal.utils;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager that shares the list's length out evenly among its items, so a few
 * menu items fill the whole bar instead of bunching at its start. Items keep their own size when
 * the share would be smaller than it would have been anyway (more items than fit).
 */
public class SpanningLinearLayoutManager extends LinearLayoutManager {

    public SpanningLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return spanLayoutSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return spanLayoutSize(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return spanLayoutSize(super.generateLayoutParams(lp));
    }

    /** Gives each item an equal share of the horizontal or vertical space. */
    private RecyclerView.LayoutParams spanLayoutSize(RecyclerView.LayoutParams layoutParams) {
        int count = getItemCount();
        if (count <= 0) {
            return layoutParams;
        }
        if (getOrientation() == HORIZONTAL) {
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            if (space > 0) {
                layoutParams.width = Math.round(space / (float) count);
            }
        } else {
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            if (space > 0) {
                layoutParams.height = Math.round(space / (float) count);
            }
        }
        return layoutParams;
    }
}
