package app.ui2;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

import w2.D0_2;
import w2.G0_2;

/**
 * One class serves many small callbacks, and kind selects what each interface method does. An
 * instance only gives meaningful results from the methods its kind belongs to.
 */
public final class SwitchDispatcher implements q3.i_2, Y1.o, V0.h_2, ActivityResultCallback, Interpolator, d2.v_2, t1.a_2 {
    public final int kind;

    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Y1.d_2 a(Y1.d_2 value) {
        // A Y1.a_2 becomes a Y1.c built from its field a. Every other value is returned unchanged.
        if (value instanceof Y1.a_2) {
            Y1.a_2 absolute = (Y1.a_2) value;
            value = new Y1.c(absolute.a);
        }
        return value;
    }

    @Override
    public Object apply(Object it) {
        // The argument must be a Cursor; anything else throws ClassCastException.
        Cursor cursor = (Cursor) it;
        switch (kind) {
        case 8: {
            // Kind 8 reads every remaining row. Column 1 is required, column 2 is an int mapped
            // through Y0.a_2.b, and column 3 is optional Base64 text decoded with default flags.
            ArrayList<O0.j_2> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                String backendName = cursor.getString(1);
                if (backendName == null) {
                    // A null value aborts the whole read, and rows already collected are
                    // discarded.
                    throw new NullPointerException("Null backendName");
                }
                L0.c priority = Y0.a_2.b(cursor.getInt(2));
                String encodedExtras = cursor.getString(3);
                // A null column stays null rather than becoming an empty array.
                byte[] extras = encodedExtras == null ? null : Base64.decode(encodedExtras, 0);
                events.add(new O0.j_2(backendName, extras, priority));
            }
            return events;
        }
        case 9:
            // Kind 9 returns the first column of the next row as a Long, or null when no row
            // remains.
            return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
        default:
            // Any other kind returns true when the cursor has at least one row. The cursor
            // position is not moved.
            return Boolean.valueOf(cursor.getCount() > 0);
        }
    }

    /**
     * Kind 25 handles AES-CMAC and any other kind HMAC. Each throws when its availability check
     * fails. A key of the wrong parameter type throws ClassCastException.
     */
    public Object b(l2.b key) throws GeneralSecurityException {
        switch (kind) {
        case 25: {
            s2.a_2 parameters = (s2.a_2) key;
            t2.a_2 value = new t2.a_2();
            if (!androidx.sqlite.db.framework.b.a(1)) {
                throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
            }
            return value;
        }
        default: {
            s2.j_2 parameters = (s2.j_2) key;
            t2.a_2 value = new t2.a_2();
            if (!androidx.sqlite.db.framework.b.b(2)) {
                throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            }
            return value;
        }
        }
    }

    /**
     * Copies the animator's current value onto the view: kind 4 sets translation X, 5 translation
     * Y, 6 uniform scale, and any other kind alpha. The animator must produce Float values.
     */
    public void c(ValueAnimator animator, View view) {
        switch (kind) {
        case 4: view.setTranslationX(((Float) animator.getAnimatedValue()).floatValue()); break;
        case 5: view.setTranslationY(((Float) animator.getAnimatedValue()).floatValue()); break;
        case 6: {
            float scale = ((Float) animator.getAnimatedValue()).floatValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
            break;
        }
        default:
            view.setAlpha(((Float) animator.getAnimatedValue()).floatValue());
            break;
        }
    }

    /**
     * Parses a serialized Tink key by kind: 20 AES-EAX, 21 AES-GCM, 22 AES-GCM-SIV, 23
     * ChaCha20-Poly1305, 24 XChaCha20-Poly1305, 26 AES-CMAC, any other HMAC. A wrong type URL
     * throws IllegalArgumentException, not GeneralSecurityException.
     */
    public l2.b d(com.google.crypto.tink.internal.s_2 key) throws GeneralSecurityException {
        com.google.crypto.tink.internal.q_2 serialization = (com.google.crypto.tink.internal.q_2) key;
        switch (kind) {
        case 20:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
            }
            try {
                w2.x_2 keyProto = w2.x_2.G(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.E() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                m2.j_2 variant = m2.j_2.e;
                int keySize = keyProto.C().size();
                // For example, 24 bytes passes while 20 throws. This accepts AES-128, AES-192 and
                // AES-256 keys.
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                int ivSize = keyProto.D().B();
                if (ivSize != 12 && ivSize != 16) {
                    throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                            Integer.valueOf(ivSize)));
                }
                D0_2 prefixType = serialization.e;
                // Ordinals 2 and 4 share one variant, and 3 keeps the default set above. Ordinal 0
                // or any unlisted ordinal throws.
                switch (prefixType.ordinal()) {
                case 1:
                    variant = m2.j_2.c;
                    break;
                case 2:
                case 4:
                    variant = m2.j_2.d;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
                // The tag size is fixed at 16 bytes; only the key and IV sizes come from the
                // proto.
                m2.k parameters = new m2.k(keySize, ivSize, 16, variant);
                H2.d_2 builder = new H2.d_2(15);
                builder.f = null;
                builder.g = null;
                builder.e = parameters;
                byte[] keyBytes = keyProto.C().s();
                builder.f = new k5.d_2(z2.a_2.a(keyBytes));
                builder.g = serialization.f;
                return builder.c();
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing AesEaxcKey failed");
            }
        case 21:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
            }
            try {
                w2.J keyProto = w2.J.E(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.C() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                m2.j_2 variant = m2.j_2.h;
                int keySize = keyProto.B().size();
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                D0_2 prefixType = serialization.e;
                switch (prefixType.ordinal()) {
                case 1:
                    variant = m2.j_2.f;
                    break;
                case 2:
                case 4:
                    variant = m2.j_2.g;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
                // The IV is fixed at 12 bytes and the tag at 16. The proto supplies only the key
                // size.
                m2.n_2 parameters = new m2.n_2(keySize, 12, 16, variant);
                H2.d_2 builder = new H2.d_2(16);
                builder.f = null;
                builder.g = null;
                builder.e = parameters;
                byte[] keyBytes = keyProto.B().s();
                builder.f = new k5.d_2(z2.a_2.a(keyBytes));
                builder.g = serialization.f;
                return builder.d();
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing AesGcmKey failed");
            }
        case 22:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
            }
            try {
                w2.N_2 keyProto = w2.N_2.E(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.C() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                m2.j_2 variant = m2.j_2.k;
                int keySize = keyProto.B().size();
                // Unlike the other AES cases, 24-byte keys are rejected here.
                if (keySize != 16 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                D0_2 prefixType = serialization.e;
                switch (prefixType.ordinal()) {
                case 1:
                    variant = m2.j_2.i;
                    break;
                case 2:
                case 4:
                    variant = m2.j_2.j;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
                m2.q_2 parameters = new m2.q_2(keySize, variant);
                H2.d_2 builder = new H2.d_2(17);
                builder.f = null;
                builder.g = null;
                builder.e = parameters;
                byte[] keyBytes = keyProto.B().s();
                builder.f = new k5.d_2(z2.a_2.a(keyBytes));
                builder.g = serialization.f;
                return builder.e();
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
            }
        case 23:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
            }
            try {
                w2.W_2 keyProto = w2.W_2.E(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.C() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                D0_2 prefixType = serialization.e;
                m2.j_2 variant;
                // Here ordinal 3 maps to its own variant, so no default is assigned before the
                // switch.
                switch (prefixType.ordinal()) {
                case 1:
                    variant = m2.j_2.l;
                    break;
                case 2:
                case 4:
                    variant = m2.j_2.m;
                    break;
                case 3:
                    variant = m2.j_2.n;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
                byte[] keyBytes = keyProto.B().s();
                return m2.s_2.b(variant, new k5.d_2(z2.a_2.a(keyBytes)), serialization.f);
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
            }
        case 24:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
            }
            try {
                G0_2 keyProto = G0_2.E(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.C() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                D0_2 prefixType = serialization.e;
                m2.j_2 variant;
                switch (prefixType.ordinal()) {
                case 1:
                    variant = m2.j_2.o;
                    break;
                case 2:
                case 4:
                    variant = m2.j_2.p;
                    break;
                case 3:
                    variant = m2.j_2.q;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.b());
                }
                byte[] keyBytes = keyProto.B().s();
                return m2.w_2.b(variant, new k5.d_2(z2.a_2.a(keyBytes)), serialization.f);
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
            }
        case 26:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
            }
            try {
                w2.b keyProto = w2.b.G(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.E() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                H2.d_2 parametersBuilder = new H2.d_2(20);
                parametersBuilder.e = null;
                parametersBuilder.f = null;
                parametersBuilder.g = s2.d_2.f;
                // Sizes go through the builder setters. Any IllegalArgumentException they raise is
                // caught below and reported as a parse failure.
                parametersBuilder.t(keyProto.C().size());
                parametersBuilder.u(keyProto.D().B());
                // Replaces the default variant assigned above.
                parametersBuilder.g = s2.f_2.a(serialization.e);
                s2.e_2 parameters = parametersBuilder.g();
                H2.d_2 keyBuilder = new H2.d_2(19);
                keyBuilder.f = null;
                keyBuilder.g = null;
                keyBuilder.e = parameters;
                byte[] keyBytes = keyProto.C().s();
                keyBuilder.f = new k5.d_2(z2.a_2.a(keyBytes));
                keyBuilder.g = serialization.f;
                return keyBuilder.f();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                throw new GeneralSecurityException("Parsing AesCmacKey failed");
            }
        default:
            if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
            try {
                w2.d0_2 keyProto = w2.d0_2.H(serialization.c, com.google.crypto.tink.shaded.protobuf.o.a());
                if (keyProto.F() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // Key size, tag size, hash type and variant are all filled from the proto before
                // building. An IllegalArgumentException raised while building is reported as a
                // parse failure.
                C.e_2 parametersBuilder = new C.e_2(15, false);
                parametersBuilder.e = null;
                parametersBuilder.f = null;
                parametersBuilder.g = null;
                parametersBuilder.h = s2.d_2.o;
                parametersBuilder.e = keyProto.D().size();
                parametersBuilder.f = keyProto.E().D();
                parametersBuilder.g = s2.l_2.a(keyProto.E().C());
                parametersBuilder.h = s2.l_2.b(serialization.e);
                s2.k parameters = parametersBuilder.l();
                H2.d_2 keyBuilder = new H2.d_2(21);
                keyBuilder.f = null;
                keyBuilder.g = null;
                keyBuilder.e = parameters;
                byte[] keyBytes = keyProto.D().s();
                keyBuilder.f = new k5.d_2(z2.a_2.a(keyBytes));
                keyBuilder.g = serialization.f;
                return keyBuilder.h();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                throw new GeneralSecurityException("Parsing HmacKey failed");
            }
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Kinds 12 to 17 each pick a different easing from Transition. Any other kind uses
        // Transition.b.
        switch (kind) {
        case 12: return Transition.a(input);
        case 13: return Transition.h(input);
        case 14: return Transition.f(input);
        case 15: return Transition.e(input);
        case 16: return Transition.c(input);
        case 17: return Transition.g(input);
        default: return Transition.b(input);
        }
    }

    @Override
    public void k0(t1.e_2 task) {}

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // Only the result code is logged; any returned data is ignored.
        Log.d("wifiResultLauncher", result.getResultCode() + "");
    }

    @Override
    public void onDismiss() {
        switch (kind) {
        // Both branches store FALSE, so kind has no effect here.
        case 0: ImportHelper.isSheetDismissed = Boolean.FALSE; break;
        default: ImportHelper.isSheetDismissed = Boolean.FALSE; break;
        }
    }
}
