/*
 * Tests of the database converters and the shared Gson instance. Dates must survive a round trip
 * with their offset and milliseconds, an empty list is stored as null and a null value reads back
 * as an empty list, and promotion types map to their lower-case JSON value.
 */
package dortario.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dortario.data.remote.GsonProvider;
import dortario.model.PromotionType;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class ConvertersTest {

    private final Converters converters = new Converters();

    @Test
    public void datesRoundTripWithTheirOffset() {
        // A fraction of 250_000_000 nanoseconds and a +05:30 offset check that both survive
        // storage.
        OffsetDateTime date = OffsetDateTime.of(2024, 3, 1, 12, 30, 5, 250_000_000, ZoneOffset.ofHoursMinutes(5, 30));
        String stored = converters.dateToJsonString(date);
        // The stored form keeps milliseconds and writes the offset without a colon, here +0530.
        assertEquals("2024-03-01T12:30:05.250+0530", stored);
        assertEquals(date, converters.jsonStringToDate(stored));
        // The text "null", as opposed to a Java null, reads back as no date.
        assertNull(converters.jsonStringToDate("null"));
    }

    @Test
    public void gsonWritesAndReadsDatesInTheStoredPattern() {
        OffsetDateTime date = OffsetDateTime.of(2024, 3, 1, 12, 30, 5, 0, ZoneOffset.UTC);
        // With a zero offset the Gson form ends in Z rather than +0000, and it keeps .000 for
        // whole seconds.
        String json = GsonProvider.INSTANCE.getGson().toJson(date);
        assertEquals("\"2024-03-01T12:30:05.000Z\"", json);
        assertEquals(date, GsonProvider.INSTANCE.getGson().fromJson(json, OffsetDateTime.class));
    }

    @Test
    public void emptyListsAreStoredAsNullAndReadBackEmpty() {
        // An empty list is stored as null, and a null stored value reads back as an empty list
        // rather than null.
        assertNull(converters.promotionTargetListToJsonString(Collections.emptyList()));
        assertTrue(converters.jsonStringToPromotionTargetList(null).isEmpty());
        String stored = converters.stringListToJsonString(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), converters.jsonStringToStringList(stored));
    }

    @Test
    public void promotionTypesRoundTripThroughTheirJsonValue() {
        assertEquals("hero", converters.fromPromotionType(PromotionType.HERO));
        assertEquals(PromotionType.HERO, converters.toPromotionType("hero"));
        // An empty string maps to no type instead of throwing.
        assertNull(converters.toPromotionType(""));
    }
}
