package com.bosch.ptmt.thermal.model.measurement;

import app.ui2.ThermalUtils;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DistanceMeasurement class represents a combined measurement,
 * built from up to 3 measurement values and an operator for calculation
 */

public class DistanceMeasurement implements Serializable {

    public static final int OPERATOR_NONE = 0;
    public static final int OPERATOR_PLUS = 1;
    public static final int OPERATOR_MINUS = 2;
    public static final int OPERATOR_DIVIDE = 3;
    public static final int OPERATOR_MULTIPLY = 4;
    public static final int OPERATOR_SIN = 5;
    public static final int OPERATOR_COS = 6;
    public static final int OPERATOR_SQRT = 7;

    public static final int DIMENSION_UNKNOWN = 0;
    public static final int DIMENSION_DISTANCE = 1;
    public static final int DIMENSION_AREA = 2;
    public static final int DIMENSION_VOLUME = 3;
    public static final int DIMENSION_ANGLE = 4;

    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_CREATED = 2;
    private static final int SORT_BY_MODIFIED = 3;

    /**
     * Returns a comparator that compares {@code DistanceMeasurement}s
     * in the order indicated by {@code sortOption}. Only the created and
     * the modified date are compared; for any other option all elements
     * compare as equal. A negative {@code sortOption} reverses the order.
     *
     * @param sortOption Define the compare-field, SORT_BY_CREATED
     *                   and SORT_BY_MODIFIED will be accepted here
     * @return a comparator that compares {@code DistanceMeasurement}s.
     */
    public static Comparator<DistanceMeasurement> getComparator(final int sortOption) {
        final Comparator<DistanceMeasurement> comparatorName = new Comparator<DistanceMeasurement>() {
            @Override
            public int compare(DistanceMeasurement first, DistanceMeasurement second) {
                // Both sort keys put the newest first for a positive option; a negative option
                // reverses that. The sign of sortOption is dropped before choosing the field.
                switch (Math.abs(sortOption)) {
                    case SORT_BY_CREATED:
                        // second is compared to first, so for SORT_BY_CREATED a later created date
                        // sorts earlier. Both created dates must be non-null here.
                        return getCreatedDate2(second).compareTo(getCreatedDate2(first)) * (sortOption > 0 ? 1 : -1);
                    case SORT_BY_MODIFIED:
                        // The operands are the other way round from the created case and the sign
                        // factor is flipped, so a positive option again puts the newest modified
                        // date first.
                        return getModifiedDate2(first).compareTo(getModifiedDate2(second)) * (sortOption > 0 ? -1 : 1);
                    default:
                        // Any other option, including SORT_BY_NAME, makes all items equal, so a
                        // stable sort keeps the input order.
                        return 0;
                }
            }
        };
        return comparatorName;
    }

    private static final long serialVersionUID = 1L;

    private long id = 0;
    private Date createdDate;
    private Date modifiedDate;
    private String projectId = "";
    private Long deviceId;
    private String resultName = "";
    private Float resultValue;
    private int resultType;
    private Long resultTimestamp;
    private int operator;
    private Float value1 = 0f;
    private Float value2 = 0f;
    private Float value3 = 0f;
    private int type1;
    private int type2;
    private int type3;
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private Long timestamp1;
    private Long timestamp2;
    private Long timestamp3;
    private boolean resultManual = false;
    private boolean value1Manual = false;
    private boolean value2Manual = false;
    private boolean value3Manual = false;
    private Map<String, List<String>> projectIdentifierMap = new HashMap<String, List<String>>();
    private List<String> projectIdentifiers = new ArrayList<String>();

    /**
     * Constructor to create a {@code DistanceMeasurement} object
     */
    public DistanceMeasurement() {
        super();
    }

    /**
     * Constructor to create a {@code DistanceMeasurement} object by an existing
     * {@code DistanceMeasurement} object.
     *
     * @param distanceMeasurement The base object-value for the new one
     */
    public DistanceMeasurement(DistanceMeasurement distanceMeasurement) {
        // The project identifier map and list are not copied; the copy starts with empty ones. The
        // Date fields refer to the same Date instances as the source.
        super();
        setId(distanceMeasurement.getId());
        setDeviceId(distanceMeasurement.getDeviceId());
        setCreatedDate(distanceMeasurement.getCreatedDate());
        setModifiedDate(distanceMeasurement.getModifiedDate());
        setProjectId(distanceMeasurement.getProjectId());
        setResultName(distanceMeasurement.getResultName());
        setResultValue(distanceMeasurement.getResultValue());
        setResultType(distanceMeasurement.getResultType());
        setResultTimestamp(distanceMeasurement.getResultTimestamp());
        setValue1(distanceMeasurement.getValue1());
        setValue2(distanceMeasurement.getValue2());
        setValue3(distanceMeasurement.getValue3());
        setType1(distanceMeasurement.getType1());
        setType2(distanceMeasurement.getType2());
        setType3(distanceMeasurement.getType3());
        setName1(distanceMeasurement.getName1());
        setName2(distanceMeasurement.getName2());
        setName3(distanceMeasurement.getName3());
        setTimestamp1(distanceMeasurement.getTimestamp1());
        setTimestamp2(distanceMeasurement.getTimestamp2());
        setTimestamp3(distanceMeasurement.getTimestamp3());
        setOperator(distanceMeasurement.getOperator());
        setResultManual(distanceMeasurement.isResultManual());
        setValue1Manual(distanceMeasurement.isValue1Manual());
        setValue2Manual(distanceMeasurement.isValue2Manual());
        setValue3Manual(distanceMeasurement.isValue3Manual());
    }

    public static Date getCreatedDate2(DistanceMeasurement distanceMeasurement) {
        return distanceMeasurement.createdDate;
    }

    public static Date getModifiedDate2(DistanceMeasurement distanceMeasurement) {
        return distanceMeasurement.modifiedDate;
    }

    /**
     * Creates a {@code DistanceMeasurement} object from an
     * {@code JSONObject}
     *
     * @param json A jsonObject, which value is set to a new object
     * @return The new {@code DistanceMeasurement} object, filled up to the
     *         first missing required value
     */
    public static DistanceMeasurement fromJSON(JSONObject json) {
        DistanceMeasurement newObj = null;
        // Keys read with get* are required. They throw JSONException when missing or of the wrong
        // type, and the catch then returns the object filled only up to that key.
        try {
            newObj = new DistanceMeasurement();
            newObj.setId(json.optLong("id"));
            // createdDate is required, so if it fails, every later field stays at its default.
            newObj.setCreatedDate(ThermalUtils.parseDate(json.getString("createdDate")));
            newObj.setModifiedDate(ThermalUtils.parseDate(json.optString("modifiedDate")));
            newObj.setProjectId(json.optString("projectID"));
            // optLong gives 0 for a missing key, so deviceId becomes 0 rather than null. The same
            // holds for timestamp1 to timestamp3 below.
            newObj.setDeviceId(json.optLong("deviceID"));
            newObj.setResultName(json.optString("resultName"));
            // resultValue, resultType and resultTimestamp are required as well. A failure here
            // leaves the operator, values and project data unset.
            newObj.setResultValue((float) json.getDouble("resultValue"));
            newObj.setResultType(json.getInt("resultType"));
            newObj.setResultTimestamp(json.getLong("resultTimestamp"));
            newObj.setOperator(json.optInt("operator"));
            // A missing key falls back to 0, the same as the 0f field default.
            newObj.setValue1((float) json.optDouble("value1", 0));
            newObj.setValue2((float) json.optDouble("value2", 0));
            newObj.setValue3((float) json.optDouble("value3", 0));
            newObj.setType1(json.optInt("type1"));
            newObj.setType2(json.optInt("type2"));
            newObj.setType3(json.optInt("type3"));
            newObj.setName1(json.optString("name1"));
            newObj.setName2(json.optString("name2"));
            newObj.setName3(json.optString("name3"));
            newObj.setTimestamp1(json.optLong("timestamp1"));
            newObj.setTimestamp2(json.optLong("timestamp2"));
            newObj.setTimestamp3(json.optLong("timestamp3"));
            newObj.setResultManual(json.optBoolean("resultManual"));
            newObj.setValue1Manual(json.optBoolean("value1Manual"));
            newObj.setValue2Manual(json.optBoolean("value2Manual"));
            newObj.setValue3Manual(json.optBoolean("value3Manual"));

            // projectIds must be read before projectIdentifiersList, because the loop below looks
            // up lists only for keys already in projectIdentifiers.
            JSONArray projectIds = json.optJSONArray("projectIds");
            if (projectIds != null) {
                for (int i = 0; i < projectIds.length(); i++) {
                    String currentProjectId = projectIds.optString(i);
                    if (currentProjectId != null) {
                        newObj.projectIdentifiers.add(currentProjectId);
                    }
                }
            }

            JSONArray projectIdentifiersList = json.optJSONArray("projectIdentifiersList");
            if (projectIdentifiersList != null) {

                for (int i = 0; i < projectIdentifiersList.length(); i++) {
                    JSONObject jsonObject = projectIdentifiersList.optJSONObject(i);

                    for (int j = 0; j < newObj.projectIdentifiers.size(); j++) {
                        String identifiers = jsonObject.optString(newObj.projectIdentifiers.get(j));
                        // Turns the stored list text back into items. For example, ["A","B"]
                        // becomes A,B and then A and B. Identifiers containing commas, quotes or
                        // brackets do not come back unchanged.
                        String[] identifiersAsArray = identifiers.replace("\"", "").replace("[", "").replace("]", "").split(",\\s*");

                        List<String> identifierList = new ArrayList<String>();

                        for (String anIdentifiersAsArray : identifiersAsArray) {
                            // Empty pieces and duplicates are dropped. A key missing from the
                            // object gives "", which still maps that project to an empty list.
                            if (!anIdentifiersAsArray.isEmpty() && !identifierList.contains(anIdentifiersAsArray)) {
                                identifierList.add(anIdentifiersAsArray);
                            }
                        }
                        // A later object in the array replaces the list that an earlier object
                        // stored for the same key.
                        newObj.projectIdentifierMap.put(newObj.projectIdentifiers.get(j), identifierList);
                    }
                }
            }


        } catch (JSONException e) {
            Log.e("DistanceMeasurement ", "JSONException ", e);
        }

        return newObj;
    }

    private Long getDeviceId() {
        return deviceId;
    }

    private Date getModifiedDate() {
        return modifiedDate;
    }

    private String getProjectId() {
        return projectId;
    }

    private boolean isValue1Manual() {
        return value1Manual;
    }

    private boolean isValue2Manual() {
        return value2Manual;
    }

    private boolean isValue3Manual() {
        return value3Manual;
    }

    /**
     * Adds an identifier to this object.
     * The list of identifiers mapped to the given project key is
     * replaced by a new ArrayList, which includes the new projectIdentifier.
     *
     * @param projectKey The key for the mapped identifier
     * @param projectIdentifier A new identifier for the object
     */
    public void addObjectIdentifiers(String projectKey, String projectIdentifier) {
        // A fresh list is built on every call, so a list taken from the map earlier is not
        // updated.
        List<String> identifiers = new ArrayList<String>();

        // Presence is checked by exact key, but the items are gathered from every key that matches
        // ignoring case. For example, {P:[a]} with (P, b) gives {P:[a,b]}, while (p, b) gives
        // {P:[a], p:[b]}.
        if (isProjectIdExists(projectKey)) {
            if (projectIdentifierMap != null && !projectIdentifierMap.isEmpty()) {
                for (Map.Entry<String, List<String>> mapEntry : projectIdentifierMap.entrySet()) {
                    if (mapEntry.getKey().equalsIgnoreCase(projectKey)) {
                        if (mapEntry.getValue() != null) {
                            for (int i = 0; i < mapEntry.getValue().size(); i++) {
                                identifiers.add(mapEntry.getValue().get(i));
                            }
                        }
                    }
                }
            }
            if (!identifiers.contains(projectIdentifier)) {
                identifiers.add(projectIdentifier);
            }
        } else {
            identifiers.add(projectIdentifier);
        }
        if (projectIdentifierMap != null) {
            // This replaces whatever list was stored under the exact key given.
            projectIdentifierMap.put(projectKey, identifiers);
        }
    }

    /**
     * Adds project key to object
     *
     * @param projectKey Adds a new project identifier to the object
     */
    public void addProjectIdentifier(String projectKey) {

        // The key gets the fixed identifier "IDENTIFIER" only when the exact key is absent. An
        // existing key keeps its list.
        if (!isProjectIdExists(projectKey)) {
            addObjectIdentifiers(projectKey, "IDENTIFIER");
        }
    }

    /**
     * Returns date, when {@code DistanceMeasurement} created.
     *
     * @return the created date
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns the local id from object.
     *
     * @return The local id
     */
    public long getId() {
        return id;
    }

    /**
     * Return the name of type1
     * @return String name1
     */
    public String getName1() {
        return name1;
    }

    /**
     * Return the name of type2
     * @return String name2
     */
    public String getName2() {
        return name2;
    }

    /**
     * Return the name of type3
     * @return String name3
     */
    public String getName3() {
        return name3;
    }

    /**
     * Returns the operator, which configure the calculation
     * for this {@code DistanceMeasurement} object.
     * The Value can be one of the OPERATOR_* values.
     *
     * @return The operator as int
     */
    public int getOperator() {
        return operator;
    }

    /**
     * Returns the project identifiers of the
     * {@code DistanceMeasurement} object.
     *
     * @return The project identifiers
     */
    public List<String> getProjectIdentifiers() {
        // The list is rebuilt on each call and replaces the field, so a list returned earlier does
        // not follow later changes.
        projectIdentifiers = new ArrayList<String>();

        // With an empty map, the single projectId is used and is also written into the map with
        // "IDENTIFIER", so this getter can change the map.
        if (projectIdentifierMap == null || projectIdentifierMap.size() == 0) {
            if (!projectId.isEmpty()) {
                projectIdentifiers.add(projectId);
                addProjectIdentifier(projectId);
            }
        } else {
            // Keys come in HashMap iteration order, not insertion order.
            for (Map.Entry<String, List<String>> mapEntry : projectIdentifierMap.entrySet()) {
                projectIdentifiers.add(mapEntry.getKey());
            }
        }
        return projectIdentifiers;
    }


    public String getResultName() {
        return this.resultName;
    }

    /**
     * Return the timestamp of the time,
     * when the result was changed
     *
     * @return Unix timestamp if available or {@code null}
     */
    public Long getResultTimestamp() {
        return resultTimestamp;
    }

    /**
     * Returns the type of the result, which
     * was calculated for this {@code DistanceMeasurement} object.
     * The Value can be one of the DIMENSION_* values.
     *
     * @return The result as int
     */
    public int getResultType() {
        return resultType;
    }

    /**
     * Return the calculated result
     *
     * @return Result as float
     */
    public Float getResultValue() {
        return resultValue;
    }

    /**
     * Return the timestamp of the measurement, wich was saved in value1
     *
     * @return Unix timestamp if available or {@code null}
     */
    public Long getTimestamp1() {
        return timestamp1;
    }

    /**
     * Return the timestamp of the measurement, wich was saved in value2
     *
     * @return Unix timestamp if available or {@code null}
     */
    public Long getTimestamp2() {
        return timestamp2;
    }

    /**
     * Return the timestamp of the measurement, wich was saved in value3
     *
     * @return Unix timestamp if available or {@code null}
     */
    public Long getTimestamp3() {
        return timestamp3;
    }

    /**
     * Returns the type of the first measurement-value, which
     * was volved in this {@code DistanceMeasurement} object.
     * The Value can be one of the DIMENSION_* values.
     *
     * @return The type as int
     */
    public int getType1() {
        return type1;
    }

    /**
     * Returns the type of the second measurement-value, which
     * was volved in this {@code DistanceMeasurement} object.
     * The Value can be one of the DIMENSION_* values.
     *
     * @return The type as int
     */
    public int getType2() {
        return type2;
    }

    /**
     * Return the type of the third measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * The Value can be one of the DIMENSION_* values.
     *
     * @return The type as int
     */
    public int getType3() {
        return type3;
    }

    /**
     * Returns the first measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @return The value as float
     */
    public Float getValue1() {
        return value1;
    }

    /**
     * Returns the second measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @return The value as float
     */
    public Float getValue2() {
        return value2;
    }

    /**
     * Returns the third measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @return The value as float
     */
    public Float getValue3() {
        return value3;
    }

    /**
     * Checks if the given project identifier exists in the datastructure
     *
     * @param projectKey The project identifier
     * @return False, if the project identifier was not found or the HashMap is null
     */
    public boolean isProjectIdExists(String projectKey) {
        // This is an exact, case-sensitive match, unlike the key matching ignoring case in
        // addObjectIdentifiers and removeObjectReferenceFromProject.
        boolean isProjectId = false;
        if (projectIdentifierMap != null) {
            isProjectId = projectIdentifierMap.containsKey(projectKey);
        }
        return isProjectId;
    }

    /**
     * Checks if the result is manual changed
     */
    public boolean isResultManual() {
        return this.resultManual;
    }

    /**
     * Remove a objectId from the Map, which contains all
     * objectIds mapped to a projectId.
     *
     * @param projectKey         The mapped projectID,where the objectID will be removed
     * @param deviceId           The objectID, to remove
     * @param removeWithoutItems Removes the project entry, if its list of identifiers is empty afterwards
     */
    public void removeObjectReferenceFromProject(String projectKey, String deviceId, boolean removeWithoutItems) {
        // Both arguments must be non-null. An empty string makes the call do nothing.
        if (projectKey.isEmpty() || deviceId.isEmpty()) {
            return;
        }
        try {
            for (Map.Entry<String, List<String>> mapItem : projectIdentifierMap.entrySet()) {
                if (projectKey.equalsIgnoreCase(mapItem.getKey())) {
                    List<String> mapAttributeRead = mapItem.getValue();
                    if (mapAttributeRead != null) {
                        for (String identifier : mapAttributeRead) {
                            // Only the first identifier that matches ignoring case is removed.
                            // Breaking right after the removal keeps the list iteration from
                            // failing.
                            if (deviceId.equalsIgnoreCase(identifier)) {
                                mapAttributeRead.remove(identifier);
                                break;
                            }
                        }
                    }
                    //Remove the complete entry only if there are no child nodes
                    if (removeWithoutItems && mapAttributeRead != null && mapAttributeRead.size() == 0) {
                        // Removing an entry inside the entry loop makes the next loop step, if
                        // there is one, throw ConcurrentModificationException. The catch below
                        // ends the loop there, so later keys are not visited.
                        projectIdentifierMap.remove(mapItem.getKey());
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e("Distance Measurement ", "removeObjectReferenceFromProject: ", e);
        }
    }

    /**
     * Deletes a the reference from the project,
     * with the given identifier
     *
     * @param projectKey The identifier of the project
     */
    public void removeProjectReference(String projectKey) {
        try {
            if (projectIdentifierMap != null && !projectKey.isEmpty()) {
                // Removal uses the exact key only.
                projectIdentifierMap.remove(projectKey);
                // projectId is cleared as well; if it stayed, getProjectIdentifiers would write it
                // back into an empty map.
                if (getProjectId().equals(projectKey)) {
                    setProjectId("");
                }
            }
        } catch (ConcurrentModificationException e) {
            Log.e("Distance Measurement ", "removeProjectReference: ", e);
        }
    }

    /**
     * Set the created date as {@link Date} object.
     *
     * @param createdDate the new created date to set
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Set the device id.
     *
     * @param deviceId DeviceID from the measurement device
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Set the new localId
     *
     * @param id2 A new local id
     */
    public void setId(long id2) {
        this.id = id2;
    }

    /**
     * Set the date, when the object was updated the last time.
     *
     * @param modifiedDate The date-string as {@link Date} object.
     */
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName1(String Name1){
        this.name1 = Name1;
    }

    public void setName2(String Name2){
        this.name2 = Name2;
    }

    public void setName3(String Name3){
        this.name3 = Name3;
    }
    /**
     * Set the operator, which configure the calculation
     * for this {@code DistanceMeasurement} object.
     * The Value should be one of the OPERATOR_* values.
     *
     * @param operator The operator as int
     */
    public void setOperator(int operator) {
        this.operator = operator;
    }

    /**
     * Set the new projectId of the object.
     * Its the reference id to the project, to which this object
     * belongs.
     *
     * @param projectId2 The new projectID
     */
    public void setProjectId(String projectId2) {
        this.projectId = projectId2;
    }

    /**
     * Set the flag, if the value is manual changed
     *
     * @param resultManual Set the flag
     */
    public void setResultManual(boolean resultManual) {
        this.resultManual = resultManual;
    }

    /**
     * Set the changed result
     */
    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    /**
     * Save a unix timestamp, when the result was changed
     * for this measurement.
     *
     * @param resultTimestamp The timestamp as long
     */
    public void setResultTimestamp(Long resultTimestamp) {
        this.resultTimestamp = resultTimestamp;
    }

    /**
     * Set the type of the result, which
     * was calculated for this {@code DistanceMeasurement} object.
     * The Value should be one of the DIMENSION_* values.
     *
     * @param resultType The type as int
     */
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * Set the calculated result
     *
     * @param result The result as float
     */
    public void setResultValue(Float result) {
        this.resultValue = result;
    }

    /**
     * Save a unix timestamp, when the measurement happen, which was saved as value1
     *
     * @param timestamp The timestamp as long
     */
    public void setTimestamp1(Long timestamp) {
        this.timestamp1 = timestamp;
    }

    /**
     * Save a unix timestamp, when the measurement happen, which was saved as value2
     *
     * @param timestamp The timestamp as long
     */
    public void setTimestamp2(Long timestamp) {
        this.timestamp2 = timestamp;
    }

    /**
     * Save a unix timestamp, when the measurement happen, which was saved as value3
     *
     * @param timestamp The timestamp as long
     */
    public void setTimestamp3(Long timestamp) {
        this.timestamp3 = timestamp;
    }

    /**
     * Set the type of the first measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * The Value should be one of the DIMENSION_* values.
     *
     * @param type The type as int
     */
    public void setType1(int type) {
        this.type1 = type;
    }

    /**
     * Set the type of the second measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * The Value should be one of the DIMENSION_* values.
     *
     * @param type The type as int
     */
    public void setType2(int type) {
        this.type2 = type;
    }

    /**
     * Set the type of the third measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * The Value should be one of the DIMENSION_* values.
     *
     * @param type The type as int
     */
    public void setType3(int type) {
        this.type3 = type;
    }

    /**
     * Set the first measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @param value The value as float
     */
    public void setValue1(Float value) {
        this.value1 = value;
    }

    /**
     * Set the flag, if the measurement value is manual changed
     *
     * @param resultManual Set the flag
     */
    public void setValue1Manual(boolean resultManual) {
        this.value1Manual = resultManual;
    }

    /**
     * Set the second measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @param value The value as float
     */
    public void setValue2(Float value) {
        this.value2 = value;
    }

    /**
     * Set the flag, if the measurement value is manual changed
     *
     * @param resultManual Set the flag
     */
    public void setValue2Manual(boolean resultManual) {
        this.value2Manual = resultManual;
    }

    /**
     * Set the thirs measurement-value, which
     * was involved in this {@code DistanceMeasurement} object.
     * It can be one of resultValues of {@link #getResultValue()} from
     * another linked {@code DistanceMeasurement} object or simply
     * a measurement value.
     *
     * @param value The value as float
     */
    public void setValue3(Float value) {
        this.value3 = value;
    }

    /**
     * Set the flag, if the measurement value is manual changed
     *
     * @param resultManual Set the flag
     */
    public void setValue3Manual(boolean resultManual) {
        this.value3Manual = resultManual;
    }

    /**
     * Export the DistanceMeasurement-Object to a JSON-Object.
     *
     * @return The JSON-Object with all Properties.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        // A JSONException stops the export, and the returned object keeps only the keys written
        // before it.
        try {
            result.put("id", id);
            result.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
            result.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));
            result.put("projectID", projectId);
            // JSONObject.put with a null value removes the key, so a null deviceId, resultValue or
            // timestamp is left out of the output.
            result.put("deviceID", deviceId);
            result.put("resultName", resultName);
            result.put("resultValue", resultValue);
            result.put("resultType", resultType);
            result.put("resultTimestamp", resultTimestamp);
            result.put("operator", operator);
            result.put("value1", value1);
            result.put("value2", value2);
            result.put("value3", value3);
            result.put("type1", type1);
            result.put("type2", type2);
            result.put("type3", type3);
            result.put("name1", name1);
            result.put("name2", name2);
            result.put("name3", name3);
            result.put("timestamp1", timestamp1);
            result.put("timestamp2", timestamp2);
            result.put("timestamp3", timestamp3);
            result.put("resultManual", resultManual);
            result.put("value1Manual", value1Manual);
            result.put("value2Manual", value2Manual);
            result.put("value3Manual", value3Manual);

            JSONArray projectIdentifiersAsJsonArray = new JSONArray();
            // This call must come before the map is written. With an empty map it adds projectId
            // to the map, and that entry is then exported too.
            for (String currentIdentifier : getProjectIdentifiers()) {
                projectIdentifiersAsJsonArray.put(currentIdentifier);
            }
            result.put("projectIds", projectIdentifiersAsJsonArray);

            JSONArray projectIdentifiersListAsJsonArray = new JSONArray();
            JSONObject projectIdentifiersAsJsonObject = new JSONObject();
            if (projectIdentifiers != null) {

                for (Map.Entry<String, List<String>> mapEntry : projectIdentifierMap.entrySet()) {
                    if (mapEntry.getValue() != null) {
                        projectIdentifiersAsJsonObject.put(mapEntry.getKey(), mapEntry.getValue());
                    }
                }
            }
            // All keys go into one object inside a one-element array. fromJSON reads any number of
            // such objects.
            projectIdentifiersListAsJsonArray.put(projectIdentifiersAsJsonObject);
            result.put("projectIdentifiersList", projectIdentifiersListAsJsonArray);

        } catch (JSONException e) {
            Log.e("DistanceMeasurement ", "JSONException ", e);
        }

        return result;
    }
}
