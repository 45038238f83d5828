/*
 * Declares an empty final subclass of the protocol library's BitField, adding no members of its
 * own.
 */
package app.gis;

import com.bosch.mtprotocol.type.field.BitField;

public final class GisBitField extends BitField {
}
