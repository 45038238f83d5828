/*
 * Pairs one photo-note row's view binding with the activity it was created for, exposed as a
 * Context for the adapter's bind code.
 */
package app.sydalor.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LayoutPhotoNotesItemBinding

class PhotoNoteViewHolder(
        val binding: LayoutPhotoNotesItemBinding,
        mContext: FragmentActivity
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Returns the context of this holder
     *
     * @return Context
     */
    val context: Context = mContext
}
