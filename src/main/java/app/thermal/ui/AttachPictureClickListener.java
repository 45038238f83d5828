package app.thermal.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialog2.ThermalImageListFragment;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoAttachActivity;

// Opens the picture in ThermalActivity from the hosting screen, or reports invalid metadata
public final class AttachPictureClickListener implements View.OnClickListener {
    public final AttachHost host;
    public final PictureModel picture;

    public AttachPictureClickListener(AttachHost host, PictureModel picture) {
        this.host = host;
        this.picture = picture;
    }

    @Override
    public void onClick(View v) {
        PictureModel pictureModel = picture;
        if (!ThermalUtils.isLargePictureFile(pictureModel)) {
            Context ctx = host.context;
            if (ctx instanceof NoteAttachActivity) {
                NoteAttachActivity a = (NoteAttachActivity) ctx;
                Intent intent = new Intent(a.getApplicationContext(), ThermalActivity.class);
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", pictureModel.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", a.noteIdToAttach);
                // The note branch sets the note-activity flag and the to-do branch sets the to-do
                // flag, both to true, so ThermalActivity can tell the two launches apart. The
                // to-do id travels under the same note-id key as a note id.
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY", true);
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", a.project.getIdentifier());
                a.startActivityForResult(intent, 2000);
            } else if (ctx instanceof ToDoAttachActivity) {
                ToDoAttachActivity a = (ToDoAttachActivity) ctx;
                Intent intent = new Intent(a.getApplicationContext(), ThermalActivity.class);
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", pictureModel.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", a.todoIdToAttach);
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", a.project.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY", true);
                a.startActivityForResult(intent, 2000);
            } else {
                ThermalImageListFragment f = host.listFragment;
                Intent intent = new Intent(f.getActivity(), ThermalActivity.class);
                // The fragment's arguments are copied in first, so the plan id, project id and
                // plan-created values put next replace any entries of the same name in them.
                intent.putExtras(f.getArguments());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", pictureModel.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", f.selectedProject.getIdentifier());
                // Only this fallback path sends plan-created, and it is always false.
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_CREATED", false);
                f.startActivity(intent);
            }
        } else {
            Context c = host.context;
            Toast.makeText(c, c.getString(R.string.invalid_meta_data), Toast.LENGTH_SHORT).show();
        }
    }
}
