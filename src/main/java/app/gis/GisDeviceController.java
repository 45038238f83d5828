/*
 * Receives events from the measuring-tool protocol for one thermal device connection and turns
 * them into measurement and image callbacks. connect replaces any earlier protocol, registers this
 * object as its observer and, for models that support it, sends a sync request. onEvent handles
 * each event on its own. EDCT messages are assembled packet by packet into a ThermoMeasurement
 * that is handed to every registered DeviceListener. Image info and image data messages are
 * collected into one byte array, and fatal errors and timeouts are reported as progress -1. The
 * measurement, the packet counter and the image buffers are fields shared across calls, so the
 * order of events decides the result.
 */
package app.gis;

import android.util.Log;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;
import com.bosch.mtprotocol.glm100C.MtProtocolImpl;
import com.bosch.mtprotocol.glm100C.event.MtProtocolFatalErrorEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolRequestTimeoutEvent;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.SimpleResponse;
import com.bosch.mtprotocol.thermo.message.edct.EDCTInputMessage;
import com.bosch.mtprotocol.thermo.message.edct.EDCTOutputMessage;
import com.bosch.mtprotocol.thermo.message.imgdata.ImgDataInputMessage;
import com.bosch.mtprotocol.thermo.message.imginfo.ImgInfoInputMessage;
import com.bosch.ptmt.thermal.model.device.GISDevice;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GisDeviceController implements MtProtocol.MTProtocolEventObserver {

    /**
     * Number of the last EDCT packet accepted in the current sequence. A value of 0 means the next
     * accepted packet must be 1. It is set back to 0 when a measurement completes or is dropped at
     * packet 4 or 5, and a packet 1 always starts a new sequence.
     */
    public int lastPacketNum = 0;

    // ========== DATA FIELDS ========== //
    public final GisDeviceListener listener;

    /**
     * Created once from deviceInfo when the first event after connect is an EDCT message. connect
     * does not clear it, so a later connect keeps the earlier device. While it is null, every EDCT
     * message other than that first one is logged and ignored.
     */
    public GISDevice device;
    /**
     * Set by connect and read for the device's name and Bluetooth address and by isGis1000C2, so
     * connect must run before any event arrives.
     */
    public BleDevice deviceInfo;

    /**
     * Measurement being assembled from EDCT packets. Packet 1 replaces it and a measurement ID
     * mismatch sets it to null. It stays set after delivery, so image callbacks pass the most
     * recent measurement.
     */
    public ThermoMeasurement measurement;

    /**
     * Set by connect and cleared at the end of onEvent for every event, whatever its type. Only an
     * EDCT message that is the first event after connect takes the device creation path, and that
     * message's values are not used as a packet.
     */
    public boolean deviceInitPending;

    // ========== PROTOCOL FIELDS ========== //
    public MtProtocolImpl protocol;

    // ========== IMAGE DATA RECEIVING ========== //
    public ArrayList<ImgDataInputMessage> packetList = new ArrayList<>();
    /**
     * Image bytes assembled so far; it keeps the last delivered image until the next image info
     * message empties it.
     */
    public byte[] imageBytes = new byte[0];

    /**
     * Counts package indexes missing while images are assembled. It is reset before each image.
     */
    public int skippedPackages = 0;

    /**
     * True from an image info message until the last image data package; data packages that arrive
     * while it is false are ignored.
     */
    public boolean isImageReceivingPending = false;

    // ========== CONSTRUCTOR ========== //
    public GisDeviceController(GisDeviceListener listener) {
        // The listener must be non-null, because onEvent calls it for progress and images and
        // reads its listenerRegistry to reach the measurement listeners.
        this.listener = listener;
    }

    public final void connect(MtConnection connection, BleDevice deviceInfo) {
        // The old protocol is detached from this observer before it is destroyed, so it no longer
        // reports to this controller.
        if (protocol != null) {
            protocol.removeObserver(this);
            protocol.destroy();
            protocol = null;
        }

        this.deviceInfo = deviceInfo;

        // create protocol
        MtProtocolImpl newProtocol = new MtProtocolImpl();
        newProtocol.addObserver(this);
        newProtocol.setTimeout(5000);
        newProtocol.initialize(connection);
        protocol = newProtocol;

        // set device as init pending
        deviceInitPending = true;

        // Sync control
        if (DeviceModels.supportsSync(this.deviceInfo)) {
            // Only models accepted by DeviceModels get this sync request; other models connect
            // without any message being sent.
            EDCTOutputMessage msg = new EDCTOutputMessage();
            msg.setSyncControl(1);
            msg.setRemoteMode(1);
            msg.setRemoteCtrlData(20);

            if (protocol != null) {
                protocol.sendMessage(msg);
            }

            Log.d("GISDeviceController", "Sync started GIS...");
        }
    }

    @Override
    public final void onEvent(MtProtocol.MTProtocolEvent event) {
        // A fatal error resets the protocol and reports failure to the listener as progress -1.
        if (event instanceof MtProtocolFatalErrorEvent) {
            Log.d("GISDeviceController", "Received MtProtocolFatalErrorEvent");
            protocol.reset();
            listener.onProgress(-1);
        } else if (event instanceof MtProtocolReceiveMessageEvent) {
            MtMessage msg = ((MtProtocolReceiveMessageEvent) event).getMessage();

            if (msg instanceof EDCTInputMessage) {
                EDCTInputMessage edctInputMsg = (EDCTInputMessage) msg;

                if (deviceInitPending) {
                    if (device == null) {
                        device = new GISDevice();
                        device.setName(deviceInfo.name);
                        device.setMacAddress(deviceInfo.bluetoothDevice.getAddress());

                        // The device's birth date is the time this first message is handled, taken
                        // from the default calendar.
                        Calendar calendar = Calendar.getInstance();
                        device.setBirthDate(calendar.getTime());
                    }
                    deviceInitPending = false;
                } else {
                    // A fresh ID is made for every EDCT message, but it is stored only when the
                    // message is packet 1.
                    StringBuffer measureID = new StringBuffer("thermo_measure_")
                            .append(UUID.randomUUID().toString());

                    if (device == null) {
                        Log.d("GISDeviceController", "Current device is null. Ignore sync message: " + msg);
                    } else {
                        // packet number of this message within the measurement sequence
                        int packetNum = ((EDCTInputMessage) msg).getPacketNum();
                        Log.d("GISDeviceController", "EDCT Message Packet Number: " + packetNum);

                        // Packets 2 to 5 are accepted only if they directly follow lastPacketNum,
                        // and packet 1 always starts a new sequence. This means a sequence must
                        // start at 1 and arrive in order, for example 1, 2, 3, 4.
                        switch (packetNum) {
                            case 0:
                                // no previous message, no data is needed from here
                                break;
                            case 1:
                                // Packet 1 is taken even when it arrives out of order. If the last
                                // sequence stopped at 2, for example, this line logs and the old
                                // measurement is then replaced.
                                if (lastPacketNum != packetNum - 1) {
                                    // the previous sequence was left incomplete, start a new one
                                    Log.d("GISDeviceController", "Incomplete EDCT sequence discarded");
                                }

                                lastPacketNum = packetNum;

                                // set data for new measurement
                                measurement = new ThermoMeasurement();
                                // Packet 1 carries the measurement ID that later packets must
                                // match, along with the mode, the warning values and the IR result
                                // with its minimum and maximum.
                                measurement.setMeasID(edctInputMsg.getMeasID());
                                measurement.setDeviceId(device.getId());
                                measurement.setSavingMeasurementID(measureID.toString());

                                measurement.setMeasMode(edctInputMsg.getDevMode());
                                measurement.setMeasAlarm(edctInputMsg.getAlarms());
                                measurement.setWarnAmbTemp(edctInputMsg.getWarnAmbTemp());
                                measurement.setWarnHumidity(edctInputMsg.getWarnHumidity());
                                measurement.setWarnDewPoint(edctInputMsg.getWarnDewPoint());

                                measurement.setTempIR(edctInputMsg.getResult());
                                measurement.setTempIRMin(edctInputMsg.getComp1());
                                measurement.setTempIRMax(edctInputMsg.getComp2());

                                break;
                            case 2:
                                // An out-of-order packet 2 is ignored and leaves lastPacketNum
                                // unchanged, so a later packet 2 can still follow packet 1.
                                if (lastPacketNum != packetNum - 1) {
                                    break;
                                }

                                lastPacketNum = packetNum;

                                // exit here if no valid measurement object is availalbe or the measurement ID of the the current message does not match the previous ID
                                if (measurement == null || measurement.getMeasID() != edctInputMsg.getMeasID()) {
                                    // On an ID mismatch the counter has already moved to 2.
                                    // Packets 3 and 4 then pass the order check but find no
                                    // measurement, and packet 4 resets the counter to 0.
                                    measurement = null;
                                    break;
                                }

                                Float tempIRAvg = edctInputMsg.getResult();

                                // Float.equals is used because NaN == NaN is false, while equals
                                // treats two NaN values as equal. Only in mode 3 is a NaN stored
                                // as 0 and flagged as manual; in other modes the NaN is kept.
                                if (measurement.getMeasMode() == 3 && tempIRAvg.equals(Float.NaN)) {
                                    tempIRAvg = 0.0f;
                                    measurement.setTempIRAvgManual(true);
                                }

                                measurement.setTempIRAvg(tempIRAvg);

                                Float humidity = edctInputMsg.getComp1();

                                if (measurement.getMeasMode() == 3 && humidity.equals(Float.NaN)) {
                                    humidity = 0f;
                                    measurement.setHumidityManual(true);
                                }

                                measurement.setHumidity(humidity);

                                Float tempAmb = edctInputMsg.getComp2();

                                if (measurement.getMeasMode() == 3 && tempAmb.equals(Float.NaN)) {
                                    tempAmb = 0f;
                                    measurement.setTempAmbManual(true);
                                }

                                measurement.setTempAmb(tempAmb);

                                break;
                            case 3:
                                if (lastPacketNum != packetNum - 1) {
                                    break;
                                }

                                lastPacketNum = packetNum;

                                // exit here if no valid measurement object is availalbe or the measurement ID of the the current message does not match the previous ID
                                if (measurement == null || measurement.getMeasID() != edctInputMsg.getMeasID()) {
                                    measurement = null;
                                    break;
                                }

                                Float tempDewPoint = edctInputMsg.getResult();

                                if (measurement.getMeasMode() == 3 && tempDewPoint.equals(Float.NaN)) {
                                    tempDewPoint = 0.0f;
                                    measurement.setTempDewPointManual(true);
                                }

                                measurement.setTempDewPoint(tempDewPoint);

                                Float comp1 = edctInputMsg.getComp1();

                                // Unlike the values above, a NaN here is replaced in every mode,
                                // and the message itself is also changed to 0.
                                if (comp1.equals(Float.NaN)) {
                                    comp1 = 0.0f;
                                    edctInputMsg.setComp1(0.0f);
                                    measurement.setTempKManual(true);
                                }

                                measurement.setEmissionDegree(edctInputMsg.getComp2());
                                measurement.setTempK(comp1);

                                break;
                            case 4:
                                if (lastPacketNum != packetNum - 1) {
                                    break;
                                }

                                // exit here if no valid measurement object is availalbe or the measurement ID of the the current message does not match the previous ID
                                if (measurement == null || measurement.getMeasID() != edctInputMsg.getMeasID()) {
                                    // Unlike packets 2 and 3, a mismatch here also resets the
                                    // counter, so the next sequence must start again at 1.
                                    measurement = null;
                                    lastPacketNum = 0;
                                    break;
                                }

                                // The modified date is the time packet 4 is handled.
                                measurement.setModifiedDate(new Date());

                                // fill measurement object with current values
                                measurement.setScaleValue(edctInputMsg.getResult());
                                measurement.setThermalLeakDelta(edctInputMsg.getComp1());

                                // GIS 1000 C2 devices send a fifth packet, so the measurement is not complete yet
                                if (isGis1000C2()) {
                                    // Keeping the counter at 4 lets packet 5 pass its order check.
                                    // Other devices go to 0, so their packet 5 fails that check (0
                                    // is not 4) and is ignored.
                                    lastPacketNum = packetNum;

                                    Float reflectedTemp = edctInputMsg.getComp2();
                                    // On NaN the reflected temperature becomes 0 in every mode,
                                    // and no manual flag is set.
                                    if (reflectedTemp.equals(Float.NaN)) {
                                        reflectedTemp = 0.0f;
                                    }

                                    measurement.setReflectedTemp(reflectedTemp);

                                    break;
                                }

                                lastPacketNum = 0;

                                // Transmit the newly received GIS measurement to the listeners
                                BluetoothManager registry = listener.listenerRegistry;
                                // Every listener receives the same measurement object, which this
                                // controller keeps referencing after delivery.
                                if (registry.getListeners() != null) {
                                    for (DeviceListener measurementListener
                                            : registry.getListeners()) {
                                        measurementListener.didReceiveGISMeasurement(measurement);
                                    }
                                }

                                break;
                            case 5:
                                if (lastPacketNum != packetNum - 1) {
                                    break;
                                }

                                // The counter is cleared before the ID check, so any packet 5 that
                                // follows packet 4 ends the sequence whether or not the
                                // measurement is kept.
                                lastPacketNum = 0;

                                // exit here if no valid measurement object is availalbe or the measurement ID of the the current message does not match the previous ID
                                if (measurement == null || measurement.getMeasID() != edctInputMsg.getMeasID()) {
                                    measurement = null;
                                    break;
                                }

                                Float frsiValue = edctInputMsg.getResult();
                                // Each of the three packet 5 values is set to 0 on NaN in every
                                // mode, with no manual flags.
                                if (frsiValue.equals(Float.NaN)) {
                                    frsiValue = 0f;
                                }

                                // fill measurement object with current values
                                measurement.setThermalLeakFrsiValue(frsiValue);

                                Log.d("GISDeviceController", "saveEDCTMessage: " + edctInputMsg.getResult() + edctInputMsg.getComp1() + " " + edctInputMsg.getComp2());

                                Float frsiTolerance = edctInputMsg.getComp1();
                                if (frsiTolerance.equals(Float.NaN)) {
                                    frsiTolerance = 0f;
                                }
                                measurement.setThermalLeakFrsiTolerance(frsiTolerance);

                                Float outsideAmbientTemp = edctInputMsg.getComp2();
                                if (outsideAmbientTemp.equals(Float.NaN)) {
                                    outsideAmbientTemp = 0f;
                                }
                                measurement.setOutsideAmbientTemp(outsideAmbientTemp);

                                // Transmit the newly received GIS measurement to the listeners
                                BluetoothManager measurementRegistry = listener.listenerRegistry;
                                // For GIS 1000 C2 devices delivery happens here rather than at
                                // packet 4.
                                if (measurementRegistry.getListeners() != null) {
                                    for (DeviceListener measurementListener
                                            : measurementRegistry.getListeners()) {
                                        measurementListener.didReceiveGISMeasurement(measurement);
                                    }
                                }

                                break;
                        }

                        // Runs after every packet, including rejected ones that leave an earlier
                        // measurement in place. Packet 1 already sets the name, so listeners see
                        // it at delivery.
                        if (measurement != null) {
                            measurement.setGisDeviceName(device.getName());
                        }
                    }
                }
            } else if (msg instanceof ImgInfoInputMessage) {
                ImgInfoInputMessage imgInfoMsg = (ImgInfoInputMessage) msg;

                // reset image receiving
                if (imageBytes.length != 0 || (packetList != null && !packetList.isEmpty())) {
                    imageBytes = new byte[0];
                    packetList = new ArrayList<>();
                }

                imgInfoMsg.getImgSize();

                long startReceivingTime = System.nanoTime();

                // notify the listener
                listener.onImageReceived(measurement, null);

                isImageReceivingPending = true;
            } else if (msg instanceof ImgDataInputMessage) {

                ImgDataInputMessage imgDataMsg = (ImgDataInputMessage) msg;

                if (isImageReceivingPending) {
                    // Packages are kept in arrival order and sorted only when the last one
                    // arrives. Packages without data are dropped.
                    if (!imgDataMsg.isLastPackage()) {
                        if (packetList != null && imgDataMsg.getImgData() != null) {
                            packetList.add(imgDataMsg);

                            // Progress is the package count times this package's length, so it
                            // equals the bytes received only when all packages have the same size;
                            // for example, 10 packages of 128 bytes report 1280.
                            listener.onProgress(packetList.size() * imgDataMsg.getImgData().length);
                        }

                    } else {
                        final long endReceivingTime = System.nanoTime();

                        // The last package is not added to packetList, so only the earlier
                        // packages are assembled. The loop below expects the sort to put packages
                        // in ascending package index order, starting at 1.
                        Collections.sort(packetList);

                        skippedPackages = 0;
                        // The expected index is i + 1 + skippedPackages. For indexes 1, 2, 4:
                        // packages 1 and 2 match, 4 is above the expected 3, so skippedPackages
                        // becomes 1 and i steps back to recheck the same package, which then
                        // matches. For indexes 1, 1, 2: the second 1 is below the expected 2, so
                        // skippedPackages drops to -1 and that package is passed over; the counter
                        // can therefore go negative.
                        for (int i = 0; i < packetList.size(); i++) {
                            // false -> skip
                            if (i + 1 + skippedPackages < packetList.get(i).getPackageIndex()) {
                                skippedPackages++;
                                i--;
                            } else if (i + 1 + skippedPackages > packetList.get(i).getPackageIndex()) {
                                // repeated index, only the first packet is used
                                skippedPackages--;
                            } else {
                                ImgDataInputMessage impDataPacket = packetList.get(i);
                                byte[] newImage = impDataPacket.getImgData();
                                // Each append allocates a new array and copies in the bytes
                                // assembled so far, followed by this package's bytes.
                                byte[] sumArray = new byte[imageBytes.length + newImage.length];
                                System.arraycopy(imageBytes, 0, sumArray, 0, imageBytes.length);
                                System.arraycopy(newImage, 0, sumArray, imageBytes.length, newImage.length);

                                imageBytes = sumArray;
                            }
                        }

                        // imageBytes is not cleared here; it stays until the next image info
                        // message.
                        listener.onImageReceived(measurement, imageBytes);

                        isImageReceivingPending = false;
                    }
                }
            } else if (msg instanceof SimpleMessage) {
                SimpleMessage smpMessageInput = (SimpleMessage) msg;
                // Only a simple message with command 63 gets a reply, a new SimpleResponse with no
                // fields set here.
                if (smpMessageInput.getCommand() == 63) {
                    SimpleResponse response = new SimpleResponse();
                    protocol.sendMessage(response);
                }
            } else {
                Log.d("GISDeviceController", "Received Unknown message");
            }
        } else if (event instanceof MtProtocolRequestTimeoutEvent) {
            // A timeout is reported to the listener the same way as a fatal error, but the
            // protocol is not reset.
            Log.d("GISDeviceController", "Received MtProtocolRequestTimeoutEvent");
            listener.onProgress(-1);
        } else {
            Log.e("GISDeviceController", "Received unknown event");
        }
        /* init process complete */
        deviceInitPending = false;
    }

    // Checks by its name whether the connected device is a GIS 1000 C2
    private boolean isGis1000C2() {
        // Requires deviceInfo, which connect sets. The name is matched case-insensitively using
        // the default locale. A name such as "bosch gis 1000c2" matches, while "gis 1000 c2" does
        // not, because it lacks "bosch" and has a space before c2.
        String name = deviceInfo.name;
        if (name == null || !name.toLowerCase(Locale.getDefault()).contains("bosch")) {
            return false;
        }
        return name.toLowerCase(Locale.getDefault()).contains("gis")
                && name.toLowerCase(Locale.getDefault()).contains("1000c2");
    }
}
