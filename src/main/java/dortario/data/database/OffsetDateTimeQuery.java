/*
 * Wraps OffsetDateTime.from as a TemporalQuery; the conversion throws DateTimeException when the
 * accessor lacks a date, time or offset.
 */
package dortario.data.database;

import java.time.OffsetDateTime;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class OffsetDateTimeQuery implements TemporalQuery<OffsetDateTime> {

  @Override public final OffsetDateTime queryFrom(TemporalAccessor temporal) {
    return OffsetDateTime.from(temporal);
  }
}
