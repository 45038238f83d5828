/*
 * Fills the project overview list. Each row takes its title and default count from a
 * ProjectOverViewModel in items. For rows 1 to 4, the count is replaced with a total computed from
 * the selected project, and a matching icon is set. Each bind reloads that project and attaches a
 * BottomMenuClickListener carrying the row index, which opens the screen for the row.
 * addProjectToBundle copies the project's fields into the fragment arguments those screens
 * receive. The context must be the RetrieveCustomerData activity, because the listener casts it.
 */
package app.thermal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ProjectOverViewModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import app.thermal.AnnotationType;

public final class ProjectOverviewAdapter extends RecyclerView.Adapter {
    /**
     * Replaced on every bind and by the listener for rows 0 and 1; the count methods read it and
     * need it non-null.
     */
    public ProjectModel project;
    public Context context;
    public List items;

    /**
     * A null project leaves the bundle unchanged. The picture path key is added only when a path
     * exists, so readers must allow it to be absent.
     */
    public static void addProjectToBundle(ProjectOverviewAdapter projectOverviewAdapter, Bundle bundle, ProjectModel project) {
        if (project != null) {
            bundle.putString("project_identifier", project.getIdentifier());
            bundle.putString("Project", project.getName());
            bundle.putString("street", project.getStreet());
            bundle.putString("street_num", project.getStreetNo());
            bundle.putString("city", project.getCity());
            bundle.putString("zip_code", project.getZipCode());
            bundle.putString("country", project.getCountry());
            bundle.putString("customer_name", project.getCustomerName());
            bundle.putString("phone", project.getPhone());
            bundle.putString("email", project.getEmail());
            // The modified date is written as two-digit day and month and a four-digit year,
            // joined by hyphens, in the app's current locale.
            bundle.putString("modified_date", new SimpleDateFormat("dd-MM-yyyy", AbstractBaseActivity.currentLocale).format(project.getModifiedDate()));
            if (project.getPathToPicture() != null) {
                bundle.putString("project_image", project.getPathToPicture());
            }
        }
    }

    /**
     * Requires a non-null project. The result is the project's note identifiers plus every Text
     * note on its pictures and thermal images. For example, 2 identifiers and one picture with 3
     * Text notes give 5.
     */
    public final int countNotes() {
        int i = this.project.getNoteIdentifiers().size();
        for (int i2 = 0; i2 < this.project.getPictures().size(); i2++) {
            for (NoteModel noteModel : ((PictureModel) this.project.getPictures().get(i2)).getAllNotes()) {
                if (noteModel.getNoteType().equals(AnnotationType.Text)) {
                    i++;
                }
            }
        }
        // notes on thermal images are added to the count as well
        for (int i3 = 0; i3 < this.project.getThermos().size(); i3++) {
            for (NoteModel noteModel2 : ((ThermoModel) this.project.getThermos().get(i3)).getAllNotes()) {
                if (noteModel2.getNoteType().equals(AnnotationType.Text)) {
                    i++;
                }
            }
        }
        return i;
    }

    public final int countTodos() {
        int i = this.project.getTodoIdentifiers().size();
        for (int i2 = 0; i2 < this.project.getPictures().size(); i2++) {
            for (NoteModel noteModel : ((PictureModel) this.project.getPictures().get(i2)).getAllNotes()) {
                if (noteModel.getNoteType().equals(AnnotationType.Todos)) {
                    i++;
                }
            }
        }
        // todos on thermal images are added to the count as well
        for (int i3 = 0; i3 < this.project.getThermos().size(); i3++) {
            for (NoteModel noteModel2 : ((ThermoModel) this.project.getThermos().get(i3)).getAllNotes()) {
                if (noteModel2.getNoteType().equals(AnnotationType.Todos)) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Returns the project's photo-note identifiers plus every picture's photo notes; thermal
     * images add nothing. For example, 2 identifiers and pictures with 1 and 3 photo notes give 6.
     */
    public final int countPhotoNotes() {
        int size = this.project.getPhotoNoteIdentifiers().size();
        for (int i = 0; i < this.project.getPictures().size(); i++) {
            size += ((PictureModel) this.project.getPictures().get(i)).getAllPhotoNotes().size();
        }
        for (int i2 = 0; i2 < this.project.getThermos().size(); i2++) {
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // items must be set before the adapter is attached, or this throws.
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ProjectViewHolder projectViewHolder = (ProjectViewHolder) viewHolder;
        // The project is reloaded on every bind, so counts follow the current selection. It can be
        // null, which rows 1 to 4 check.
        project = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());
        ProjectOverViewModel projectOverViewModel = (ProjectOverViewModel) this.items.get(i);
        projectViewHolder.titleText.setText(projectOverViewModel.getProjectItemName());
        String valueOf = String.valueOf(projectOverViewModel.getProjectItemCount());
        TextView textView = projectViewHolder.countText;
        textView.setText(valueOf);
        ImageView imageView = projectViewHolder.iconView;
        // These are the defaults. If the project is null on rows 1 to 4, the row keeps the item's
        // count and the circle icon.
        imageView.setImageResource(R.drawable.ic_gtc_circle);
        // The computed total overwrites the count set from the item above.
        if (i == 1) {
            if (project != null) {
                textView.setText(String.valueOf(countNotes()));
                imageView.setImageResource(R.drawable.ic_notes);
            }
        }
        else if (i == 2) {
            if (project != null) {
                textView.setText(String.valueOf(countTodos()));
                imageView.setImageResource(R.drawable.ic_todos);
            }
        }
        else if (i == 3) {

            if (project != null) {
                // Audio count: project identifiers plus each picture's audio notes. For example, 1
                // identifier and two pictures with 2 notes each give 5.
                int size = this.project.getAudioNoteIdentifiers().size();
                for (int i2 = 0; i2 < this.project.getPictures().size(); i2++) {
                    size += ((PictureModel) this.project.getPictures().get(i2)).getAllAudioNotes().size();
                }
                for (int i3 = 0; i3 < this.project.getThermos().size(); i3++) {

                }
                textView.setText(String.valueOf(size));
                imageView.setImageResource(R.drawable.ic_audio_overview);
            }
        }
        else if (i == 4) {

            if (project != null) {
                textView.setText(String.valueOf(countPhotoNotes()));
                imageView.setImageResource(R.drawable.ic_photo_overview);
            }
        }
        // A new listener is created on each bind, so a recycled row always opens the screen for
        // its current position.
        projectViewHolder.itemLayout.setOnClickListener(new BottomMenuClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout's root parameters, so full width and
        // wrapped height are set explicitly on the next line.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.project_details_list, null, false);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        ProjectViewHolder projectViewHolder = new ProjectViewHolder(inflate);
        // The row's views are looked up once here, so binding only reads the holder's fields.
        projectViewHolder.titleText = (TextView) inflate.findViewById(R.id.projectListTxt);
        projectViewHolder.countText = (TextView) inflate.findViewById(R.id.projectListCount);
        projectViewHolder.iconView = (ImageView) inflate.findViewById(R.id.imgIcon);
        projectViewHolder.itemLayout = (ConstraintLayout) inflate.findViewById(R.id.projectpartLayout);
        return projectViewHolder;
    }


}
