/*
 * Contract for the distance-measurement store used by screens: reading every stored measurement or
 * the current project's subset, renaming, adding and removing project and object references,
 * loading from JSON, saving and listening for changes. In MeasurementManagerImpl, getMeasurements
 * filters by the selected project while getGlobalMeasurementsList returns the whole list.
 */
package com.bosch.ptmt.thermal.measurement;

import app.ui2.MeasurementResultListener;
import app.thermal.LengthUnit;
import app.thermal.SubMeasurement;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import java.util.List;

import org.json.JSONObject;

public abstract interface IMeasurementManager
{
  public abstract void addObjectReference(String projectId, String objectId, DistanceMeasurement measurement);
  
  public abstract void deleteMeasurement(List<DistanceMeasurement> list, int index);
  
  public abstract void deleteObjectReference(String projectId, String objectId, boolean flag);
  
  public abstract void deleteProjectReference(String projectId, DistanceMeasurement measurement);
  
  public abstract void editMeasurementName(List<DistanceMeasurement> list, SubMeasurement itemType, int index, int itemIndex, String name);

  /**
   * In MeasurementManagerImpl this adds entries to those already held, skipping duplicates,
   * instead of replacing them.
   */
  public abstract void fromJSON(JSONObject jsonObject);
  
  public abstract int getCount();
  
  public abstract List<DistanceMeasurement> getGlobalMeasurementsList();
  
  public abstract List<DistanceMeasurement> getMeasurements();
  
  public abstract void registerChangedNotification(MeasurementResultListener listener);
  
  /**
   * In MeasurementManagerImpl this writes only when an earlier change marked the data dirty;
   * otherwise it does nothing.
   */
  public abstract void saveMeasurements();
  
  public abstract void unregisterChangedNotification(MeasurementResultListener listener);

  /**
   * The length unit measurements are shown in: the app-wide unit of the settings.
   */
  public abstract LengthUnit getUnit();

  /**
   * The number of decimals measurements are shown with: the app-wide setting.
   */
  public abstract int getUnitPrecision();
}
