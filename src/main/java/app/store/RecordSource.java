/*
 * Declares lookups keyed by Name that return a JavaField, a JavaRecordComponent or a raw
 * Collection, plus raw key, value and entry sets whose elements callers must cast.
 */
package app.store;

import naming.Name;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaRecordComponent;

import java.util.Collection;
import java.util.Set;

public interface RecordSource {

    Set keySet();

    JavaField getDetail(Name name);

    Set values();

    Collection getByIds(Name name);

    Set getEntries();

    JavaRecordComponent getById(Name name);
}
