/*
 * Routes clicks from the multi-export dialog's views to one handler and picks the action from the
 * index each listener was built with. The dialog creates one instance per view: 0 for the PDF
 * option, 1 for the JPG option, 2 for the share button, 3 for toolbar back, 4 for done, 5 for
 * close, 6 for the back icon, 7 for the settings navigator and 8 for the pro plan buy button. The
 * handler reads and writes the dialog's public fields directly, so those views must already be
 * bound in the dialog's onCreateView. On share, the dialog's canExport flag decides between
 * starting the PDF service export and writing export files right away.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import app.di.Analytics;
import app.export.ExportFileCreator;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import dortario.ui.databinding.OrientationHelper;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class MultiExportClickListener implements View.OnClickListener {

    // index selects which view's click this listener handles
    public final int index;
    public final MultiExportDialog dialog;

    /**
     * Any int is accepted; an index outside 0 to 7 falls through to the default branch, which is
     * how the buy button's index 8 reaches the pro plan handling.
     */
    public MultiExportClickListener (MultiExportDialog d, int i){
        index = i;
        dialog = d;
    }

    @Override
    public final void onClick(View view)
    {
        switch (index){
            // The PDF and JPG cases mirror each other, so after either click exactly one check
            // icon is visible and the share button shows its active color and accepts clicks.
            case 0: dialog.checkIconPdf.setVisibility(View.VISIBLE);
                dialog.checkIconJpg.setVisibility(View.GONE);
                dialog.shareButton.setBackgroundColor(dialog.context.getColor(R.color.grid_item_text_color));
                dialog.shareButton.setClickable(true);
                break;
            case 1: dialog.checkIconPdf.setVisibility(View.GONE);
                dialog.checkIconJpg.setVisibility(View.VISIBLE);
                dialog.shareButton.setBackgroundColor(dialog.context.getColor(R.color.grid_item_text_color));
                dialog.shareButton.setClickable(true);
                break;
            // This branch repeats the dialog's onExportRequested sequence but writes the title
            // into the dialog's own header. The name is trimmed first so outer spaces are not
            // turned into underscores, then each non-word character becomes an underscore, for
            // example " My Plan-2 " becomes "My_Plan_2.pdf".
            case 2: if(dialog.canExport){
                ImportHelper.isDeleteHidden = ImportHelper.isRenameHidden = Boolean.TRUE;
                dialog.headerText.setText(MessageFormat.format("{0}.pdf", dialog.project.getName().trim().replaceAll("\\W", "_")));
                // The dialog's onSaveInstanceState reads exportStarted to decide whether
                // pendingRefresh stays set.
                dialog.exportStarted = true;
                dialog.progressBar.setVisibility(View.VISIBLE);
                dialog.progressBar.setIndeterminate(true);
                // SRC_ATOP tints only the drawable's opaque pixels, so the indeterminate animation
                // keeps its shape in the light blue color.
                ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(dialog.requireActivity(), R.color.light_blue), BlendModeCompat.SRC_ATOP);
                dialog.progressBar.getIndeterminateDrawable().setColorFilter(filter);
                // The progress layout is shown before the service starts, and showExportProgress
                // counts the selected items while their flags are still set.
                dialog.showExportProgress();
                dialog.startExport();
            }
            else{
                // Direct-write path: it uses the same selection loops and the same creator
                // argument as the dialog's exportBitmap, but reads the context from the dialog.
                ExportFileCreator exportFileCreator = new ExportFileCreator(dialog.context, 14);
                ArrayList sortedThermalPictures = new ArrayList<>();
                // thermalMode decides which list is read; null entries are skipped, and in thermal
                // mode only pictures that report themselves as thermal are exported.
                if(dialog.thermalMode) {
                    for (int j = 0; j < dialog.pictures.size(); j++) {
                        if (dialog.pictures.get(j) != null) {
                            PictureModel picture = (PictureModel) dialog.pictures.get(j);
                            if (picture.isThermalPicture()) {
                                if(picture.isSelected){
                                    // Each selected item's call returns a list that replaces
                                    // sortedThermalPictures, so the list written below is the one
                                    // returned by the last call.
                                    sortedThermalPictures = exportFileCreator.createExportItems(picture, null,null, null);
                                }
                            }
                        }
                    }
                }
                else {
                    for (int p = 0; p < dialog.thermos.size(); p++) {
                        if (dialog.thermos.get(p) != null) {
                            ThermoModel thermo = (ThermoModel) dialog.thermos.get(p);
                            if(thermo.isSelected) {
                                dialog.currentThermo = thermo;
                                // Each selected thermo is rendered into a bitmap and passed on
                                // under the same file name "plan1.jpeg".
                                final Bitmap planImage = ThermalUtils.createExportBitmap(dialog.currentThermo, dialog.context);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                planImage.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                                byteArrayOutputStream.reset();
                                sortedThermalPictures = exportFileCreator.createExportItems(null, dialog.currentThermo, planImage, "plan1.jpeg");
                            }
                        }
                    }
                }
                // The export flag is set on the helper before any file is written.
                OrientationHelper.getInstance().setExportFlag(dialog.requireActivity(), true);
                exportFileCreator.writeExportFiles(dialog.project.getName(), sortedThermalPictures);
                // requireNonNull throws a NullPointerException if the fragment has no Dialog at
                // this point, so nothing is dismissed silently.
                Dialog d = dialog.getDialog();
                Objects.requireNonNull(d).dismiss();
                // On phones the hosting activity is closed as well; on tablets only the dialog
                // goes away.
                if(!ThermalUtils.isTablet(dialog.requireActivity())) {
                    dialog.requireActivity().finish();
                }
            }
                break;
            // Cases 3, 4 and 5 (toolbar back, done and close) all just dismiss the dialog.
            case 3: Dialog d1 = dialog.getDialog();
                    Objects.requireNonNull(d1).dismiss();
                    break;
            case 4: Dialog d2 = dialog.getDialog();
                Objects.requireNonNull(d2).dismiss();
                break;
            case 5: Dialog d3 = dialog.getDialog();
                Objects.requireNonNull(d3).dismiss();
                break;
            // The back icon leaves the document-type screen and returns to the selection grid,
            // with the header matching the current mode.
            case 6: dialog.shareOptions.setVisibility(View.GONE);
                dialog.iconBack.setVisibility(View.GONE);
                dialog.toolbarBack.setVisibility(View.GONE);
                dialog.doneButton.setVisibility(View.VISIBLE);
                dialog.toolbarClose.setVisibility(View.GONE);
                dialog.recyclerView.setVisibility(View.VISIBLE);
                dialog.headerText.setText(dialog.getString(dialog.thermalMode ? R.string.select_thermal_list_images : R.string.select_images));
                break;
            // The screen is reset to the document-type layout only while the share options are
            // visible; in both cases SettingsActivity is started afterwards.
            case 7: if(dialog.shareOptions.isShown()) {
                dialog.recyclerView.setVisibility(View.GONE);
                dialog.shareOptions.setVisibility(View.VISIBLE);
                dialog.toolbarClose.setVisibility(View.GONE);
                dialog.toolbarBack.setVisibility(View.GONE);
                dialog.doneButton.setVisibility(View.GONE);
                dialog.iconBack.setVisibility(View.VISIBLE);
                dialog.headerText.setText(dialog.getString(R.string.document_type));
            }
                Intent intent = new Intent(dialog.requireContext(), SettingsActivity.class);
                dialog.startActivity(intent);
                break;
            // Buy button: the banner is hidden and the event logged first, and the plan screen
            // opens only when a network connection is reported, otherwise a short toast is shown.
            default: dialog.proPlanLayout.setVisibility(View.GONE);
                        Analytics.trackEvent2("Pro label", "Export", (dialog.thermalMode) ? "Multi export thermal" : "Multi export spot");
                        if (ThermalUtils.isNetworkConnected(dialog.requireActivity())){
                            Intent intent1 = new Intent(dialog.requireContext(), PlanActivity.class);
                            dialog.startActivity(intent1);
                        }
                        else {
                            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                        }
                break;
        }
    }
}
