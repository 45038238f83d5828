/*
 * Supplies photo-note rows to a RecyclerView. onCreateViewHolder inflates the row layout, checks
 * that every required child exists, and wraps them in a binding inside a PhotoNoteViewHolder.
 * onBindViewHolder fills that row from items[position] with the name, date, attachment status
 * icons and thumbnail. It then attaches PhotoItemClickListener instances: kind 0 on the more icon
 * and kind 1 on the card. Those listeners read items, project, context, bottomSheetListener and
 * photoAdapterCallback back from the adapter. The companion's selectedPhotoNote keeps the last
 * tapped item across all instances.
 */
package app.sydalor.ui

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.LayoutPhotoNotesItemBinding
import photo.PhotoNote
import app.ui2.ThermalUtils
import callbacks.AudioNoteHost
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.ProjectModel
import imageloader.ImageLoader
import java.text.DateFormat
import java.util.Locale

class PhotoNotesAdapter(
    items: ArrayList<PhotoNote>,
    activity: FragmentActivity,
    val project: ProjectModel,
    bottomSheetListener: AudioNoteHost,
    photoAdapterCallback: PhotoNoteListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the caller's list object itself, not a copy, so later changes to it are seen by
     * getItemCount and by clicks.
     */
    val items: java.util.ArrayList<PhotoNote>
    /**
     * Holds the FragmentActivity passed in. onCreateViewHolder casts it back, which works because
     * init stores activity here.
     */
    val context: Context
    val bottomSheetListener: AudioNoteHost
    /**
     * Card taps cast this to PhotoNoteFragment, so for kind 1 clicks it must be that fragment.
     */
    val photoAdapterCallback: PhotoNoteListener

    init {
        this.items = items
        this.context = activity
        this.bottomSheetListener = bottomSheetListener
        this.photoAdapterCallback = photoAdapterCallback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a PhotoNoteViewHolder.
        val viewHolder: PhotoNoteViewHolder = holder as PhotoNoteViewHolder
        run {
            val itemModel = items[position]
            val context: Context = viewHolder.context
            val binding: LayoutPhotoNotesItemBinding = viewHolder.binding

            binding.labelPlanName.text = ThermalUtils.stripJpgExtension(itemModel.name)

            itemModel.modifiedDate.let {
                // The locale is the system configuration's first locale, with Locale.getDefault()
                // as the fallback when that list is empty. The date therefore follows device
                // settings rather than any app-level override.
                val cfg = Resources.getSystem().configuration
                val locales = ConfigurationCompat.getLocales(cfg)
                val locale: Locale? = if (locales.isEmpty()) Locale.getDefault() else locales.get(0)
                binding.modifiedPlanDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(it)
            }

            // Looks up the picture linked by attachedIdentifier in the currently selected project;
            // the !! throws if that project cannot be found.
            val pictureModelById = ThermalApp.getHelper(ThermalApp.currentActivity)
                .findProject(ThermalApp.getSelectedProject())!!
                .getPictureModelById(itemModel.attachedIdentifier)
            // True only when a linked picture exists and has a non-null identifier.
            val test: Boolean = pictureModelById != null && pictureModelById.getIdentifier() != null

            ThermalUtils.updateStatusIcons(
                test,
                binding.attachedGtcDeviceIcon,
                binding.attachedGisDeviceIcon,
                itemModel.attachedIdentifier
            )
            // The more icon opens the share sheet for this position.
            binding.noteMoreIcon.setOnClickListener(
                PhotoItemClickListener(
                    owner = this,
                    position = position,
                    kind = 0
                )
            )
            val imageLoader = ImageLoader(context)
            // findJpgInFolder must not return null here; an empty result hides the thumbnail
            // instead.
            val stripped = ThermalUtils.findJpgInFolder(items[position].imagePath)!!
            // Visibility is reset first because a recycled holder may still carry GONE from an
            // earlier row without an image.
            binding.photoNoteImageView.setVisibility(View.VISIBLE)
            if (stripped.length > 0)
                // Tablets and phones pass different color resources to displayImage.
                if (ThermalUtils.isTablet(context))
                    imageLoader.displayImage(stripped, binding.photoNoteImageView, R.color.white)
                else
                    imageLoader.displayImage(
                        stripped,
                        binding.photoNoteImageView,
                        R.color.no_project_picture_background
                    )
            else {
                binding.photoNoteImageView.setVisibility(View.GONE)
            }

            binding.noteListCardView.apply {
                // A card tap opens the per-photo action sheet.
                setOnClickListener(
                    PhotoItemClickListener(
                        owner = this@PhotoNotesAdapter,
                        position = position,
                        kind = 1
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_photo_notes_item, parent, false)
        // Every required child is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.attached_gis_device_icon
        // missingId is advanced just before each lookup, so when the chain stops it names the view
        // that was null.
        val attachedGisDeviceIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.attached_gis_device_icon)
        if (attachedGisDeviceIcon != null) {
            missingId = R.id.attached_gtc_device_icon
            val attachedGtcDeviceIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.attached_gtc_device_icon)
            if (attachedGtcDeviceIcon != null) {
                missingId = R.id.img_attach
                // img_attach, layoutContainer, noteCountLayout and txt_attached_count are checked
                // for presence only and are not passed to the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.img_attach) != null) {
                    missingId = R.id.label_plan_name
                    val labelPlanName = ViewBindings.findChildViewById<TextView>(view, R.id.label_plan_name)
                    if (labelPlanName != null) {
                        missingId = R.id.layoutContainer
                        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layoutContainer) != null) {
                            missingId = R.id.modified_plan_date
                            val modifiedPlanDate = ViewBindings.findChildViewById<TextView>(view, R.id.modified_plan_date)
                            if (modifiedPlanDate != null) {
                                missingId = R.id.noteCountLayout
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.noteCountLayout) != null) {
                                    missingId = R.id.note_iv_more
                                    val noteMoreIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.note_iv_more)
                                    if (noteMoreIcon != null) {
                                        missingId = R.id.noteListCardView
                                        val noteListCardView = ViewBindings.findChildViewById<CardView>(view, R.id.noteListCardView)
                                        if (noteListCardView != null) {
                                            missingId = R.id.photo_note_image_view
                                            val photoNoteImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.photo_note_image_view)
                                            if (photoNoteImageView != null) {
                                                missingId = R.id.txt_attached_count
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.txt_attached_count) != null) {
                                                    // The root view must be a ConstraintLayout; the
                                                    // binding keeps it plus seven children.
                                                    val binding = LayoutPhotoNotesItemBinding(
                                                            view as ConstraintLayout,
                                                            attachedGisDeviceIcon,
                                                            attachedGtcDeviceIcon,
                                                            labelPlanName,
                                                            modifiedPlanDate,
                                                            noteMoreIcon,
                                                            noteListCardView,
                                                            photoNoteImageView
                                                    )
                                                    // Uses the adapter's activity, not parent.context,
                                                    // as the holder's context.
                                                    return PhotoNoteViewHolder(binding, context as FragmentActivity)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // readable resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Set by PhotoItemClickListener on every tap and null until the first one. As a companion
         * field it is shared by all adapters.
         */
        var selectedPhotoNote: PhotoNote? = null
    }
}
