/*
 * Handles a click on an image item. It stores the picture in the static
 * ImportHelper.currentPicture, then asks ImportHelper to show the share sheet. The sheet receives
 * the host's context, list host and condition, plus this item's name and position. The static is
 * set first, so it is already in place when the sheet is shown.
 */
package app.thermal.ui;

import android.view.View;

import app.ui2.ImportHelper;

import com.bosch.ptmt.thermal.model.PictureModel;

// Opens the bottom sheet for an image item
public final class ImageModelClickListener implements View.OnClickListener {
    public final AttachHost host;
    public final PictureModel picture;
    public final String name;
    public final int position;

    public ImageModelClickListener(AttachHost host, PictureModel picture, String name, int position) {
        this.host = host;
        this.picture = picture;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImportHelper.currentPicture = picture;

        ImportHelper.showThermoShareSheet(
            host.context, name, host.listHost, position, "Image Model", view, host.condition);
    }
}
