package com.bosch.ptmt.thermal.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // A measure spec keeps its mode in the top two bits, so the size must fit in the lower 30;
        // MAX_VALUE >> 2 (536870911) fits. getLayoutParams must be non-null here.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Let the grid take as much height as its content needs
            height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Let the grid take as much width as its content needs
            width = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(width, height);
    }
}
