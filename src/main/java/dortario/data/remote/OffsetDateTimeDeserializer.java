/*
 * Gson deserializer for OffsetDateTime that passes the JSON element, target type and context
 * straight to GsonProvider.deserializeDateTime, so the parsing rules live beside the matching
 * serializer's.
 */
package dortario.data.remote;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.time.OffsetDateTime;

public final class OffsetDateTimeDeserializer
        implements JsonDeserializer<OffsetDateTime> {
  @Override
  public final OffsetDateTime deserialize(final JsonElement json, final Type typeOfT,
                                          final JsonDeserializationContext context) {
    return GsonProvider.deserializeDateTime(json, typeOfT, context);
  }
}
