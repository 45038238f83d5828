package weldevik

import androidx.recyclerview.widget.RecyclerView
import com.bosch.ptmt.na.thermal.databinding.LayoutAudioNotesItemBinding

/**
 * One row of AudioNotesAdapter's audio note list; views is the row's inflated binding.
 */
class AudioNoteViewHolder(val views: LayoutAudioNotesItemBinding) : RecyclerView.ViewHolder(views.root)
