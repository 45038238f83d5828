package app.store;

import naming.Name;

import records.RecordDetail;
import records.RecordSummary;

import java.util.Collection;
import java.util.Set;

public interface RecordSource {

    /**
     * Collections are raw types, so callers must cast the elements themselves.
     */
    Set keySet();

    RecordDetail getDetail(Name name);

    Set values();

    Collection getByIds(Name name);

    Set getEntries();

    RecordSummary getById(Name name);
}
