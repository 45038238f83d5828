/*
 * Adapts a list of items into pop-up rows that show each item as text and mark one row, fixed at
 * construction, as activated. Rows are inflated once and then reused through a LabelHolder kept in
 * each view's tag.
 */
package app.thermal.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.bosch.ptmt.na.thermal.R

internal class FilterPopUpAdapter(
    context: Context,
    objects: ArrayList<Any?>?,
    private val selectedPosition: Int
) :
    ArrayAdapter<Any?>(context, R.layout.custom_filter_pop_up_item, objects)
{
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView = convertView
        val holder: LabelHolder
        // A new row caches its TextView in a fresh holder, while a recycled row reads that holder
        // back, so every row built here must keep the holder as its tag.
        if (convertView == null) {
            holder = LabelHolder()

            val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.custom_filter_pop_up_item, parent, false)
            holder.textView = convertView.findViewById<TextView>(R.id.textView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as LabelHolder
        }
        // Items must be CharSequence or null, or the cast throws. Activation is set on every bind,
        // so a reused row loses its highlight when it moves away from selectedPosition.
        holder.textView?.setText(getItem(position) as CharSequence?)
        holder.textView?.setActivated((selectedPosition == position))
        return convertView
    }
}
