package app.dialog2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import app.settings.SettingKey;
import app.thermal.settings.ThermalSettings;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.service.project.ThermalImportService;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the note and to-do tests share: reaching a project's list as the user does. */
final class ProjectScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ProjectManager restartStore() {
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        return ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
    }

    static View child(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Stores a project, opens it from the home grid and taps the overview row (1 notes, 2 to-dos). */
    static Fragment openList(int row, String tag) {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        store.savePlans(store.insertProject("Attic"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, open).setup().get();
        idle();
        ProjectDetailsFragment details =
                (ProjectDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
        child(details.recyclerView, row).findViewById(R.id.projectpartLayout).performClick();
        idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a list item's menu, then Delete in the sheet, then Delete in the confirmation. */
    static void deleteFromMenu(View menuIcon) {
        menuIcon.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bottom_sheet_delete).performClick();
        idle();
        app.ui2.ImportHelper.deleteDialog.findViewById(R.id.bottom_delete_option).performClick();
        idle();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test's data
     * folder: forgotten around a test, so no test meets another's roots.
     */
    static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens a new project's thermal list and imports two camera images as the import screen does. */
    static ThermalImageListFragment listWithTwoImportedImages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ThermalImageListFragment thermal = (ThermalImageListFragment) openList(0, "ThermalI");
        // What the camera import screen hands its import service: the downloaded pairs and the chosen names.
        File temp = new File(app.getFilesDir(), ".GTC_TEMP");
        temp.mkdirs();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        HashMap<String, Date> dates = new HashMap<>();
        for (String name : List.of("RB00001X.JPG", "RB00001Y.JPG", "RB00002X.JPG", "RB00002Y.JPG")) {
            Files.write(new File(temp, name).toPath(), jpeg.toByteArray());
            dates.put(name, new Date());
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
                .setSsid("GTC400C_0001".getBytes(StandardCharsets.UTF_8)).build());
        // "Save images in gallery" off, as on the settings screen.
        ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(thermal.requireActivity());
        settings.putBoolean(SettingKey.SHOW_GTC_LABELS, false);
        settings.getFlags().persist();
        Intent imported = new Intent(app, ThermalImportService.class)
                .putStringArrayListExtra("SELECTED_THERMAL_ITEMS", new ArrayList<>(List.of("RB00001X.JPG", "RB00002X.JPG")))
                .putExtra("SELECTED_THERMAL_ITEMS_MAP", dates);
        Robolectric.buildService(ThermalImportService.class, imported).create().get().onHandleIntent(imported);
        idle();
        return thermal;
    }

    private ProjectScreens() {
    }
}
