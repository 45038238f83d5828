/*
 * Describes a named feature with a version, compares features by name and effective version, and
 * carries them through a Parcel as three numbered fields. getVersion folds the two version fields
 * into one value, and equals, hashCode, toString and writeToParcel all go through it. So a feature
 * built with version -1 behaves everywhere as if its version were legacyVersion. CREATOR rebuilds
 * an instance from the same field ids that writeToParcel emits.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import util.CharsetNames;

import java.util.Arrays;

public final class Feature extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<Feature> CREATOR;
    public final String name;
    public final long version;
    public final int legacyVersion;

    /**
     * Default instance: name CLIENT_TELEMETRY, version 1 and legacyVersion -1, so getVersion
     * returns 1.
     */
    public Feature() {
        this.name = "CLIENT_TELEMETRY";
        this.version = 1L;
        this.legacyVersion = -1;
    }

    public Feature(final String name, final int legacyVersion, final long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    // -1 means the version is taken from the legacy int field
    public final long getVersion() {
        final long version = this.version;
        if (version == -1L) {
            return this.legacyVersion;
        }
        return version;
    }

    @Override
    public final boolean equals(final Object o) {
        // Example: ("A", 5, -1) and ("A", 7, 5) are equal, because both report version 5. A null
        // name equals only another null name.
        if (o instanceof Feature) {
            final Feature feature = (Feature)o;
            final String name = this.name;
            if ((name != null && name.equals(feature.name) || name == null && feature.name == null)
                    && this.getVersion() == feature.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the effective version rather than the raw field, which keeps it consistent with
        // equals.
        return Arrays.hashCode(new Object[] { this.name, this.getVersion() });
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("name", this.name).add("version", this.getVersion()).toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int headerStart = CharsetNames.beginObjectHeader(parcel, 20293);
        CharsetNames.writeString(parcel, 1, this.name);
        CharsetNames.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.legacyVersion);
        // The effective version is written, so a feature with version -1 and legacyVersion 5 is
        // read back with version 5.
        final long version = this.getVersion();
        CharsetNames.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        CharsetNames.finishObjectHeader(parcel, headerStart);
    }

    static {
        // Reads the fields writeToParcel writes, by field id; unknown fields are skipped.
        CREATOR = new Parcelable.Creator<Feature>() {
            @Override
            public Feature createFromParcel(Parcel parcel) {
                final int end = SafeParcelReader.validateObjectHeader(parcel);
                String name = null;
                int legacyVersion = 0;
                // If field 3 is absent, version stays -1 and getVersion falls back to
                // legacyVersion, which is 0 when field 2 is absent too.
                long version = -1L;
                while (parcel.dataPosition() < end) {
                    final int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: name = SafeParcelReader.createString(parcel, header); break;
                        case 2: legacyVersion = SafeParcelReader.readInt(parcel, header); break;
                        case 3: version = SafeParcelReader.readLong(parcel, header); break;
                        default: SafeParcelReader.skipUnknownField(parcel, header); break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Feature(name, legacyVersion, version);
            }

            @Override
            public Feature[] newArray(int size) {
                return new Feature[size];
            }
        };
    }
}
