/*
 * EpoxyRecyclerView that measures normally and then suppresses layout on every measure pass, so
 * RecyclerView defers later layout requests until suppressLayout(false) is called. All three
 * constructors only pass their arguments through.
 */
package com.bosch.ptmt.thermal.utils

import android.content.Context
import android.util.AttributeSet
import com.airbnb.epoxy.EpoxyRecyclerView

class SuppressedRecyclerView : EpoxyRecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Block further layout passes once the view has been measured.
        super.onMeasure(widthSpec, heightSpec)
        suppressLayout(true)
    }
}
