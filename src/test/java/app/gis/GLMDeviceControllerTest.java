package app.gis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import app.bluetooth.DeviceListener;
import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.glm100C.MtFrame;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.thermo.message.edct.EDCTInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.device.GISDevice;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GLM 100 rangefinder over the MT protocol: the controller the Bluetooth manager sets up asks
 * the tool for a sync, and a distance the tool then sends reaches the app's measurement listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GLMDeviceControllerTest {

    /** The tool's side of the link: keeps what the app writes, hands the app what the tool sends. */
    private static final class Link implements MtConnection {
        final List<byte[]> written = new CopyOnWriteArrayList<>();
        DataObserver observer;

        @Override public void write(byte[] data) { written.add(data); }
        @Override public void addDataObserver(DataObserver o) { observer = o; }
        @Override public void removeDataObserver(DataObserver o) { observer = null; }

        void send(int type, int mode, float result, int measListIndex) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) mode, 0, 0, 0, 0, 80, 20}); // calcIndicator 0, soc, temperature
            out.writeFloat(result);
            out.writeFloat(result);
            out.writeFloat(0f);
            out.writeFloat(0f);
            out.writeFloat(0f);
            out.writeInt(60);
            out.write(new byte[] {1, 0});
            out.writeShort(measListIndex);
            SyncInputMessage message = new SyncInputMessage();
            message.readPayload(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            observer.onDataReceived(this, MtFrame.encode(type, message));
        }
    }

    private static final class Listener implements DeviceListener {
        final List<DistanceMeasurement> received = new ArrayList<>();
        @Override public void didReceiveGLMMeasurement(DistanceMeasurement m, boolean isFinal) { received.add(m); }
        @Override public void onMeasurementResult(DistanceMeasurement m) {}
        @Override public void onDeviceListChanged(ArrayList<BleDevice> devices) {}
        @Override public void onDeviceConnected(BleDevice bleDevice) {}
        @Override public void onGISPictureProgress(int progress) {}
        @Override public void didReceiveGISPicture(ThermoMeasurement m, byte[] pictureData) {}
        @Override public void connectivityStatusChanged(int status) {}
        final List<ThermoMeasurement> gisReceived = new ArrayList<>();
        @Override public void didReceiveGISMeasurement(ThermoMeasurement m) { gisReceived.add(m); }
        @Override public void onDeviceDisconnected() {}
    }

    @Test
    public void distanceSentByTheToolReachesTheMeasurementListeners() throws Exception {
        // A project is open, as when the user measures for it.
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText("Attic");
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ThermalApp.setSelectedProject(ThermalApp.getHelper(entry).projects.get(0).getIdentifier()); // opened, as from the list
        Context context = RuntimeEnvironment.getApplication();
        app.bluetooth.BluetoothManager devices = ((ThermalApp) context).getMeasurementSource();
        Listener listener = new Listener();
        devices.addListener(listener);
        BluetoothManager bt = context.getSystemService(BluetoothManager.class);
        BleDevice glm = new BleDevice(bt.getAdapter().getRemoteDevice("00:11:22:33:44:55"), "GLM 100 C");
        Link link = new Link();

        // As the Bluetooth manager sets up a GLM: a controller telling the manager's listeners.
        GLMDeviceController controller = new GLMDeviceController(context, new GisDeviceListener(devices, 0));
        controller.connect(link, glm);

        // The app's sync request, read back from the frame it wrote.
        MtFrame.Decoder decoder = new MtFrame.Decoder();
        List<MtFrame.Frame> frames = decoder.feed(link.written.get(0));
        assertEquals(1, frames.size());
        assertEquals(MtFrame.TYPE_REQUEST, frames.get(0).type);
        assertEquals(MtFrame.CMD_SYNC, frames.get(0).command);
        assertEquals(1, frames.get(0).payload[0]); // syncControl on

        link.send(MtFrame.TYPE_RESPONSE, 1, 0f, 12); // the answer: device state, no measurement
        assertEquals(12, controller.totalCount);
        assertEquals(0, listener.received.size());

        link.send(MtFrame.TYPE_EVENT, 1, 2.345f, 13); // a single distance measured on the tool
        assertEquals(1, listener.received.size());
        DistanceMeasurement measurement = listener.received.get(0);
        assertEquals(2.345f, measurement.getResultValue(), 0f);
        assertEquals(2.345f, measurement.getValue1(), 0f);
        // The app's measurement manager keeps it for the open project.
        List<DistanceMeasurement> forProject = ((ThermalApp) context).measurementManager.getMeasurements();
        assertEquals(1, forProject.size());
        assertEquals(2.345f, forProject.get(0).getResultValue(), 0f);
    }

    @Test
    public void gisMeasurementAfterAnIncompleteOneStillReachesTheListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        app.bluetooth.BluetoothManager devices = ((ThermalApp) context).getMeasurementSource();
        Listener listener = new Listener();
        devices.addListener(listener);
        BluetoothManager bt = context.getSystemService(BluetoothManager.class);
        GisDeviceController controller = new GisDeviceController(new GisDeviceListener(devices, 0));
        controller.deviceInfo = new BleDevice(bt.getAdapter().getRemoteDevice("00:11:22:33:44:66"), "GIS 1000 C");
        controller.device = new GISDevice(); // set up by the tool's first message

        // Measurement 7 breaks off after its second packet (the link dropped the rest).
        controller.onEvent(edct(1, 7));
        controller.onEvent(edct(2, 7));
        // The next measurement arrives whole.
        for (int packet = 1; packet <= 4; packet++) {
            controller.onEvent(edct(packet, 8));
        }
        assertEquals(1, listener.gisReceived.size());
        assertEquals(8, listener.gisReceived.get(0).getMeasID());
    }

    /** One EDCT packet of a GIS measurement, as the tool sends it. */
    private static MtProtocolReceiveMessageEvent edct(int packetNum, int measId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) packetNum, 1});
        out.writeShort(measId);
        out.write(new byte[] {0, 0, 0, 0});
        out.writeFloat(21.5f);
        out.writeFloat(20f);
        out.writeFloat(23f);
        EDCTInputMessage message = new EDCTInputMessage();
        message.readPayload(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return new MtProtocolReceiveMessageEvent(message);
    }
}
