package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bosch.ptmt.thermal.ui.activity.connectivity.PermissionController;

import java.util.Map;

import dortario.ui.databinding.OrientationHelper;

/**
 * Result of PermissionController's launchers, chosen by kind: 0 the app settings screen closed
 * (permissions granted there are recorded), 1 the location request, 2 the nearby devices request,
 * 3 the Bluetooth request. Each answer is stored as "true" or "false", which the connection
 * screens read in onResume to show the next step or the denial warning.
 */
public final class ActivityResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final PermissionController controller;
    public final int kind;

    public ActivityResultCallback(PermissionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        OrientationHelper helper = OrientationHelper.getInstance();
        switch (kind) {
            case 0: {
                if (controller.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || controller.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    helper.setLocationPermission(controller, "true");
                }
                if (controller.hasBluetoothPermissions()) {
                    helper.setNearbyPermission(controller, "true");
                    helper.saveBluetoothPermission(controller, "true");
                }
                return;
            }
            case 1: {
                boolean granted = allGranted(result);
                helper.setLocationPermission(controller, String.valueOf(granted));
                // With the permission in place, asks to switch on location services if they are off.
                if (granted) {
                    controller.checkLocationPermissions();
                }
                return;
            }
            case 2:
                helper.setNearbyPermission(controller, String.valueOf(allGranted(result)));
                return;
            default:
                helper.saveBluetoothPermission(controller, String.valueOf(allGranted(result)));
        }
    }

    /** True when the request returned answers and every permission in it was granted. */
    private static boolean allGranted(Object result) {
        Map<?, ?> answers = (Map<?, ?>) result;
        return answers != null && !answers.isEmpty() && !answers.containsValue(Boolean.FALSE);
    }
}
