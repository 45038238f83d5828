package app.thermal.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.ThermalImageListFragment;
import app.ui2.ImportHelper;
import billing.ConditionResult;
import callbacks.AudioNoteHost;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.PictureModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for a list of thermal images (pictures). A tap on a card opens the picture
 * ({@link AttachPictureClickListener}); in the project's image list, the more icon opens the
 * image's share sheet ({@link ImageModelClickListener}), which reports to the list fragment.
 * On the note and to-do attach screens there is no sheet, and the more icon is hidden.
 */
public final class AttachHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public final ArrayList<PictureModel> pictures;
    /** The image list fragment showing this adapter, or null on the attach screens. */
    public ThermalImageListFragment listFragment;
    /** Hears what is confirmed in an image's sheet; the list fragment when there is one. */
    public AudioNoteHost listHost;
    /** Handed to the share sheet; null when no purchase state was looked up. */
    public ConditionResult condition;

    /** An adapter with no pictures, for callers that only need its context. */
    public AttachHost(Context context) {
        this(context, new ArrayList<PictureModel>());
    }

    /** pictures holds PictureModel items only (callers pass their untyped lists). */
    @SuppressWarnings("unchecked")
    public AttachHost(Context context, ArrayList pictures) {
        this.context = context;
        this.pictures = pictures != null ? (ArrayList<PictureModel>) pictures : new ArrayList<PictureModel>();
    }

    public AttachHost(Context context, ArrayList pictures, ThermalImageListFragment fragment) {
        this(context, pictures);
        this.listFragment = fragment;
        this.listHost = fragment;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_multi_level_export_grid, parent, false);
        return new ThermalListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThermalListViewHolder row = (ThermalListViewHolder) holder;
        PictureModel picture = pictures.get(position);
        // A non-empty thermal name takes priority over the plain name.
        String name = picture.getThermalName() != null && !picture.getThermalName().isEmpty()
                ? picture.getThermalName() : picture.getName();
        row.nameView.setText(name);

        // The date follows the first system locale; a missing date shows today.
        Date modified = PictureModel.getModifiedDateOf(picture) != null ? PictureModel.getModifiedDateOf(picture) : new Date();
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        row.dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(modified));

        Bitmap thumbnail = picture.createPictureThermoImage(context);
        if (thumbnail != null) {
            row.image.setImageBitmap(thumbnail);
        } else {
            row.image.setImageResource(R.color.no_project_picture_background);
        }

        // The badge counts the notes attached to the picture and is hidden when there are none.
        int count = picture.getAllNotes() != null ? picture.getAllNotes().size() : 0;
        row.countView.setText(ImportHelper.abbreviate(String.valueOf(count)));
        row.countLayout.setVisibility(count > 0 ? ConstraintLayout.VISIBLE : ConstraintLayout.GONE);
        row.checkBox.setVisibility(View.GONE);

        row.card.setOnClickListener(new AttachPictureClickListener(this, picture));
        if (listHost != null) {
            row.moreIcon.setVisibility(View.VISIBLE);
            row.moreIcon.setOnClickListener(new ImageModelClickListener(this, picture, name, position));
        } else {
            row.moreIcon.setVisibility(View.GONE);
        }
    }
}
