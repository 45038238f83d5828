/*
 * Holds the app-wide list of distance measurements, loaded from and written back to
 * measurements.json in the no-media folder, and tells listeners about changes. Live readings
 * arrive through didReceiveGLMMeasurement and are saved at once. Downloaded history entries are
 * buffered between syncStarted and syncFinished, which a broadcast receiver triggers, and are then
 * merged without duplicates. Project membership is a list of project identifiers on each
 * measurement, taken from the cached currentProject. Changes set isDirty, post a notification
 * through MeasurementHandler to the main thread, and call saveMeasurements, which writes only
 * while isDirty is set.
 */
package com.bosch.ptmt.thermal.measurement.impl;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;
import app.ui2.MeasurementResultListener;
import app.ui2.ThermalUtils;
import app.gis.BleDevice;
import app.settings.AppSettings;
import app.thermal.LengthUnit;
import app.thermal.SubMeasurement;
import app.thermal.settings.ThermalSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasurementManagerImpl
  implements IMeasurementManager, DeviceListener
{
  /**
   * History entries received since the last syncStarted, newest first because each is inserted at
   * index 0; syncFinished merges them.
   */
  private List<DistanceMeasurement> downloadedMeasurements;
  private List<DistanceMeasurement> measurements;
  /**
   * Merge workspace: syncStarted fills it with a copy of measurements, and syncFinished adds new
   * downloads to it and copies it back.
   */
  private List<DistanceMeasurement> uniqueMeasurements;
  /**
   * Cache of the last getCurrentProject result; setProjectIdentifier, deleteMeasurement and
   * editMeasurementName read it without refreshing, and it is null until a refresh happens.
   */
  private ProjectModel currentProject;
  private final Object syncMeasurements = new Object();
  
  private final File documentsFolder;
  
  /**
   * Set by each change and cleared by saveMeasurements before writing; volatile because
   * syncFinished sets it on a worker thread.
   */
  private volatile boolean isDirty = false;
  
  private final MeasurementHandler measurementHandler = new MeasurementHandler(this);
  
  private MeasurementManagerImpl(Context context, BluetoothManager bluetoothManager)
  {
    this.measurements = new ArrayList<>();
    this.uniqueMeasurements = new ArrayList<>();
    this.downloadedMeasurements = new ArrayList<>();
    this.documentsFolder = ThermalUtils.getNoMediaDir(context);
    File measurementsFile = new File(this.documentsFolder, "measurements.json");
    // Loading happens before any listener can register, so the initial load sends no notification;
    // fromJSON ignores a null object.
    fromJSON(ThermalUtils.readJsonFile(measurementsFile));
    // Without a BluetoothManager the instance still loads and saves but never receives device
    // callbacks.
    if (bluetoothManager != null) {
      bluetoothManager.addListener(this);
    }
    // A GLM history download (GLMDeviceController) reports on GLM_HISTORY_DOWNLOAD_STATUS: the
    // request of its first page starts the sync, its completion merges the downloaded entries.
    ContextCompat.registerReceiver(context.getApplicationContext(), new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context receiverContext, Intent intent)
      {
        // A missing status extra reads as 0, which matches neither branch, so such broadcasts are
        // ignored.
        int status = intent.getIntExtra("DOWNLOAD_STATUS", 0);
        // Only progress exactly 0 starts a sync, so later pages of the same download do not wipe
        // the buffer.
        if ((status == 1) && (intent.getIntExtra("DOWNLOAD_PROGRESS", -1) == 0)) {
          syncStarted();
        } else if (status == 2) {
          syncFinished();
        }
      }
    }, new IntentFilter("GLM_HISTORY_DOWNLOAD_STATUS"), ContextCompat.RECEIVER_NOT_EXPORTED);
  }
  
  // Adds a stored measurement unless an equal one is already in the list.
  private void addMeasurement(JSONArray jsonArray, int index)
  {
    DistanceMeasurement measurement = DistanceMeasurement.fromJSON(jsonArray.optJSONObject(index));
    // Entries that fail to parse or have result type 0 are dropped.
    if ((measurement == null) || (measurement.getResultType() == 0)) {
      return;
    }
    if (this.measurements.size() == 0)
    {
      // Each stored entry is appended, so file order A,B,C loads as A,B,C.
      this.measurements.add(measurement);
      return;
    }
    // Duplicate check against entries already loaded: two entries with result 2.5, value1 1.0,
    // value2 1.5 and type 3 load once. For type 10 only the result value counts, so a second
    // type-10 entry with result 4.2 is skipped even if its other values differ. Float.compare
    // treats NaN as equal to NaN but 0.0 as different from -0.0.
    for (int i = 0; i < this.measurements.size(); i++)
    {
      if (((Float.compare(measurement.getResultValue().floatValue(), this.measurements.get(i).getResultValue().floatValue()) == 0) && (Float.compare(measurement.getValue1().floatValue(), this.measurements.get(i).getValue1().floatValue()) == 0) && (Float.compare(measurement.getValue2().floatValue(), this.measurements.get(i).getValue2().floatValue()) == 0) && (Float.compare(measurement.getResultType(), this.measurements.get(i).getResultType()) == 0)) || ((measurement.getResultType() == 10) && (Float.compare(measurement.getResultValue().floatValue(), this.measurements.get(i).getResultValue().floatValue()) == 0))) {
        return;
      }
    }
    this.measurements.add(measurement);
  }
  
  private ProjectModel getCurrentProject()
  {
    // Re-reads the selected project on every call and overwrites the cache, so getMeasurements
    // refreshes it repeatedly.
    this.currentProject = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());
    return this.currentProject;
  }
  
  @Override
  public LengthUnit getUnit()
  {
    return getAppSettings().unit;
  }
  
  @Override
  public int getUnitPrecision()
  {
    return getAppSettings().decimalPlaces;
  }
  
  private static AppSettings getAppSettings()
  {
    // The unit and precision are read from the settings on each call, with no local copy; a
    // settings object that is not a ThermalSettings throws ClassCastException here.
    return ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity)).getFlags();
  }
  
  /**
   * The constructor is private, so this is the only way in; each call loads the file again and
   * registers another broadcast receiver.
   */
  public static IMeasurementManager newInstance(Context context, BluetoothManager bluetoothManager)
  {
    return new MeasurementManagerImpl(context, bluetoothManager);
  }
  
  private void sendChangedNotification()
  {
    this.measurementHandler.sendChangedNotification();
  }
  
  private void setProjectIdentifier(DistanceMeasurement measurement)
  {
    // Without a current project the measurement gets no project identifier and appears only in the
    // global list.
    if (this.currentProject != null)
    {
      measurement.setProjectId(this.currentProject.getIdentifier());
      measurement.addProjectIdentifier(this.currentProject.getIdentifier());
      this.currentProject.setModified(true);
    }
  }
  
  private JSONObject toJSON()
  {
    JSONObject jsonObject = new JSONObject();
    // If a JSONException occurs, the object is returned as built so far and the error is only
    // logged.
    try
    {
      JSONArray jsonArray = new JSONArray();
      synchronized (this.syncMeasurements)
      {
        for (DistanceMeasurement measurement : this.measurements) {
          jsonArray.put(measurement.toJSON());
        }
      }
      jsonObject.put("measurements", jsonArray);
    }
    catch (JSONException e)
    {
      Log.e("MeasurementManagerImpl", "JSONException ", e);
    }
    return jsonObject;
  }
  
  @Override
  public void addObjectReference(String projectId, String objectId, DistanceMeasurement measurement)
  {
    // contains relies on equals; a measurement not in the list is ignored with no save or
    // notification.
    if ((this.measurements != null) && (this.measurements.contains(measurement)))
    {
      String resultValue = String.valueOf(measurement.getResultValue());
      Log.e("meas manager impl ", "addObjectReference: -- objectId " + objectId + resultValue);
      measurement.addObjectIdentifiers(projectId, objectId);
      this.isDirty = true;
      sendChangedNotification();
      saveMeasurements();
    }
  }
  
  @Override
  public void connectivityStatusChanged(int status) {}
  
  @Override
  public void deleteMeasurement(List<DistanceMeasurement> list, int index)
  {
    // Depends on the cached currentProject; while it is null the call does nothing.
    if ((list != null) && (index <= list.size()) && (this.currentProject != null))
    {
      this.currentProject.setModified(true);
      deleteProjectReference(this.currentProject.getIdentifier(), list.get(index));
    }
  }
  
  @Override
  public void deleteObjectReference(String projectId, String objectId, boolean flag)
  {
    if (this.measurements != null)
    {
      // Only measurements tagged with projectId are touched, but the list is marked dirty and
      // saved even when none matched.
      for (DistanceMeasurement measurement : this.measurements)
      {
        if (measurement.isProjectIdExists(projectId)) {
          measurement.removeObjectReferenceFromProject(projectId, objectId, flag);
        }
      }
      this.isDirty = true;
      sendChangedNotification();
      saveMeasurements();
    }
  }
  
  @Override
  public void deleteProjectReference(String projectId, DistanceMeasurement measurement)
  {
    // Only this project's tag is removed; the measurement stays in the global list and in the
    // file.
    if (measurement.isProjectIdExists(projectId)) {
      measurement.removeProjectReference(projectId);
    }
    this.isDirty = true;
    sendChangedNotification();
    saveMeasurements();
  }
  
  @Override
  public void didReceiveGISMeasurement(ThermoMeasurement measurement) {}
  
  @Override
  public void didReceiveGISPicture(ThermoMeasurement measurement, byte[] pictureData) {}
  
  @Override
  public void didReceiveGLMMeasurement(DistanceMeasurement measurement, boolean downloaded)
  {
    // Result type 22 is ignored entirely: it is not stored, saved or notified.
    if (measurement.getResultType() == 22) {
      return;
    }
    this.currentProject = getCurrentProject();
    synchronized (this.syncMeasurements)
    {
      // With an empty list, even a downloaded measurement goes straight into measurements as well
      // as into the buffer.
      if (this.measurements.size() == 0)
      {
        this.measurements.add(0, measurement);
        if (downloaded) {
          this.downloadedMeasurements.add(0, measurement);
        } else {
          setProjectIdentifier(measurement);
        }
      }
      else if (downloaded)
      {
        // Downloaded entries only go into the buffer here; syncFinished later stores, saves and
        // notifies them.
        this.downloadedMeasurements.add(0, measurement);
      }
      else if ((Float.compare(measurement.getResultValue().floatValue(), this.measurements.get(0).getResultValue().floatValue()) != 0) || (Float.compare(measurement.getValue1().floatValue(), this.measurements.get(0).getValue1().floatValue()) != 0) || (Float.compare(measurement.getValue2().floatValue(), this.measurements.get(0).getValue2().floatValue()) != 0) || (Float.compare(measurement.getResultType(), this.measurements.get(0).getResultType()) != 0))
      {
        // A live reading is stored only if its result, value1, value2 or type differs from the
        // entry at index 0. For example, 3.2 received twice in a row is stored once, but 3.2, 4.0,
        // 3.2 gives three entries.
        this.measurements.add(0, measurement);
        setProjectIdentifier(measurement);
      }
    }
    if (!downloaded)
    {
      this.isDirty = true;
      sendChangedNotification();
      saveMeasurements();
    }
  }
  
  @Override
  public void editMeasurementName(List<DistanceMeasurement> list, SubMeasurement itemType, int index, int itemIndex, String name)
  {
    // Names are compared with equals, so an unchanged name returns early without marking anything
    // dirty.
    if ((list != null) && (index <= list.size()))
    {
      // NONE renames the result itself; the other SubMeasurement values rename one of the three
      // parts.
      if (itemType == SubMeasurement.NONE)
      {
        if (list.get(index).getResultName().equals(name)) {
          return;
        }
        list.get(index).setResultName(name);
      }
      else
      {
        // Ordinals 1 to 3 pick name1 to name3. Reordering SubMeasurement changes which
        // name gets edited.
        switch (itemType.ordinal())
        {
        case 1: 
          if (list.get(index).getName1().equals(name)) {
            return;
          }
          list.get(index).setName1(name);
          break;
        case 2: 
          if (list.get(index).getName2().equals(name)) {
            return;
          }
          list.get(index).setName2(name);
          break;
        case 3: 
          if (list.get(index).getName3().equals(name)) {
            return;
          }
          list.get(index).setName3(name);
          break;
        default: 
          break;
        }
      }
      if (this.currentProject != null) {
        this.currentProject.setModified(true);
      }
      // Unlike the other changes, renaming saves but sends no change notification.
      this.isDirty = true;
      saveMeasurements();
    }
  }
  
  @Override
  public void fromJSON(JSONObject jsonObject)
  {
    if (jsonObject == null) {
      return;
    }
    JSONArray jsonArray = jsonObject.optJSONArray("measurements");
    if (jsonArray == null) {
      return;
    }
    synchronized (this.syncMeasurements)
    {
      // Every entry passes through the duplicate check against what is already held, so a second
      // call merges instead of replacing.
      for (int i = 0; i < jsonArray.length(); i++) {
        addMeasurement(jsonArray, i);
      }
    }
  }
  
  @Override
  public int getCount()
  {
    synchronized (this.syncMeasurements)
    {
      return this.measurements.size();
    }
  }
  
  @Override
  public List<DistanceMeasurement> getGlobalMeasurementsList()
  {
    synchronized (this.syncMeasurements)
    {
      // Sorts the shared list in place with comparator 2 and returns the internal list, not a
      // copy, so changes made through it reach what toJSON writes.
      Collections.sort(this.measurements, DistanceMeasurement.getComparator(2));
      return this.measurements;
    }
  }
  
  @Override
  public List<DistanceMeasurement> getMeasurements()
  {
    ArrayList<DistanceMeasurement> projectMeasurements;
    synchronized (this.syncMeasurements)
    {
      // A new list holding each measurement whose project identifiers include the current
      // project's identifier; it is empty when no project is selected.
      projectMeasurements = new ArrayList<>();
      for (int i = 0; i < this.measurements.size(); i += 1) {
        if (getCurrentProject() != null) {
          if (this.measurements.get(i).getProjectIdentifiers() != null) {
            for (int j = 0; j < this.measurements.get(i).getProjectIdentifiers().size(); j += 1) {
              if (((String)this.measurements.get(i).getProjectIdentifiers().get(j)).equals(getCurrentProject().getIdentifier())) {
                projectMeasurements.add(this.measurements.get(i));
              }
            }
          }
        }
      }
    }
    return projectMeasurements;
  }
  
  @Override
  public void onDeviceConnected(BleDevice device) {}
  
  @Override
  public void onDeviceDisconnected() {}
  
  @Override
  public void onDeviceListChanged(ArrayList<BleDevice> devices) {}
  
  @Override
  public void onGISPictureProgress(int progress) {}
  
  @Override
  public void onMeasurementResult(DistanceMeasurement measurement) {}
  
  @Override
  public void registerChangedNotification(MeasurementResultListener listener)
  {
    this.measurementHandler.registerChangedNotification(listener);
  }
  
  @Override
  public void saveMeasurements()
  {
    if (this.isDirty)
    {
      // The flag is cleared before the write, so a concurrent change sets it again and is saved by
      // the next call.
      this.isDirty = false;
      File measurementsFile = new File(this.documentsFolder, "measurements.json");
      ThermalUtils.writeJsonToFile(toJSON(), measurementsFile);
    }
  }
  
  // Merges downloaded measurements into the unique list and replaces the stored list with it.
  public void syncFinished()
  {
    // The merge runs on a new thread, away from the broadcast receiver; the lock is held only
    // during the merge, and notification and saving follow after it is released.
    new Thread()
    {
      @Override
      public void run()
      {
        synchronized (MeasurementManagerImpl.this.syncMeasurements)
        {
        boolean isNew = true;
        for (int j = 0; j < MeasurementManagerImpl.this.downloadedMeasurements.size(); j++)
        {
          // Each downloaded entry is compared with every unique entry using the same rules as
          // addMeasurement; on a match the existing entry is tagged with the current project
          // instead of being added.
          int k = 0;
          while (k < MeasurementManagerImpl.this.uniqueMeasurements.size())
          {
            if (MeasurementManagerImpl.this.downloadedMeasurements.get(j).getResultType() == 10)
            {
              if (Float.compare(MeasurementManagerImpl.this.downloadedMeasurements.get(j).getResultValue().floatValue(), MeasurementManagerImpl.this.uniqueMeasurements.get(k).getResultValue().floatValue()) == 0)
              {
                MeasurementManagerImpl.this.setProjectIdentifier(MeasurementManagerImpl.this.uniqueMeasurements.get(k));
                isNew = false;
                break;
              }
            }
            else if ((Float.compare(MeasurementManagerImpl.this.downloadedMeasurements.get(j).getResultValue().floatValue(), MeasurementManagerImpl.this.uniqueMeasurements.get(k).getResultValue().floatValue()) == 0) && (Float.compare(MeasurementManagerImpl.this.downloadedMeasurements.get(j).getValue1().floatValue(), MeasurementManagerImpl.this.uniqueMeasurements.get(k).getValue1().floatValue()) == 0) && (Float.compare(MeasurementManagerImpl.this.downloadedMeasurements.get(j).getValue2().floatValue(), MeasurementManagerImpl.this.uniqueMeasurements.get(k).getValue2().floatValue()) == 0) && (Float.compare(MeasurementManagerImpl.this.downloadedMeasurements.get(j).getResultType(), MeasurementManagerImpl.this.uniqueMeasurements.get(k).getResultType()) == 0))
            {
              MeasurementManagerImpl.this.setProjectIdentifier(MeasurementManagerImpl.this.uniqueMeasurements.get(k));
              isNew = false;
              break;
            }
            k += 1;
            // Reset after each mismatch, so isNew reflects only whether the entry matched
            // something in this scan.
            isNew = true;
          }
          // New entries go to the front. Example: downloads received as D1 then D2 sit in the
          // buffer as [D2, D1], so starting from [O1] the result is [D2, O1] and then [D1, D2,
          // O1].
          if (isNew)
          {
            MeasurementManagerImpl.this.setProjectIdentifier(MeasurementManagerImpl.this.downloadedMeasurements.get(j));
            MeasurementManagerImpl.this.uniqueMeasurements.add(0, MeasurementManagerImpl.this.downloadedMeasurements.get(j));
          }
        }
        // measurements is replaced in place by the merged list, so other holders of this list see
        // the new contents.
        MeasurementManagerImpl.this.measurements.clear();
        MeasurementManagerImpl.this.measurements.addAll(MeasurementManagerImpl.this.uniqueMeasurements);
        }
        MeasurementManagerImpl.this.isDirty = true;
        MeasurementManagerImpl.this.sendChangedNotification();
        MeasurementManagerImpl.this.saveMeasurements();
      }
    }.start();
  }
  
  public void syncStarted()
  {
    synchronized (this.syncMeasurements)
    {
      // Takes the snapshot that syncFinished merges into and empties the buffer for the new
      // download.
      this.downloadedMeasurements.clear();
      this.uniqueMeasurements.clear();
      this.uniqueMeasurements.addAll(this.measurements);
    }
  }
  
  @Override
  public void unregisterChangedNotification(MeasurementResultListener listener)
  {
    this.measurementHandler.unregisterChangedNotification(listener);
  }
  
  /**
   * Delivers change notifications to listeners on the main thread, merging bursts of changes into
   * one.
   */
  public static class MeasurementHandler
    extends Handler
  {
    private static final int MSG_NOTIFY = 1;
    /**
     * Null whenever no listener is registered, which turns sendChangedNotification into a no-op.
     */
    private CopyOnWriteArrayList<MeasurementResultListener> listeners;
    private final MeasurementManagerImpl manager;
    private final Object syncListener = new Object();
    
    public MeasurementHandler(MeasurementManagerImpl manager)
    {
      // Bound to the main looper, so listeners run on the main thread even when syncFinished
      // notifies from its worker thread.
      super(Looper.getMainLooper());
      this.manager = manager;
    }
    
    private Iterator<MeasurementResultListener> getIterator()
    {
      synchronized (this.syncListener)
      {
        if (this.listeners != null) {
          // A CopyOnWriteArrayList iterator walks a snapshot, so listeners registered or removed
          // during delivery do not disturb it.
          return this.listeners.iterator();
        }
      }
      return null;
    }
    
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      Iterator<MeasurementResultListener> iterator = getIterator();
      if (iterator == null) {
        return;
      }
      while (iterator.hasNext())
      {
        MeasurementResultListener listener = iterator.next();
        // Each listener must be a MenuValueView, or this cast throws ClassCastException.
        MenuValueView view = (MenuValueView)listener;
        // The shared list is sorted again before each refresh, so the view reads it in comparator
        // order.
        this.manager.getGlobalMeasurementsList();
        view.refreshValues();
      }
    }
    
    public void registerChangedNotification(MeasurementResultListener listener)
    {
      synchronized (this.syncListener)
      {
        if (this.listeners == null) {
          this.listeners = new CopyOnWriteArrayList<>();
        }
        // A listener registered twice is notified only once.
        if (!this.listeners.contains(listener)) {
          this.listeners.add(listener);
        }
      }
    }
    
    public void sendChangedNotification()
    {
      synchronized (this.syncListener)
      {
        if (this.listeners != null)
        {
          // Dropping the pending message merges bursts: three changes made before the main thread
          // runs cause a single refresh.
          removeMessages(1);
          sendEmptyMessage(1);
        }
      }
    }
    
    public void unregisterChangedNotification(MeasurementResultListener listener)
    {
      synchronized (this.syncListener)
      {
        if (this.listeners != null)
        {
          this.listeners.remove(listener);
          // When the last listener is removed the list becomes null, so later changes post no
          // messages.
          if (this.listeners.size() == 0) {
            this.listeners = null;
          }
        }
      }
    }
  }
}
