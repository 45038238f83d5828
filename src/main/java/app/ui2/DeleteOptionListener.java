/*
 * On click, builds and shows a delete-confirmation bottom sheet for one item and wires up its two
 * controls. The new sheet goes into the static ImportHelper.deleteDialog. The confirm handler
 * (ModelDeleteListener) and the dismiss handler (DismissClickListener, action 0) both close that
 * sheet later, together with the sheet passed in here.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.AudioNoteHost;
import com.bosch.ptmt.na.thermal.R;

public final class DeleteOptionListener implements View.OnClickListener {
    public final Context context;
    public final String itemName;
    /**
     * Passed on to ModelDeleteListener as its model type string, which picks what gets deleted;
     * this class never uses it as a file path.
     */
    public final String itemPath;
    public final AudioNoteHost presenter;
    /**
     * Passed on as ModelDeleteListener's project id, which only project deletion reads.
     */
    public final int position;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public DeleteOptionListener(Context context, String itemName, String itemPath,
                                AudioNoteHost presenter, int position, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.context = context;
        this.itemName = itemName;
        this.itemPath = itemPath;
        this.presenter = presenter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Context mContext = context;
        String bottomDeleteOption = itemName;
        String path = itemPath;
        AudioNoteHost guideViewHandler = presenter;
        int position = this.position;
        com.google.android.material.bottomsheet.BottomSheetDialog thermalHomeActivity = dialog;

        View deleteView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_notification_action_delete, null);
        final LinearLayout dismissImageLayout = deleteView.findViewById(R.id.dismissImageLayout);
        final TextView bottomDeleteOptionView = deleteView.findViewById(R.id.bottom_delete_option);
        bottomDeleteOptionView.setText(mContext.getString(R.string.delete_header));
        // Replaces any earlier sheet in the shared static field. The delete and dismiss listeners
        // call dismiss on whatever this field holds when they run, so it must be set before either
        // control can be clicked.
        ImportHelper.deleteDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(mContext, R.style.BottomSheetDialog);
        ImportHelper.deleteDialog.setCanceledOnTouchOutside(true);
        ImportHelper.deleteDialog.setContentView(deleteView);
        ImportHelper.deleteDialog.show();
        // 3 is BottomSheetBehavior's expanded state, so the sheet opens fully instead of peeking.
        ImportHelper.deleteDialog.getBehavior().setState(3);
        final TextView deleteItemName = deleteView.findViewById(R.id.deleteItemName);
        final TextView txtDeleteWarning = deleteView.findViewById(R.id.txtDeleteWarning);
        // The shown name and the name inside the warning text both have the jpg extension
        // stripped.
        deleteItemName.setText(ThermalUtils.stripJpgExtension(bottomDeleteOption));
        // The %1$s placeholder is swapped with a literal replace, not String.format, so any other
        // format tokens in the string stay as they are.
        txtDeleteWarning.setText(mContext.getResources().getString(R.string.ensure_deletion_of_x).replace("%1$s", ThermalUtils.stripJpgExtension(bottomDeleteOption)));
        // Overwrites the delete_header text set above, so the control ends up reading as the
        // delete action.
        bottomDeleteOptionView.setText(mContext.getResources().getString(R.string.delete));

        bottomDeleteOptionView.setOnClickListener(new ModelDeleteListener(
                position,
                thermalHomeActivity,
                path,
                guideViewHandler
        ));

        dismissImageLayout.setOnClickListener(new DismissClickListener(thermalHomeActivity, 0));
    }
}
