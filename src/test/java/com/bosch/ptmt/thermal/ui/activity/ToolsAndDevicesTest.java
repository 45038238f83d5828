/*
 * Robolectric tests that drive the app's tool flows end to end: from the home screen through the
 * chooser, the download screen reacting to the camera's Wi-Fi, and Bluetooth LE scan and connect
 * for two tool families whose protocol frames arrive as characteristic notifications. Screens are
 * chained with next, which takes each intent the previous screen started and builds the following
 * activity from it. Tool traffic is built by frame, edct and syncEntry and delivered in order by
 * toolSends. Background work is waited for with await, which pumps the main looper, and outcomes
 * are checked in the saved project files and the measurement store.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.project.ProjectManager;
import app.ui2.ThermalUtils;
import com.bosch.mtprotocol.glm100C.MtFrame;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISThermometerActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The tools: the chooser from the home screen, the camera's Wi-Fi, the GIS and the GLM over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndDevicesTest {

    /**
     * Idling first runs posted work, so a startActivity made from a handler is recorded;
     * getNextStartedActivity removes the intent it returns, so repeated calls walk through the
     * started screens in order.
     */
    static Intent next(Activity from, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " is started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EntryCustomerDataPhone createProject(String name) {
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText(name);
        // Tapping the create option saves the project; the idle lets work it posted finish before
        // callers read the project list.
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void homeConnectButtonLeadsThroughTheChooserToTheGisConnection() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_connect_tool).performClick();
        ConnectToolActivity chooser = Robolectric.buildActivity(ConnectToolActivity.class, next(home, ConnectToolActivity.class)).setup().get();

        chooser.findViewById(R.id.connect_spot_thermometer_layout).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        next(chooser, GISConnectionActivity.class);
        // The chooser closes itself once it has handed over to the connection screen.
        assertTrue(chooser.isFinishing());
    }

    /**
     * One shared Network object, so the availability, capability and loss callbacks all speak of
     * the same network.
     */
    private static final Network CAMERA_WIFI = ShadowNetwork.newInstance(7);

    /** The camera's Wi-Fi network as the system describes it to every registered network callback. */
    private static ArrayList<ConnectivityManager.NetworkCallback> describeCameraWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The SSID travels as the capabilities' transport info, alongside the Wi-Fi transport
        // type.
        shadowOf(capabilities).setTransportInfo(new WifiInfo.Builder().setSsid("GTC400C_1234".getBytes(StandardCharsets.UTF_8)).build());
        // A copy of the registered callbacks: a callback that registers or unregisters while being
        // called cannot disturb the iteration, and the same list is returned so callers can send
        // later events to exactly these callbacks.
        ArrayList<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
        callbacks.forEach(callback -> callback.onCapabilitiesChanged(CAMERA_WIFI, capabilities));
        return callbacks;
    }

    @Test
    public void cameraWifiDroppingSendsTheDownloadScreenBack() {
        // Location and Bluetooth permissions are granted up front so permission checks on these
        // screens succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        EntryCustomerDataPhone entry = createProject("Cellar");
        // The project just created becomes the selected project, the first in the helper's list.
        ThermalApp.setSelectedProject(ThermalApp.getHelper(entry).projects.get(0).getIdentifier());
        Intent fromChooser = new Intent(RuntimeEnvironment.getApplication(), GTCConnectionActivity.class)
                .putExtra("from_gtc_overview", false).putExtra("from_gtc_project_overview", false);
        GTCConnectionActivity connection = Robolectric.buildActivity(GTCConnectionActivity.class, fromChooser).setup().get();

        describeCameraWifi().forEach(callback -> callback.onAvailable(CAMERA_WIFI)); // the phone joins the camera's Wi-Fi
        // Only created and started: resume is held back so the network answer can be queued before
        // the screen's own request is registered.
        ActivityController<DownloadImagesActivity> downloadScreen = Robolectric.buildActivity(DownloadImagesActivity.class,
                next(connection, DownloadImagesActivity.class)).create().start();
        // The system answers the screen's own network request (made on resume) at once.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(ToolsAndDevicesTest::describeCameraWifi);
        // Resuming registers the screen's network request; the posted describeCameraWifi runs at
        // the front of the queue when the looper next idles, reaching that new callback as well.
        DownloadImagesActivity download = downloadScreen.resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the camera's network present the download screen stays open.
        assertTrue(!download.isFinishing());

        // The camera is switched off: Wi-Fi goes off and its network is lost.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        describeCameraWifi().forEach(callback -> callback.onLost(CAMERA_WIFI));
        // Losing the network makes the download screen start the camera connection screen and
        // finish itself.
        next(download, GTCConnectionActivity.class);
        assertTrue(download.isFinishing());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so results that background threads post back get delivered; the final assert fails the
     * test on timeout instead of letting it go on with a false condition.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A frame of the MT protocol replacement, as the tool sends it. */
    private static byte[] frame(int type, int command, DataWriter payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The payload is read by the message for this command and then re-encoded, so the payload
        // must follow the layout that command's message reads.
        payload.write(new DataOutputStream(bytes));
        MtMessage message = MtFrame.createMessage(command);
        message.readPayload(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return MtFrame.encode(type, message);
    }

    /**
     * Like a Consumer of the stream, but allowed to throw IOException, so payload lambdas can use
     * DataOutputStream directly.
     */
    private interface DataWriter {
        void write(DataOutputStream out) throws IOException;
    }

    /** One EDCT packet: packetNum, devMode, measID, alarms and warnings, result, comp1, comp2. */
    private static byte[] edct(int type, int packet, float result, float comp1, float comp2) throws IOException {
        return frame(type, MtFrame.CMD_EDCT, out -> {
            // Eight header bytes, the first the packet number; DataOutputStream then writes the
            // three floats big-endian.
            out.write(new byte[] {(byte) packet, 0, 0, 7, 0, 0, 0, 0});
            out.writeFloat(result);
            out.writeFloat(comp1);
            out.writeFloat(comp2);
        });
    }

    private static BluetoothGatt gattOf(String address) {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The first GATT client opened for the device; it exists only after the app has started
        // connecting, so call this after the device row was tapped.
        return shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts().get(0);
    }

    /**
     * A tool in range, advertising over Bluetooth LE with one vendor service whose characteristic
     * notifies (tool to app) and takes writes (app to tool): the GIS connection screen, as the
     * chooser opens it, hands over to the scan, which finds the tool; its row is tapped and the link
     * comes up. Returns the tool's characteristic.
     */
    private static BluetoothGattCharacteristic connectThroughScan(String address, String name, String rowText) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // The adapter is switched on and the device given a name and the LE type, the details the
        // scan result carries.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice tool = adapter.getRemoteDevice(address);
        shadowOf(tool).setName(name);
        shadowOf(tool).setType(BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("02a6c0d0-0451-4000-b000-fb3210111989"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic channel = new BluetoothGattCharacteristic(UUID.fromString("02a6c0d1-0451-4000-b000-fb3210111989"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(channel);

        // Opened without extras, the connection screen must start the scan screen by itself.
        GISConnectionActivity connection = Robolectric.buildActivity(GISConnectionActivity.class).setup().get();
        GISThermometerActivity scan = Robolectric.buildActivity(GISThermometerActivity.class,
                next(connection, GISThermometerActivity.class)).setup().get();
        // The scan may start after setup returns, so wait until a scan callback is registered.
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Each registered callback receives the same result for the tool, with a signal
            // strength of -50.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tool, null, -50, 0L));
        }
        await(() -> scan.deviceContainer.getChildCount() == 1);
        ViewGroup row = (ViewGroup) scan.deviceContainer.getChildAt(0);
        // The row shows a reformatted name: the test advertises one spelling and expects another
        // in the list.
        assertEquals(rowText, ((TextView) row.findViewById(R.id.txt_deviceName)).getText().toString());
        // Tapping the row starts the connection, which creates the GATT client found below.
        row.findViewById(R.id.available_device_list).performClick();

        BluetoothGatt gatt = gattOf(address);
        // The service must be discoverable before the connection is reported, so that discovery
        // after connect finds the channel.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(address);
        await(() -> ThermalApp.getBluetoothManager(scan).isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the manager sets up the tool's controller
        return channel;
    }

    private static void toolSends(BluetoothGatt gatt, BluetoothGattCharacteristic channel, byte[]... frames) {
        for (byte[] bytes : frames) {
            channel.setValue(bytes);
            // Each frame reaches the app as a characteristic change through its own GATT callback,
            // the way a notification would.
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, channel);
            // Idling after every frame lets the app's posted handling finish before the next frame
            // arrives, keeping the tool's order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playedGisToolIsFoundConnectsAndItsMeasurementWithPhotoIsSavedIntoAProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EntryCustomerDataPhone entry = createProject("Roof");
        ProjectManager helper = ThermalApp.getHelper(entry);
        ProjectModel project = helper.projects.get(0);
        // A spot measurement screen as the project's spot list makes one (ResultHandler).
        ThermoModel spot = ThermoModel.newInstance("Spot1");
        project.addThermoModel(spot);
        // The images folder lies under the project folder, next to the thermo.json that the end of
        // the test reads.
        spot.setImagesFolder(new File(helper.getProjectFolder(project), "thermos/" + spot.getIdentifier() + "/images"));
        helper.saveThermo(project, spot, true);
        ThermalApp.setSelectedProject(project.getIdentifier());

        // Scan, tap and connect; the returned characteristic is the only way to send the tool's
        // frames.
        BluetoothGattCharacteristic channel = connectThroughScan("00:11:22:33:44:66", "Bosch GIS1000C", "Bosch GIS1000 C");
        BluetoothGatt gatt = gattOf("00:11:22:33:44:66");
        toolSends(gatt, channel, edct(MtFrame.TYPE_RESPONSE, 0, 0f, 0f, 0f)); // the answer to the app's sync request

        // The spot screen of the project, where the tool's measurement and photo arrive.
        Intent open = new Intent(app, ThermoActivity.class)
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", spot.getIdentifier())
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", project.getIdentifier())
                .putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_CREATED", false)
                .putExtra("sketch", false);
        ThermoActivity thermo = Robolectric.buildActivity(ThermoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the Bluetooth buttons update
        thermo.findViewById(R.id.imgSpot).performClick(); // a marker to measure at

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A tiny 4 by 4 bitmap compressed to JPEG gives real image bytes while keeping the payload
        // short.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] photo = jpeg.toByteArray();
        // Four measurement events with packet numbers 1 to 4, then the photo: its length is
        // announced first and its bytes follow in a data frame, with a second data frame carrying
        // none.
        byte[][] sent = {
            edct(MtFrame.TYPE_EVENT, 1, 21.5f, 20f, 23f),
            edct(MtFrame.TYPE_EVENT, 2, 21.5f, 45f, 22f),
            edct(MtFrame.TYPE_EVENT, 3, 9.5f, 21.5f, 0.95f),
            edct(MtFrame.TYPE_EVENT, 4, 50f, 0f, 0f),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_INFO, out -> out.writeInt(photo.length)),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_DATA, out -> { out.writeShort(1); out.writeByte(0); out.write(photo); }),
            frame(MtFrame.TYPE_EVENT, MtFrame.CMD_IMG_DATA, out -> { out.writeShort(2); out.writeByte(1); }),
        };
        toolSends(gatt, channel, sent);

        // The measurement and photo are handled asynchronously, so wait until the selected
        // crosshair has a photo path.
        await(() -> thermo.drawView2.getSelectedCrossHair().getPathToGISPicture() != null);
        thermo.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CrossHairModel crossHair = spot.getAllCrossHairs().get(0);
        // 21.5 is the result value of the first two packets, saved as the crosshair's infrared
        // temperature.
        assertEquals(21.5f, crossHair.getThermoMeasurement().getTempIR(), 0f);
        File picture = new File(crossHair.getPathToGISPicture());
        assertTrue(picture.getName(), picture.getName().matches("thermo_measure_.*\\.jpeg"));
        assertTrue(picture.isFile());
        String saved = new String(Files.readAllBytes(new File(helper.getProjectFolder(project),
                "thermos/" + spot.getIdentifier() + "/thermo.json").toPath()), StandardCharsets.UTF_8);
        // The project's saved thermo.json must refer to the picture file by name.
        assertTrue(saved, saved.contains(picture.getName()));
    }

    /** A GLM 100 history entry (or sync state): a single distance, as the tool's sync message carries it. */
    private static void syncEntry(DataOutputStream out, float distance, int measListIndex) throws IOException {
        out.write(new byte[] {1, 0, 0, 0, 0, 80, 20}); // mode, calcIndicator 0, references, units, soc, temperature
        out.writeFloat(distance);
        out.writeFloat(distance);
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeInt(60); // timestamp
        out.write(new byte[] {1, 0}); // laser on, no errors
        out.writeShort(measListIndex);
    }

    @Test
    public void connectedGlmHistoryIsDownloadedIntoTheMeasurementStore() throws Exception {
        EntryCustomerDataPhone entry = createProject("Hall");
        ThermalApp.setSelectedProject(ThermalApp.getHelper(entry).projects.get(0).getIdentifier());
        BluetoothGattCharacteristic channel = connectThroughScan("00:11:22:33:44:77", "Bosch GLM100C", "Bosch GLM100 C");
        BluetoothGatt gatt = gattOf("00:11:22:33:44:77");

        // The answer to the app's sync request: two entries in the history; the app then asks for
        // them page by page until the tool sends an empty page.
        toolSends(gatt, channel, frame(MtFrame.TYPE_RESPONSE, MtFrame.CMD_SYNC, out -> syncEntry(out, 0f, 2)));
        toolSends(gatt, channel, frame(MtFrame.TYPE_RESPONSE, MtFrame.CMD_SYNC_LIST, out -> {
            out.writeShort(0);
            out.writeShort(1);
            // The byte 2 is followed by exactly two entries, indices 0 and 1, with distances 1.25
            // and 3.5.
            out.writeByte(2);
            syncEntry(out, 1.25f, 0);
            syncEntry(out, 3.5f, 1);
        }));
        toolSends(gatt, channel, frame(MtFrame.TYPE_RESPONSE, MtFrame.CMD_SYNC_LIST, out -> {
            out.writeShort(2);
            out.writeShort(3);
            // A page with a zero in that byte and no entries ends the download.
            out.writeByte(0);
        }));

        IMeasurementManager store = ((ThermalApp) RuntimeEnvironment.getApplication()).measurementManager;
        File storeFile = new File(ThermalUtils.getNoMediaDir(RuntimeEnvironment.getApplication()), "measurements.json");
        // Waiting also for the file makes sure the store has been written to disk, not just filled
        // in memory.
        await(() -> store.getMeasurements().size() == 2 && storeFile.isFile());
        List<DistanceMeasurement> stored = store.getMeasurements();
        // The store keeps the tool's order: index 0's 1.25 first, index 1's 3.5 second.
        assertEquals(1.25f, stored.get(0).getResultValue(), 0f);
        assertEquals(3.5f, stored.get(1).getResultValue(), 0f);
    }
}
