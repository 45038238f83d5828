/*
 * Gson serializer for OffsetDateTime that passes the value, source type and context straight to
 * GsonProvider.serializeDateTime, so the output format is set next to the matching deserializer's.
 */
package dortario.data.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.OffsetDateTime;

public final class OffsetDateTimeSerializer
        implements JsonSerializer<OffsetDateTime> {
  @Override
  public final JsonElement serialize(final OffsetDateTime src, final Type typeOfSrc,
                                     final JsonSerializationContext context) {
    return GsonProvider.serializeDateTime(src, typeOfSrc, context);
  }
}
