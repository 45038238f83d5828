/*
 * Checks MetadataVersion.INSTANCE, which these asserts pin at 1.0.7. isAtLeast compares components
 * in order, so it is true for 1.0.7 and 0.9.9 and false for 1.0.8 and 1.1.0. Equality and hashCode
 * match an equal three-part version, while a fourth component of 1 makes the versions unequal.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import metadata.MetadataVersion;
import org.junit.Test;

public class BinaryVersionTest {

    @Test
    public void isAtLeastComparesMajorThenMinorThenPatch() {
        MetadataVersion version = MetadataVersion.INSTANCE;
        assertTrue(version.isAtLeast(1, 0, 7));
        assertTrue(version.isAtLeast(0, 9, 9));
        assertFalse(version.isAtLeast(1, 0, 8));
        assertFalse(version.isAtLeast(1, 1, 0));
    }

    @Test
    public void equalVersionsNeedTheSameComponents() {
        assertEquals(new MetadataVersion(1, 0, 7), MetadataVersion.INSTANCE);
        assertEquals(new MetadataVersion(1, 0, 7).hashCode(), MetadataVersion.INSTANCE.hashCode());
        assertNotEquals(new MetadataVersion(1, 0, 7, 1), MetadataVersion.INSTANCE);
    }
}
