package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.thermal.ui.NoteListAdapter;
import app.thermal.ui.ToDoListAdapter;
import app.thermal.ui.SpotListAdapter;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.GisPictureActivity;
import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity;
import com.bosch.ptmt.thermal.ui.activity.TealiumTraceActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoAttachActivity;
import com.tealium.library.Tealium;
import app.dialog2.NotesListFragment;
import app.dialog2.ToDoListFragment;
import dortario.ui.databinding.OrientationHelper;

/**
 * Generic click listener shared by several buttons (highlighter delete, GIS picture,
 * laser warning, trace id, note and plan selection). The {@code kind} tag selects
 * which behaviour this instance dispatches to.
 */
public final class ModelActionListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object value;

    public ModelActionListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((ThermoActivity) target).onHighlighterAction((HighlighterModel) value, "delete");
                break;
            case 1: {
                Context context = (Context) target;
                Intent intent = new Intent(context, GisPictureActivity.class);
                intent.putExtra("path", (String) value);
                context.startActivity(intent);
                break;
            }
            case 2: {
                AbstractBaseActivity activity = (AbstractBaseActivity) target;
                // The dialog closes whatever the checkbox state. Only a checked box writes the
                // preference, and an unchecked one leaves any earlier true value in place.
                activity.lineOfSightDialog.dismiss();
                if (((CheckBox) value).isChecked()) {
                    OrientationHelper.getInstance();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    // The key is a plain string literal; code that reads this preference must use
                    // exactly the same one.
                    editor.putBoolean("laser_warning_line_of_sight", true);
                    editor.apply();
                }
                break;
            }
            case 3: {
                String previousTraceId = TealiumTraceActivity.traceId;
                String traceId = ((EditText) value).getText().toString();
                // Tracing starts only when the consent status equals consented. An empty or null
                // trace id is rejected with a toast, and the static traceId is then left
                // unchanged.
                if (Tealium.getInstance("main").getConsentManager().getUserConsentStatus().equals("consented")) {
                    if (TextUtils.isEmpty(traceId)) {
                        Toast.makeText((Context) target, "please enter valid trace id to continue!!!", Toast.LENGTH_LONG).show();
                    } else {
                        // The static field is updated before the trace is joined. The id is also
                        // stored as a volatile data source entry under tealium_trace_id.
                        TealiumTraceActivity.traceId = traceId;
                        Tealium instance = Tealium.getInstance("main");
                        instance.joinTrace(traceId);
                        instance.getDataSources().getVolatileDataSources().put("tealium_trace_id", traceId);
                        instance.joinTrace(traceId);
                        Toast.makeText((Context) target, "tracing for " + traceId + " has been started!!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText((Context) target, "please enable usage statistics in app settings to continue!!!", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                NoteListAdapter adapter = (NoteListAdapter) target;
                ProjectModel project = adapter.getProject();
                NoteModel note = (NoteModel) value;
                // The model name is looked up from the note's attached identifier within the
                // adapter's project and handed to the options sheet, with FALSE as the last flag.
                String modelName = ThermalUtils.provideModelName(project, note.getAttachedIdentifier());
                NotesListFragment fragment = adapter.fragment;
                ImportHelper.showNoteOptions(note, fragment.requireContext(), fragment, modelName, Boolean.FALSE);
                break;
            }
            case 5: {
                SpotListAdapter handler = (SpotListAdapter) target;
                Context context = handler.context;
                ThermoModel model = (ThermoModel) value;
                if (context instanceof ToDoAttachActivity) {
                    ToDoAttachActivity activity = (ToDoAttachActivity) context;
                    Intent intent = new Intent(activity.getApplicationContext(), ThermoActivity.class);
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", model.getIdentifier());
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", activity.todoIdToAttach);
                    intent.putExtra("PROJECT_ID", activity.project.getIdentifier());
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY", true);
                    activity.startActivityForResult(intent, 2000);
                } else if (context instanceof NoteAttachActivity) {
                    NoteAttachActivity activity = (NoteAttachActivity) context;
                    Intent intent = new Intent(activity.getApplicationContext(), ThermoActivity.class);
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", model.getIdentifier());
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", activity.noteIdToAttach);
                    intent.putExtra("PROJECT_ID", activity.project.getIdentifier());
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY", true);
                    activity.startActivityForResult(intent, 2000);
                } else {
                    handler.projectFragment.openThermoActivity(model, false);
                }
                break;
            }
            default: {
                ToDoListFragment dialogButtonListener = (ToDoListFragment) ((ToDoListAdapter) target).noteActionListener;
                FragmentActivity activity = dialogButtonListener.getActivity();
                ProjectModel project = dialogButtonListener.getProject();
                NoteModel note = (NoteModel) value;
                // Unlike kind 4, the returned model name is not passed on; showTodoOptions takes
                // only the note, the activity and the fragment.
                ThermalUtils.provideModelName(project, note.getAttachedIdentifier());
                ImportHelper.showTodoOptions(note, activity, dialogButtonListener);
                break;
            }
        }
    }
}
