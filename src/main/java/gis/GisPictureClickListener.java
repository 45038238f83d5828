package gis;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ui2.ThermalUtils;

import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.popover.MenuGISPictureView;

import java.io.File;

/**
 * Click on the GIS picture of a cross-hair's menu item: opens the picture file in an image
 * viewer. Without a cross-hair picture, or when the file is gone, nothing happens.
 */
public final class GisPictureClickListener implements View.OnClickListener {
    private static final String TAG = "GisPictureClick";

    public final MenuGISPictureView view;

    public GisPictureClickListener(MenuGISPictureView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        CrossHairModel crossHair = view.getSelectedCrossHair();
        if (crossHair == null || crossHair.getPathToGISPicture() == null) {
            return;
        }
        File file = new File(crossHair.getPathToGISPicture());
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(ThermalUtils.getFileUri(file), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Log.w(TAG, "Cannot show GIS picture", e);
        }
    }
}
