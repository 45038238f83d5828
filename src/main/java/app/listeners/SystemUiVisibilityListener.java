/*
 * Re-applies the picture or thermal image transform whenever system UI visibility changes, with
 * the activity type chosen by the mode. Mode 0 compares the display's usable and real sizes to
 * find where they differ, then sets the current picture's draft offset from that. It then
 * re-applies the zoom and translation. Any other mode only re-applies ThermoActivity's zoom and
 * translation, using the static thermoModel.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.BasePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import app.ui2.ThermalUtils;

/**
 * Unified listener for system UI visibility changes in picture/thermo activities.
 * Mode 0: PictureActivity - handles nav bar & transform updates
 * Other modes: ThermoActivity - re-applies draft transform
 */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private final int mode;
    /**
     * Held as the base type, and each branch casts it to the concrete activity. A mode that does
     * not match the activity throws ClassCastException.
     */
    private final BasePictureActivity activity;

    public SystemUiVisibilityListener(BasePictureActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        switch (mode) {
            case 0:
                // PictureActivity: handle nav bar visibility and transform update
                PictureActivity pictureActivity = (PictureActivity) activity;
                PictureModel currentPicture = PictureActivity.currentPicture;
                Context context = pictureActivity.getApplicationContext();

                // getSize gives the area available to the app and getRealSize the full screen;
                // their difference is the space taken by system bars.
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                Display display2 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point2 = new Point();
                display2.getRealSize(point2);

                // The width difference is checked first. With a real size of 1080x2340 and a
                // usable 1080x2214, the widths match, giving (1080, 126). A usable 2214x1080
                // against a real 2340x1080 gives (126, 1080). Equal sizes give (0, 0).
                Point point3 = size.x < point2.x ?
                    new Point(point2.x - size.x, size.y) :
                    size.y < point2.y ? new Point(size.x, point2.y - size.y) : new Point();

                int navigationBarHeight = ThermalUtils.getNavigationBarHeight(pictureActivity.getApplicationContext());
                // The offset is shifted only when point3.y is 0, which happens only when the sizes
                // are equal. It then moves up by half the navigation bar height, so a 126 px bar
                // gives -63. Any difference found leaves the offset at 0.
                float y = point3.y == 0 ? -navigationBarHeight / 2.0f : 0.0f;
                currentPicture.setDraftOffset(0.0f, y);

                float translateX = pictureActivity.drawView.getTranslationDx();
                float translateY = pictureActivity.drawView.getTranslationDy();
                // The translation is read from drawView and passed back unchanged with the
                // picture's zoom scale, so only the offset set above changes.
                pictureActivity.applyDraftTransform(currentPicture.getZoomScale(), translateX, translateY);
                break;

            default:
                // ThermoActivity: re-apply draft transform
                ThermoActivity thermoActivity = (ThermoActivity) activity;
                // Reads the static ThermoActivity.thermoModel, which must be non-null by the first
                // visibility change.
                ThermoModel thermoModel = ThermoActivity.thermoModel;
                float translateX2 = thermoActivity.drawView2.getTranslationDx();
                float translateY2 = thermoActivity.drawView2.getTranslationDy();
                thermoActivity.applyDraftTransform(thermoModel.getZoomScale(), translateX2, translateY2);
                break;
        }
    }
}
