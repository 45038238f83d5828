/*
 * Runs a session with a measuring device over an MtProtocol connection. connect picks a protocol
 * implementation, registers this object as its observer and sends an opening sync request, and
 * every reply then comes back through onEvent. The first sync reply sets totalCount and can start
 * a paged history download, in which requestPage and onEvent alternate, one request per reply,
 * until the last index, a stop request or an error; progress goes out as broadcast intents. Each
 * record becomes a DistanceMeasurement in saveSyncMessage (sync list data) or processEdcMessage
 * (EDC data, which may come in several parts held in fields) and is passed to the
 * GisDeviceListener. The ready flag is cleared on each request and set again by every event, and
 * sendMessage sends only while it is set.
 */
package app.gis;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;
import com.bosch.mtprotocol.glm100C.MtProtocolBLEImpl;
import com.bosch.mtprotocol.glm100C.MtProtocolImpl;
import com.bosch.mtprotocol.glm100C.event.MtProtocolFatalErrorEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolRequestTimeoutEvent;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCDoRemoteTriggerButtonMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.edc.EDCOutputMessage;
import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncOutputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListOutputMessage;
import com.bosch.mtprotocol.type.field.BitField;
import com.bosch.mtprotocol.type.field.Field;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.device.DeviceSettings;
import com.bosch.ptmt.thermal.model.device.GLMDevice;
import com.bosch.ptmt.thermal.model.device.MTSyncContainer;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import device.BleConnection;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * All session state sits in public mutable fields that onEvent and the public methods share with
 * no locking, so callers can read and change the download state directly.
 */
public final class GLMDeviceController implements MtProtocol.MTProtocolEventObserver {

  private static final String TAG = "GLMDeviceController";

  /**
   * Overwritten by every received sync or EDC message; EDC modes are first mapped through
   * turnEDCModeToSyncMode, even for messages that are later dropped.
   */
  public int syncMode;

  /**
   * Null until connect runs and again after disconnect; each connect replaces it with a new
   * instance.
   */
  public MtProtocol protocol;
  /**
   * Created from the first sync or EDC reply when connectionInfo is set. processEdcMessage drops
   * messages while it is null, and saveSyncMessage adds record timestamps, in seconds, to its
   * birth date.
   */
  public GLMDevice device;
  public final Context context;
  /**
   * Receives each measurement built here, together with a flag that is true only while
   * downloadState is 1.
   */
  public final GisDeviceListener measurementSaver;
  /**
   * Set by connect; the first sync or EDC reply received while it is set is handled as the
   * handshake and is not saved as a measurement.
   */
  public boolean awaitingFirstSync;
  /**
   * Set to 1 for isGlm50 devices and 0 for isGlm100 devices on each reply, and overwritten by
   * saveSyncMessage with the message's angle reference.
   */
  public int referenceType;
  public int referenceDistance;
  /**
   * Record index in the EDC page loop, advanced only by that loop; broadcastCancelled and the
   * fatal-error intent report it.
   */
  public int currentIndex = 0;
  /**
   * Taken from the measurement list index of the latest sync reply; both page loops stop when
   * their index reaches it.
   */
  public int totalCount = 0;
  public BleDevice connectionInfo;
  /**
   * Earlier parts of a multi-part EDC measurement, kept until the final part arrives;
   * processEdcMessage accepts them only if their measurement ID matches the final part.
   */
  public EDCInputMessage firstMultiMessage;
  public EDCInputMessage secondMultiMessage;
  /**
   * The last EDC message that got through every check in processEdcMessage; it is used only to
   * flag a repeat of the same measurement ID.
   */
  public EDCInputMessage lastMeasurement;
  // Download state: 0 idle, 1 running, 4 stop requested.
  public int downloadState = 0;
  /**
   * Cleared whenever a request goes out and set by onEvent on any event; sendMessage refuses to
   * send while it is false.
   */
  public boolean ready;

  /**
   * Main part of an EDC history record, waiting for its timestamp or further parts before
   * processPendingMessages turns it into a measurement.
   */
  public EDCInputMessage pendingMessage = null;
  /**
   * A mode-57 message whose result holds a time in seconds; the next processEdcMessage call that
   * reaches the date step uses it once and clears it.
   */
  public EDCInputMessage timestampMessage = null;

  /**
   * Rebuilt from each sync or EDC reply handled outside the page loop and sent in the
   * SYNC_CONTAINER_RECEIVED broadcast.
   */
  public MTSyncContainer syncContainer;

  public GLMDeviceController(
      final Context context,
      final GisDeviceListener deviceListener) {

    this.context = context;
    this.measurementSaver = deviceListener;
  }

  /**
   * If a download is running, it first broadcasts cancellation with status 3 and the index
   * reached. It then detaches from the protocol and destroys it, and does nothing more when no
   * protocol exists.
   */
  public final void disconnect() {
    if (downloadState == 1) broadcastCancelled();

    if (protocol != null) {
      protocol.removeObserver(GLMDeviceController.this);
      protocol.destroy();
      protocol = null;
    }
  }

  // Broadcast cancelled download.
  public final void broadcastCancelled() {
    // Resetting the state first lets requestPage and sendMessage work again. Status 3 plus
    // CURRENT_INDEX tells receivers how far the download got.
    downloadState = 0;
    ready = true;

    Intent intent = new Intent("GLM_HISTORY_DOWNLOAD_STATUS");
    intent.putExtra("DOWNLOAD_STATUS", 3);
    intent.putExtra("CURRENT_INDEX", currentIndex);
    context.sendBroadcast(intent);
  }

  // Broadcast completed download.
  public final void broadcastCompleted() {
    // Status 2 carries no index, unlike the cancelled broadcast.
    downloadState = 0;
    ready = true;

    Intent intent = new Intent("GLM_HISTORY_DOWNLOAD_STATUS")
        .putExtra("DOWNLOAD_STATUS", 2);
    context.sendBroadcast(intent);
  }

  public final void connect(
      final MtConnection connection,
      final BleDevice connectionInfo) {

    // Dropping the previous protocol first removes its observer registration, so events from an
    // old connection no longer reach this object.
    disconnect();
    this.connectionInfo = connectionInfo;

    // Connections of type BleConnection use the BLE protocol implementation; all others use
    // MtProtocolImpl.
    if (connection instanceof BleConnection) {
      // BleConnection gets the BLE implementation and any other MtConnection gets MtProtocolImpl;
      // both then share the observer, timeout and initialize steps below.
      protocol = new MtProtocolBLEImpl();
    } else {
      protocol = new MtProtocolImpl();
    }

    protocol.addObserver(GLMDeviceController.this);
    // When a request gets no reply within this timeout, an MtProtocolRequestTimeoutEvent reaches
    // onEvent; outside a download that only restores ready.
    protocol.setTimeout(500);
    protocol.initialize(connection);

    // Together with the block below, this leaves ready false and awaitingFirstSync true until the
    // first event arrives.
    ready = true;
    awaitingFirstSync = true;

    // protocol was assigned just above, so this branch runs and marks the handshake request as
    // outstanding.
    if (protocol != null) {
      ready = false;
      if (this.connectionInfo != null) {

        // The handshake differs by device: isGlm100 devices get a SyncOutputMessage with sync
        // control 1, and isGlm50 devices get an EDCOutputMessage with sync control 1 and dev mode
        // 0. Other devices get no opening message here.
        if (DeviceFilter.isGlm100(this.connectionInfo)) {
          SyncOutputMessage syncOutput = new SyncOutputMessage();
          syncOutput.setSyncControl(1);
          protocol.sendMessage(syncOutput);
          Log.d(TAG, "Sync started GLM 100...");
        } else if (DeviceFilter.isGlm50(this.connectionInfo)) {
          EDCOutputMessage edcOutput = new EDCOutputMessage();
          edcOutput.setSyncControl(1);
          edcOutput.setDevMode(0);
          protocol.sendMessage(edcOutput);
          Log.d(TAG, "Sync started GLM 50...");
        }
      }
    }
  }

  /**
   * Requests one history record and broadcasts progress (status 1, idx, totalCount). For isGlm50
   * devices, part selects which piece of record idx to send; isGlm100 devices ignore part and get
   * the range idx to idx + 1.
   */
  public final void requestPage(
      int idx,
      int part) {

    // A pending stop request (4) is kept, so onEvent ends the loop after this reply instead of
    // asking for another page.
    if (downloadState != 4)
      downloadState = 1;
    ready = false;

    // Broadcast download started.
    Intent intent = new Intent("GLM_HISTORY_DOWNLOAD_STATUS");
    intent.putExtra("DOWNLOAD_STATUS", 1);
    intent.putExtra("DOWNLOAD_PROGRESS", idx);
    intent.putExtra("DOWNLOAD_TOTAL", totalCount);
    context.sendBroadcast(intent);

    if (DeviceFilter.isGlm50(connectionInfo)) {
      EDCOutputMessage edcMessage = new EDCOutputMessage();
      edcMessage.setDevMode(58);
      edcMessage.setSyncControl(1);
      // Two Field objects, created with 6 and 2 on one GisBitField, carry the index and the part.
      // The combined bit field value is sent as remote control data with dev mode 58; for example,
      // idx 5 and part 1 fill the fields with 5 and 1.
      BitField bitField = new GisBitField();
      Field fieldIndex = new Field(bitField, 6);
      Field fieldPart = new Field(bitField, 2);
      fieldIndex.setValue(idx);
      fieldPart.setValue(part);
      edcMessage.setRemoteCtrlData(bitField.getValue());
      protocol.sendMessage(edcMessage);
    } else if (DeviceFilter.isGlm100(connectionInfo)) {
      // The reply comes back to onEvent as a SyncListInputMessage holding the records of that
      // range.
      SyncListOutputMessage syncListOutput = new SyncListOutputMessage();
      syncListOutput.setIndexFrom(idx);
      syncListOutput.setIndexTo(idx + 1);
      protocol.sendMessage(syncListOutput);
    }
  }

  // Converts EDC data to the internal measurement model and hands it to the listener.
  public final void processEdcMessage(EDCInputMessage edcMessage) {

    // Every measurement needs the device id, so nothing is built until a handshake reply has
    // created the device.
    if (device == null) {
      Log.d(TAG, "Current device is null. Ignore EDC message: " + edcMessage.toString());
      return;
    }

    Log.d("GLM controller ", "EDC Message received: " + edcMessage);

    final int edcMode = edcMessage.getDevMode();
    syncMode = EDCInputMessage.turnEDCModeToSyncMode(edcMode);

    int operator;
    // Modes 0 and 59–62 carry no result and 63 carries errors, so these are dropped. Operator 1
    // comes from modes 16, 18 and 20, operator 2 from modes 17, 19 and 21, and any other mode gets
    // 0.
    if (edcMode == 0
        || edcMode == 59
        || edcMode == 60
        || edcMode == 61
        || edcMode == 62) {
      Log.d(TAG, "Ignore EDCMessage without result: " + edcMessage.toString());
      return;
    } else if (edcMode == 63) {
      Log.d(TAG, "Ignore EDCMessage with errors: " + edcMessage.toString());
      return;
    } else if (edcMode == 16
        || edcMode == 18
        || edcMode == 20) {
      operator = 1;
    } else if (edcMode == 17
        || edcMode == 19
        || edcMode == 21) {
      operator = 2;
    } else {
      operator = 0;
    }

    // First parts are only stored here. A measurement is built later when a final part (7, 13, 15
    // or 26) finds them with the same measurement ID.
    final boolean isMultimessage = edcMode == 3
        || edcMode == 5
        || edcMode == 12
        || edcMode == 14
        || edcMode == 24;

    if (isMultimessage) {
      firstMultiMessage = edcMessage;
      return;
    }

    // Modes 6 and 25 are stored as the second part, which modes 7 and 26 need.
    final boolean isMultimessageFinal = edcMode == 6
        || edcMode == 25;

    if (isMultimessageFinal) {
      secondMultiMessage = edcMessage;
      return;
    }
    // Defaults to the time of processing; a waiting timestamp message replaces it.
    Date dateGlm = new Date();

    if (timestampMessage != null) {
      // The offset in milliseconds is the raw zone offset plus DST savings if the current moment,
      // not the record's, is in daylight time. For example, a result of 3600 seconds with a
      // +3600000 ms offset gives 3600 × 1000 − 3600000 = 0 ms.
      TimeZone zone = new GregorianCalendar().getTimeZone();
      int offset = zone.getRawOffset();
      if (zone.inDaylightTime(new Date())) {
        offset += zone.getDSTSavings();
      }
      // Remove timezone offset to get correct GMT timestamp.
      long longTime = (long)EDCInputMessage.mtCastFromFloatToInt(timestampMessage.getResult())
          * 1000 - offset;
      dateGlm = new Date(longTime);
      // Cleared so that a later measurement without its own timestamp falls back to the processing
      // time.
      timestampMessage = null;
    }

    // Set when a final message repeats lastMeasurement's ID; it only leads to a warning, and the
    // measurement is still saved.
    boolean correczion = false;

    // Only these modes build a measurement; every other mode that reached this point is logged and
    // dropped.
    if (edcMode != 1 && edcMode != 2 && edcMode != 4 && edcMode != 7 && edcMode != 8
        && edcMode != 22 && edcMode != 9 && edcMode != 10 && edcMode != 11 && edcMode != 13
        && edcMode != 15 && edcMode != 16 && edcMode != 17 && edcMode != 18 && edcMode != 19
        && edcMode != 20 && edcMode != 21 && edcMode != 26) {
      Log.d(TAG, "Ignore EDCMessage with unknown or unhandled type: " + edcMessage.toString());
      return;
    }

    // Common fields come first: values default to comp1 and comp2, value3 and type3 to 0, and all
    // three timestamps copy the result timestamp; the mode branches below then override them.
    DistanceMeasurement measurement = new DistanceMeasurement();
    measurement.setCreatedDate(dateGlm);
    measurement.setModifiedDate(dateGlm);
    measurement.setDeviceId(device.getId());
    measurement.setOperator(operator);
    // This result name is replaced a few lines later, and some mode branches replace it again.
    measurement
        .setResultName(context.getResources().getString(R.string.container));
    measurement.setResultValue(edcMessage.getResult());
    measurement.setResultTimestamp(dateGlm.getTime());
    measurement.setTimestamp1(measurement.getResultTimestamp());
    measurement.setTimestamp2(measurement.getResultTimestamp());
    measurement.setTimestamp3(measurement.getResultTimestamp());
    measurement.setName1(context.getResources().getString(R.string.a));
    measurement.setName2(context.getResources().getString(R.string.b));
    measurement.setName3(context.getResources().getString(R.string.c));
    measurement.setValue1(edcMessage.getComp1());
    measurement.setValue2(edcMessage.getComp2());
    measurement.setValue3(0f);
    measurement.setType3(0);
    // The id comes from the device's measurement ID, so reading the same record twice yields the
    // same id.
    measurement.setId(edcMessage.getMeasID());
    measurement.setResultName(context
        .getResources().getString(R.string.measurement_pdf));

    // Set extra properties depending on measurement data format.
    if (edcMode == 1) {
      measurement.setResultType(1);

    } else if (edcMode == 2) {
      // Mode 2 stores the components in swapped order: value1 is comp2 and value2 is comp1.
      measurement.setResultType(6);
      measurement.setType1(1);
      measurement.setType2(1);
      measurement.setValue1(edcMessage.getComp2());
      measurement.setValue2(edcMessage.getComp1());

    } else if (edcMode == 4) {
      measurement.setResultName(context.getResources().getString(R.string.area));
      measurement.setResultType(2);
      measurement.setType1(1);
      measurement.setType2(1);
      if (lastMeasurement != null
          && edcMessage.getMeasID() == lastMeasurement.getMeasID()) correczion = true;

    } else if (edcMode == 7) {
      // Modes 7 and 26 need both stored parts with this message's measurement ID. The three values
      // come from comp1 of the first part, the second part and this message, and a missing or
      // mismatched part drops the whole measurement.
      if (firstMultiMessage == null || firstMultiMessage.getMeasID() != edcMessage.getMeasID()
          || secondMultiMessage == null
          || secondMultiMessage.getMeasID() != edcMessage.getMeasID()) {
        Log.w(TAG, "Invalid measurement: Missing package of a multi message measurement");
        return;
      }
      measurement.setResultType(3);
      measurement
          .setResultName(context.getResources().getString(R.string.container));
      measurement.setType1(1);
      measurement.setType2(1);
      measurement.setType3(1);
      measurement.setValue1(firstMultiMessage.getComp1());
      measurement.setValue2(secondMultiMessage.getComp1());
      measurement.setValue3(edcMessage.getComp1());

      if (lastMeasurement != null
          && edcMessage.getMeasID() == lastMeasurement.getMeasID()) correczion = true;

    } else if (edcMode == 8) {
      measurement
          .setResultName(context.getResources().getString(R.string.angle));
      measurement.setResultType(4);

    } else if (edcMode == 9) {
      measurement.setResultType(4);
      measurement.setType1(4);
      measurement.setType2(4);

    } else if (edcMode == 10) {
      measurement.setResultType(7);
      measurement.setType1(1);
      measurement.setType2(4);

    } else if (edcMode == 11) {
      measurement.setResultType(8);
      measurement.setType1(1);
      measurement.setType2(4);

    } else if (edcMode == 13) {
      // Modes 13 and 15 need only the first part; value1 comes from it, and value2 and value3 come
      // from this message's two components.
      if (firstMultiMessage == null || firstMultiMessage.getMeasID() != edcMessage.getMeasID()) {
        Log.w(TAG, "Invalid measurement: Missing package of a multi message measurement");
        return;
      }
      measurement.setResultType(9);
      measurement.setType1(1);
      measurement.setType2(1);
      measurement.setType3(4);
      measurement.setValue1(firstMultiMessage.getComp1());
      measurement.setValue2(edcMessage.getComp1());
      measurement.setValue3(edcMessage.getComp2());

      if (lastMeasurement != null
          && edcMessage.getMeasID() == lastMeasurement.getMeasID()) correczion = true;

    } else if (edcMode == 15) {
      if (firstMultiMessage == null || firstMultiMessage.getMeasID() != edcMessage.getMeasID()) {
        Log.w(TAG, "Invalid measurement: Missing package of a multi message measurement");
        return;
      }
      measurement.setResultType(10);
      measurement.setResultName(context.getResources().getString(R.string.area));
      measurement.setType1(1);
      measurement.setType2(1);
      measurement.setType3(1);
      measurement.setValue1(firstMultiMessage.getComp1());
      measurement.setValue2(edcMessage.getComp1());
      measurement.setValue3(edcMessage.getComp2());

      if (lastMeasurement != null
          && edcMessage.getMeasID() == lastMeasurement.getMeasID()) correczion = true;

    } else if (edcMode == 16
        || edcMode == 17) {
      measurement.setResultType(1);
      measurement.setType1(1);
      measurement.setType2(1);

    } else if (edcMode == 18
        || edcMode == 19) {
      measurement.setResultType(2);
      measurement.setType1(2);
      measurement.setType2(2);

    } else if (edcMode == 20
        || edcMode == 21) {
      measurement.setResultType(3);
      measurement.setType1(3);
      measurement.setType2(3);

    } else if (edcMode == 22) {
      measurement.setResultType(22);

    } else if (edcMode == 26) {
      if (firstMultiMessage == null || firstMultiMessage.getMeasID() != edcMessage.getMeasID()
          || secondMultiMessage == null
          || secondMultiMessage.getMeasID() != edcMessage.getMeasID()) {
        Log.w(TAG, "Invalid measurement: Missing package of a multi message measurement");
        return;
      }
      measurement.setResultType(14);
      measurement.setType1(1);
      measurement.setType2(1);
      measurement.setType3(1);
      measurement.setValue1(firstMultiMessage.getComp1());
      measurement.setValue2(secondMultiMessage.getComp1());
      measurement.setValue3(edcMessage.getComp1());

      if (lastMeasurement != null
          && edcMessage.getMeasID() == lastMeasurement.getMeasID()) correczion = true;
    }

    // Only messages that passed every check get here, so dropped messages never affect the repeat
    // check.
    lastMeasurement = edcMessage;

    if (correczion) {
      Log.w(TAG, "Unhandled correction of final message by user -> will be saved as new measurement");
    }

    // getUnitFactor returns −1 for result types it has no factor for; for example, result 2.5 with
    // result type 1 gives 2.5 × 1000 = 2500.
    final float factor = getUnitFactor(measurement);
    if (factor != -1) {
      HashMap<String, Object> update = new HashMap<>(2);
      update.put("RESULT_TYPE", "DEVICE");
      update.put("RESULT_VALUE", edcMessage.getResult() * factor);
    }

    // The flag is false when a stop has been requested (state 4), even though records are still
    // arriving.
    measurementSaver.save(measurement, downloadState == 1);
  }

  // Continue processing pending messages.
  public final void processPendingMessages() {
    // Order matters: first parts return before the date step, so timestampMessage survives until
    // pendingMessage is processed. The final part then finds both earlier parts already stored. It
    // expects pendingMessage to be set.
    if (firstMultiMessage != null) processEdcMessage(firstMultiMessage);
    if (secondMultiMessage != null) processEdcMessage(secondMultiMessage);
    processEdcMessage(pendingMessage);
  }

  // Converts GLM sync data to the internal measurement model and hands it to the listener.
  public final void saveSyncMessage(SyncInputMessage syncMessage) {

    if (device == null) {
      Log.d(TAG, "Current device is null. Ignore sync message: " + syncMessage);
    }

    Log.e("GLM controller ", " saveSyncMessage -- syncMessage" + syncMessage);

    // Updated from every message that reaches here, including ones dropped by the checks below.
    referenceType = syncMessage.getAngleReference();

    final int syncMode = syncMessage.getMode();
    // A zero result or an error count above 2 drops the record before any date work is done.
    if (syncMessage.getResult() == 0) {
      Log.d(TAG, "Ignore syncMessage with empty result: " + syncMessage);
      return;
    }
    if (syncMessage.getErrors() > 2) {
      Log.d(TAG, "Ignore syncMessage with errors: " + syncMessage);
      return;
    }

    int operator = 0;
    Calendar calendar;
    Date createDate = null;
    try {
      // The record time is the device birth date plus the record's timestamp in seconds. With a
      // handshake timestamp of 10000, the birth date is now − 10000 s, so a record stamped 9400
      // lands 600 s before the handshake. A null device or birth date throws here, and the record
      // is dropped.
      calendar = Calendar.getInstance();
      calendar.setTime(device.getBirthDate());
      calendar.add(Calendar.SECOND, syncMessage.getTimestamp());
      createDate = calendar.getTime();
    } catch (Exception e) {
      Log.e(TAG, "Exception ", e);
      return;
    }

    // Calc indicator 3 or 4 gives operator 2 and 0 gives operator 0; any other value drops the
    // record.
    switch (syncMessage.getCalcIndicator()) {
      case 3:
      case 4:
        operator = 2;
        break;
      case 0:
        operator = 0;
        break;
      default:
        Log.d(TAG, "Ignore syncMessage with invalid calcIndicator: " + syncMessage);
        return;
    }

    // Only these modes are saved, and the sync mode itself becomes the result type.
    if (syncMode == 1 || syncMode == 2 || syncMode == 3 || syncMode == 4 || syncMode == 6
        || syncMode == 7 || syncMode == 8 || syncMode == 9 || syncMode == 10) {

      DistanceMeasurement measurement = new DistanceMeasurement();
      measurement.setCreatedDate(createDate);
      measurement.setModifiedDate(createDate);
      measurement.setDeviceId(device.getId());
      measurement.setOperator(operator);

      // Set distinct data properties.
      measurement.setResultType(syncMode);
      measurement.setResultValue(syncMessage.getResult());
      measurement.setResultTimestamp(createDate.getTime());
      measurement.setTimestamp1(measurement.getResultTimestamp());
      measurement.setTimestamp2(measurement.getResultTimestamp());
      measurement.setTimestamp3(measurement.getResultTimestamp());
      measurement.setName1(context.getResources().getString(R.string.a));
      measurement.setName2(context.getResources().getString(R.string.b));
      measurement.setName3(context.getResources().getString(R.string.c));

      // Set extra properties depending on measurement data format.
      if (syncMode == 2) {
        measurement.setResultName(context.getResources().getString(R.string.area));
      } else if (syncMode == 3) {
        measurement.setResultName(context.getResources().getString(R.string.container));
      } else if (syncMode == 10) {
        measurement.setResultName(context.getResources().getString(R.string.area));
      } else if (syncMode == 4) {
        measurement.setResultName(context.getResources().getString(R.string.angle));
      } else {
        measurement.setResultName(context.getResources()
            .getString(R.string.measurement_pdf));
      }

      // Operator 0 copies all three distances and sets per-mode types. Operator 2 uses the result
      // type for both types and takes value2 from distance3, skipping distance2.
      if (operator == 0) {
        measurement.setValue1(syncMessage.getDistance1());
        measurement.setValue2(syncMessage.getDistance2());
        measurement.setValue3(syncMessage.getDistance3());
        switch (syncMode) {
          case 2:
            measurement.setType1(1);
            measurement.setType2(1);
            break;
          case 3:
            measurement.setType1(1);
            measurement.setType2(1);
            measurement.setType3(1);
            break;
          case 6:
            measurement.setType1(1);
            measurement.setType2(1);
            break;
          case 7:
          case 8:
            measurement.setType1(1);
            measurement.setType2(4);
            break;
          case 9:
            measurement.setType1(1);
            measurement.setType2(1);
            measurement.setType3(4);
            break;
          case 10:
            measurement.setType1(1);
            measurement.setType2(1);
            measurement.setType3(1);
            break;
        }
      } else {
        measurement.setType1(measurement.getResultType());
        measurement.setType2(measurement.getResultType());
        measurement.setValue1(syncMessage.getDistance1());
        measurement.setValue2(syncMessage.getDistance3());
      }

      final float factor = getUnitFactor(measurement);
      if (factor != -1) {
        HashMap<String, Object> update = new HashMap<>(2);
        update.put("RESULT_TYPE", "DEVICE");
        update.put("RESULT_VALUE", syncMessage.getResult() * factor);
      }

      measurementSaver.save(measurement, downloadState == 1);
    }
    Log.d(TAG, "Ignore syncMessage with type: " + syncMessage);
  }

  /**
   * When no protocol exists or a reply is outstanding, the message is dropped without notice.
   * Types other than the three listed are still sent and only logged.
   */
  public final void sendMessage(MtMessage message) {
    if (protocol != null && ready) {
      ready = false;
      if (!(message instanceof EDCOutputMessage) && !(message instanceof SyncOutputMessage)
          && !(message instanceof EDCDoRemoteTriggerButtonMessage)) {
        Log.w(TAG, "Send other message");
      }
      protocol.sendMessage(message);
    }
  }

  /**
   * Maps a result type to a multiplier: 1000 for types 1, 6–9 and 14, 1E06 for 2 and 10, 1E09 for
   * 3, 1 for 4, and −1 for anything else.
   */
  public static float getUnitFactor(DistanceMeasurement measurement) {
    final int resultType = measurement.getResultType();
    switch (resultType) {
      case 1:
        return 1000.0F;
      case 2:
        return 1E06F;
      case 3:
        return 1E09F;
      case 6:
      case 7:
      case 8:
      case 9:
      case 14:
        return 1000.0F;
      case 10:
        return 1E06F;
      case 4:
        return 1;
      default:
        return -1;
    }
  }

  /**
   * Every event counts as the reply to the outstanding request, so ready is restored first. While
   * a download runs, only page replies continue the loop; the general handling below then runs for
   * all events.
   */
  @Override
  public final void onEvent(MtProtocol.MTProtocolEvent event) {

    ready = true;

    // Sync page operation.
    if (downloadState != 0) {
      // During a download, any event other than a received SyncListInputMessage or
      // EDCInputMessage, including timeouts and fatal errors, falls through to broadcastCancelled
      // and then to the general handling.
      if (event instanceof MtProtocolReceiveMessageEvent) {
        MtMessage message = ((MtProtocolReceiveMessageEvent) event).getMessage();
        if (message instanceof SyncListInputMessage) {
          // GLM 100 page data.
          SyncListInputMessage syncListInput = ((SyncListInputMessage) message);
          // An empty or missing page also ends the download as completed.
          if (syncListInput.getSyncContainers() == null
              || syncListInput.getSyncContainers().isEmpty()) {
            broadcastCompleted();

            return;
          }

          for (SyncInputMessage syncMessage : syncListInput.getSyncContainers()) {
            saveSyncMessage(syncMessage);
          }

          // If the page read instructions are completed, notify the operations and
          // stop queueing pages.
          if (syncListInput.getIndexFrom() == totalCount) {
            broadcastCompleted();
            return;
          }
          // A stop request takes effect only after the current page is saved: no further request
          // goes out and the state returns to idle.
          if (downloadState == 4) {
            downloadState = 0;
            ready = true;
            return;
          }
          try {
            // Waits 50 ms on the callback thread before the next request.
            Thread.sleep(50);
          } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException ", e);
            Thread.currentThread().interrupt();
          }
          // The next request starts one past the reply's indexTo, using part 0.
          requestPage(syncListInput.getIndexTo() + 1, 0);
          return;
        } else if (message instanceof EDCInputMessage) {
          // GLM 50 page data.
          EDCInputMessage edcInput = ((EDCInputMessage) message);

          // Some measurement are split into multiple messages we need to join.
          syncMode = EDCInputMessage.turnEDCModeToSyncMode(edcInput.getDevMode());
          // Mode 57 carries the record's timestamp and triggers processing of the parts gathered
          // so far.
          if (edcInput.getDevMode() == 57) {
            timestampMessage = edcInput;
            processPendingMessages();
          } else {
            // These modes are final parts: the message is kept as pending, and part 1 of the same
            // record is requested.
            if (edcInput.getDevMode() == 4
                || edcInput.getDevMode() == 7
                || edcInput.getDevMode() == 13
                || edcInput.getDevMode() == 15
                || edcInput.getDevMode() == 26) {
              pendingMessage = edcInput;
              requestPage(currentIndex, 1);
              return;
            }
            // These modes are first parts. Modes 5 and 24 then ask for part 2; the others clear
            // any old second part and either ask for part 3 (laser-on devices) or process right
            // away.
            if (edcInput.getDevMode() == 3
                || edcInput.getDevMode() == 5
                || edcInput.getDevMode() == 12
                || edcInput.getDevMode() == 14
                || edcInput.getDevMode() == 24) {
              firstMultiMessage = edcInput;

              // These measurements need a further part before they are complete.
              if (edcInput.getDevMode() == 5
                  || edcInput.getDevMode() == 24) {
                requestPage(currentIndex, 2);
                return;
              }

              secondMultiMessage = null;

              if (DeviceFilter.isLaserOnDevice(connectionInfo)) {
                requestPage(currentIndex, 3);
                return;
              }
              processPendingMessages();
            } else {
              // A second part (6 or 25) completes the set. A chain such as pending 26, then part 1
              // with 24, then part 2 with 25 ends here.
              if ((edcInput.getDevMode() == 6)
                  || (edcInput.getDevMode() == 25)) {
                secondMultiMessage = edcInput;

                if (DeviceFilter.isLaserOnDevice(connectionInfo)) {
                  requestPage(currentIndex, 3);
                  return;
                }
                // Standard transfers continue
                processPendingMessages();
              } else {
                // A single-part record clears stale parts from the previous record, so the ID
                // checks cannot match them.
                pendingMessage = edcInput;
                firstMultiMessage = null;
                secondMultiMessage = null;

                // On laser-on devices, part 3 of the record is requested before processing, and
                // its reply is handled on a later event.
                if (DeviceFilter.isLaserOnDevice(connectionInfo)) {
                  requestPage(currentIndex, 3);
                  return;
                }
                // Standard transfers continue
                processPendingMessages();
              }
            }
          }

          // If the page read instructions are completed, notify the operations and
          // stop queueing pages.
          if (currentIndex == totalCount) {
            broadcastCompleted();
            return;
          }
          // As with the other device type, a stop request ends the loop after this record is
          // handled.
          if (downloadState == 4) {
            downloadState = 0;
            ready = true;
            return;
          }
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException ", e);
            Thread.currentThread().interrupt();
          }
          // Pre-increment keeps currentIndex equal to the record being requested, which is what
          // the completion check compares with totalCount.
          requestPage(++currentIndex, 0);
          return;
        }
      }
      // Download error.
      broadcastCancelled();
    }

    // Resets the protocol and broadcasts ERROR with the current index under the DOWNLOAD_STATUS
    // key.
    if (event instanceof MtProtocolFatalErrorEvent) {
      ready = true;
      Log.d(TAG, "Received MtProtocolFatalErrorEvent");
      protocol.reset();
      Intent errorIntent = new Intent("ERROR");
      errorIntent.putExtra("DOWNLOAD_STATUS", currentIndex);
      context.sendBroadcast(errorIntent);
    } else if (event instanceof MtProtocolReceiveMessageEvent) {
      MtMessage message = ((MtProtocolReceiveMessageEvent) event).getMessage();
      // Sync replies outside the page loop: the handshake or a live result.
      if (message instanceof SyncInputMessage) {
        ready = true;
        SyncInputMessage syncMessage = (SyncInputMessage) message;

        // Only the first sync is read for the initial device data.
        if (awaitingFirstSync) {
          syncMessage.getConfigUnits();

          // The handshake sets totalCount, and if no device exists it creates one. Its birth date
          // is now minus the device's timestamp in seconds.
          totalCount = syncMessage.getMeasListIndex();
          if (device == null && connectionInfo != null) {
            device = new GLMDevice();
            device.setName(connectionInfo.name);
            device.setMacAddress(connectionInfo.bluetoothDevice.getAddress());

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, -syncMessage.getTimestamp());
            device.setBirthDate(calendar.getTime());
          }
        }

        // Sync device state.
        totalCount = syncMessage.getMeasListIndex();
        // Every sync reply is broadcast as a container, handshake included.
        syncContainer = new MTSyncContainer(syncMessage);
        Intent syncStatusIntent =
            new Intent("SYNC_CONTAINER_RECEIVED")
                .putExtra("SYNC_CONTAINER", syncContainer);
        context.sendBroadcast(syncStatusIntent);
        this.syncMode = syncMessage.getMode();
        this.referenceDistance = syncMessage.getDistReference();

        // The device type overrides the angle reference taken from the message.
        if (DeviceFilter.isGlm50(connectionInfo)) {
          referenceType = 1;
        } else if (DeviceFilter.isGlm100(connectionInfo)) {
          referenceType = 0;
        }

        // The handshake reply starts the download at record 0 only when the history is not empty.
        // Later sync replies are saved as measurements.
        if (awaitingFirstSync) {
          awaitingFirstSync = false;
          // The handshake's reply gives the length of the device's history (totalCount), which
          // the page loop runs to: the download starts at its first page.
          if (totalCount > 0) requestPage(0, 0);
        } else {
          saveSyncMessage(syncMessage);
        }
      } else if (message instanceof EDCInputMessage) {
        ready = true;
        EDCInputMessage edcMessage = (EDCInputMessage) message;
        // The EDC handshake creates the device with the current time as its birth date and starts
        // no page download.
        if (awaitingFirstSync) {
          edcMessage.getConfigUnits();

          if (device == null && connectionInfo != null) {
            device = new GLMDevice();
            device.setName(connectionInfo.name);
            device.setMacAddress(connectionInfo.bluetoothDevice.getAddress());
            device.setBirthDate(new Date());
          }
        }

        // Sync device state.
        syncContainer = new MTSyncContainer(edcMessage);

        // For modes 6, 7, 13, 15, 25 and 26, distances from the stored earlier parts are copied
        // into the container, so the broadcast shows the whole measurement.
        if (edcMessage.getDevMode() == 6
            && firstMultiMessage != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
        }
        if (edcMessage.getDevMode() == 7
            && firstMultiMessage != null && secondMultiMessage != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
          syncContainer.setDistance2(secondMultiMessage.getComp1());
        }
        if (edcMessage.getDevMode() == 13 && firstMultiMessage
            != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
        }
        if (edcMessage.getDevMode() == 15
            && firstMultiMessage != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
        }
        if (edcMessage.getDevMode() == 25
            && firstMultiMessage != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
        }
        if (edcMessage.getDevMode() == 26
            && firstMultiMessage != null && secondMultiMessage != null) {
          syncContainer.setDistance1(firstMultiMessage.getComp1());
          syncContainer.setDistance2(secondMultiMessage.getComp1());
        }

        if (DeviceFilter.isLaserOnDevice(connectionInfo)) syncContainer.setLaserOn(1);

        Intent syncStatusIntent =
            new Intent("SYNC_CONTAINER_RECEIVED")
                .putExtra("SYNC_CONTAINER", syncContainer);
        context.sendBroadcast(syncStatusIntent);

        this.syncMode = EDCInputMessage.turnEDCModeToSyncMode(edcMessage.getDevMode());
        this.referenceDistance = edcMessage.getRefEdge();

        if (DeviceFilter.isGlm50(connectionInfo)) {
          referenceType = 1;
        } else if (DeviceFilter.isGlm100(connectionInfo)) {
          referenceType = 0;
        }

        // Only replies after the handshake go through processEdcMessage and can become
        // measurements.
        if (awaitingFirstSync) {
          awaitingFirstSync = false;
        } else {
          processEdcMessage(edcMessage);
        }
      } else if (message instanceof SimpleMessage) {
        ready = true;
      } else if (message instanceof SettingsMessage) {
        ready = true;
        SettingsMessage settingsMessage = (SettingsMessage) message;

        Log.d(TAG, "Received Settings message " + settingsMessage.toString());

        new DeviceSettings(settingsMessage);
      } else {
        ready = true;
        Log.d(TAG, "Received Unknown message");
      }
    } else if (event instanceof MtProtocolRequestTimeoutEvent) {
      ready = true;
      Log.d(TAG, "Received MtProtocolRequestTimeoutEvent");
    } else {
      ready = true;
      Log.e(TAG, "Received unknown event");
    }
    // Any event, whatever its type, ends the handshake phase.
    awaitingFirstSync = false;
  }
}
