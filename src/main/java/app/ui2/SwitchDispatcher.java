/*
 * Bundles many small callbacks in one class, with the immutable kind code choosing what each
 * callback does. The Cursor reader turns query rows into transport contexts, a single long or a
 * has-rows flag. The key methods rebuild Tink AEAD and MAC keys from their proto serialization and
 * wrap MAC keys in chunked implementations behind FIPS checks. The remaining methods drive view
 * animations, pick easing curves, clamp corner sizes, log an activity result and clear
 * ImportHelper.isSheetDismissed, sharing no state beyond kind.
 */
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

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

/**
 * One instance serves whichever interface its creator uses it through. A kind means something only
 * inside a method whose switch lists it; methods that switch on kind send unlisted values to their
 * default branch.
 */
public final class SwitchDispatcher implements ShapeAppearanceModel.CornerSizeUnaryOperator, W0.a_2, ActivityResultCallback, Interpolator, app.thermal.view.DismissListener, com.google.android.gms.tasks.OnCompleteListener {
    /**
     * Set once in the constructor. The switches below name 0, 4 to 6, 8, 9, 12 to 17 and 20 to 26.
     */
    public final int kind;

    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind. Example: an AbsoluteCornerSize of 8 comes back as a ClampedCornerSize built
     * from that same 8.
     */
    @Override
    public CornerSize apply(CornerSize value) {
        // An AbsoluteCornerSize becomes a ClampedCornerSize built from its size. Every other value
        // is returned unchanged.
        if (value instanceof AbsoluteCornerSize) {
            AbsoluteCornerSize absolute = (AbsoluteCornerSize) value;
            value = new ClampedCornerSize(absolute.getCornerSize());
        }
        return value;
    }

    /**
     * The argument must be a Cursor, or the cast throws ClassCastException. No branch closes or
     * rewinds the cursor, so the caller keeps ownership of it.
     */
    @Override
    public Object apply(Object it) {
        Cursor cursor = (Cursor) it;
        switch (kind) {
        case 8: {
            // Kind 8 reads every remaining row. Column 1 is required, column 2 is an int mapped
            // through PriorityMapping.valueOf, and column 3 is optional Base64 text decoded with
            // default flags.
            ArrayList<TransportContext> events = new ArrayList<>();
            // moveToNext starts from the cursor's current position, so a fresh cursor yields all
            // of its rows and an exhausted one yields an empty list.
            while (cursor.moveToNext()) {
                String backendName = cursor.getString(1);
                if (backendName == null) {
                    // A single row with a null backend name aborts the whole read, and the rows
                    // gathered so far are dropped along with the exception.
                    throw new NullPointerException("Null backendName");
                }
                Priority priority = PriorityMapping.valueOf(cursor.getInt(2));
                String encodedExtras = cursor.getString(3);
                // A null column gives null extras, not an empty array. Malformed Base64 makes
                // Base64.decode throw IllegalArgumentException.
                byte[] extras = encodedExtras == null ? null : Base64.decode(encodedExtras, 0);
                events.add(TransportContext.builder().setBackendName(backendName).setExtras(extras).setPriority(priority).build());
            }
            return events;
        }
        case 9:
            // Reads only column 0 of the next row. Example: a fresh cursor over rows 42 and 7
            // returns 42, while an empty cursor returns null rather than 0.
            return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
        default:
            // getCount counts all rows whatever the cursor's position, so an exhausted cursor over
            // 3 rows still gives true; 0 rows gives false.
            return Boolean.valueOf(cursor.getCount() > 0);
        }
    }

    /**
     * Turns a MAC key into its chunked implementation. The key's type must match kind: 25 expects
     * an AesCmacKey and every other kind an HmacKey, otherwise the cast throws ClassCastException.
     */
    public Object b(Key key) throws GeneralSecurityException {
        switch (kind) {
        case 25: {
            com.google.crypto.tink.mac.AesCmacKey parameters = (com.google.crypto.tink.mac.AesCmacKey) key;
            // The implementation is built before the FIPS check, so any constructor error is
            // thrown ahead of the FIPS error, and a FIPS refusal discards the built object.
            ChunkedAesCmacImpl value = new ChunkedAesCmacImpl(parameters);
            // AES-CMAC is refused whenever Tink runs in FIPS-only mode.
            if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
            }
            return value;
        }
        default: {
            com.google.crypto.tink.mac.HmacKey parameters = (com.google.crypto.tink.mac.HmacKey) key;
            ChunkedHmacImpl value = new ChunkedHmacImpl(parameters);
            // In FIPS-only mode HMAC is allowed only when the BoringCrypto module is available, as
            // the error text states.
            if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
                throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
            }
            return value;
        }
        }
    }

    /**
     * Copies the animator's current value onto one view property. The value must be a Float or the
     * cast fails. Kind 6 writes the same value to both scale axes so the view grows evenly, and
     * any kind other than 4, 5 and 6 drives alpha.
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
     * Rebuilds a typed Tink key from a proto serialization, with kind picking the type: 20
     * AES-EAX, 21 AES-GCM, 22 AES-GCM-SIV, 23 ChaCha20-Poly1305, 24 XChaCha20-Poly1305, 26
     * AES-CMAC and any other value HMAC. The argument must be a ProtoKeySerialization. Each branch
     * checks the type URL, parses the proto, requires version 0, derives the parameters, and
     * copies the key bytes together with the serialization's id requirement.
     */
    public Key d(Serialization key) throws GeneralSecurityException {
        ProtoKeySerialization serialization = (ProtoKeySerialization) key;
        switch (kind) {
        case 20:
            // A wrong type URL throws IllegalArgumentException, which is not a
            // GeneralSecurityException and is raised outside the try, so it passes through
            // unconverted.
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
            }
            try {
                com.google.crypto.tink.proto.AesEaxKey keyProto = com.google.crypto.tink.proto.AesEaxKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                // Any version other than 0 is rejected before any parameters are built.
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                AesEaxParameters.Variant variant = AesEaxParameters.Variant.NO_PREFIX;
                int keySize = keyProto.getKeyValue().size();
                // Example: a 20-byte key fails here, while 16, 24 and 32 bytes pass.
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                int ivSize = keyProto.getParams().getIvSize();
                // The IV size comes from the proto params and must be 12 or 16 bytes.
                if (ivSize != 12 && ivSize != 16) {
                    throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                            Integer.valueOf(ivSize)));
                }
                OutputPrefixType prefixType = serialization.getOutputPrefixType();
                // Ordinals follow the proto enum order UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY.
                // So TINK maps to TINK, LEGACY and CRUNCHY both map to CRUNCHY, RAW keeps
                // NO_PREFIX, and UNKNOWN_PREFIX or an unrecognized value throws.
                switch (prefixType.ordinal()) {
                case 1:
                    variant = AesEaxParameters.Variant.TINK;
                    break;
                case 2:
                case 4:
                    variant = AesEaxParameters.Variant.CRUNCHY;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                AesEaxParameters parameters = AesEaxParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize)
                        .setTagSizeBytes(16).setVariant(variant).build();
                com.google.crypto.tink.aead.AesEaxKey.Builder builder = com.google.crypto.tink.aead.AesEaxKey.builder();
                builder.setParameters(parameters);
                // The key bytes are placed into SecretBytes, which requires the
                // InsecureSecretKeyAccess token.
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                builder.setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
                // The id requirement comes from the serialization, so a prefixed key keeps its
                // serialized id.
                builder.setIdRequirement(serialization.getIdRequirementOrNull());
                return builder.build();
            } catch (InvalidProtocolBufferException e) {
                // Only protobuf parse failures are converted here; the GeneralSecurityException
                // and InvalidAlgorithmParameterException thrown above leave the method unchanged.
                throw new GeneralSecurityException("Parsing AesEaxcKey failed");
            }
        case 21:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
            }
            try {
                // Follows the same steps as the AES-EAX branch, and the prefix ordinals map the
                // same way.
                com.google.crypto.tink.proto.AesGcmKey keyProto = com.google.crypto.tink.proto.AesGcmKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                AesGcmParameters.Variant variant = AesGcmParameters.Variant.NO_PREFIX;
                int keySize = keyProto.getKeyValue().size();
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                OutputPrefixType prefixType = serialization.getOutputPrefixType();
                switch (prefixType.ordinal()) {
                case 1:
                    variant = AesGcmParameters.Variant.TINK;
                    break;
                case 2:
                case 4:
                    variant = AesGcmParameters.Variant.CRUNCHY;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                // The IV is fixed at 12 bytes and the tag at 16; this branch never reads the
                // proto's params.
                AesGcmParameters parameters = AesGcmParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(12)
                        .setTagSizeBytes(16).setVariant(variant).build();
                com.google.crypto.tink.aead.AesGcmKey.Builder builder = com.google.crypto.tink.aead.AesGcmKey.builder();
                builder.setParameters(parameters);
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                builder.setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
                builder.setIdRequirement(serialization.getIdRequirementOrNull());
                return builder.build();
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing AesGcmKey failed");
            }
        case 22:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
            }
            try {
                com.google.crypto.tink.proto.AesGcmSivKey keyProto = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                AesGcmSivParameters.Variant variant = AesGcmSivParameters.Variant.NO_PREFIX;
                int keySize = keyProto.getKeyValue().size();
                // AES-GCM-SIV accepts only 16 or 32 bytes, so a 24-byte key, which AES-GCM would
                // accept, fails here.
                if (keySize != 16 && keySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                            Integer.valueOf(keySize)));
                }
                OutputPrefixType prefixType = serialization.getOutputPrefixType();
                switch (prefixType.ordinal()) {
                case 1:
                    variant = AesGcmSivParameters.Variant.TINK;
                    break;
                case 2:
                case 4:
                    variant = AesGcmSivParameters.Variant.CRUNCHY;
                    break;
                case 3:
                    // keeps the initial variant
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                // Only the key size and variant are set; this builder is given no IV or tag size.
                AesGcmSivParameters parameters = AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant).build();
                com.google.crypto.tink.aead.AesGcmSivKey.Builder builder = com.google.crypto.tink.aead.AesGcmSivKey.builder();
                builder.setParameters(parameters);
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                builder.setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
                builder.setIdRequirement(serialization.getIdRequirementOrNull());
                return builder.build();
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
            }
        case 23:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
            }
            try {
                com.google.crypto.tink.proto.ChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // Every branch here assigns the variant, RAW included, instead of relying on a
                // NO_PREFIX default.
                OutputPrefixType prefixType = serialization.getOutputPrefixType();
                ChaCha20Poly1305Parameters.Variant variant;
                switch (prefixType.ordinal()) {
                case 1:
                    variant = ChaCha20Poly1305Parameters.Variant.TINK;
                    break;
                case 2:
                case 4:
                    variant = ChaCha20Poly1305Parameters.Variant.CRUNCHY;
                    break;
                case 3:
                    variant = ChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                // This branch performs no key length check of its own before calling create.
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                return com.google.crypto.tink.aead.ChaCha20Poly1305Key.create(variant,
                        SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()), serialization.getIdRequirementOrNull());
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
            }
        case 24:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
            }
            try {
                com.google.crypto.tink.proto.XChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // Uses the same mapping and steps as the ChaCha20-Poly1305 branch, for the
                // extended-nonce cipher.
                OutputPrefixType prefixType = serialization.getOutputPrefixType();
                XChaCha20Poly1305Parameters.Variant variant;
                switch (prefixType.ordinal()) {
                case 1:
                    variant = XChaCha20Poly1305Parameters.Variant.TINK;
                    break;
                case 2:
                case 4:
                    variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                    break;
                case 3:
                    variant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                return com.google.crypto.tink.aead.XChaCha20Poly1305Key.create(variant,
                        SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()), serialization.getIdRequirementOrNull());
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
            }
        case 26:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
            }
            try {
                // Inside this try an IllegalArgumentException is also turned into a
                // GeneralSecurityException, unlike the type URL check above, which runs outside
                // the try.
                com.google.crypto.tink.proto.AesCmacKey keyProto = com.google.crypto.tink.proto.AesCmacKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // The builder starts without sizes and with the NO_PREFIX variant.
                AesCmacParameters.Builder parametersBuilder = AesCmacParameters.builder();
                // The key size is the length of the stored key bytes, and the tag size comes from
                // the proto params.
                parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                // Replaces the builder's default variant.
                parametersBuilder.setVariant(toAesCmacVariant(serialization.getOutputPrefixType()));
                AesCmacParameters parameters = parametersBuilder.build();
                com.google.crypto.tink.mac.AesCmacKey.Builder keyBuilder = com.google.crypto.tink.mac.AesCmacKey.builder();
                keyBuilder.setParameters(parameters);
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                keyBuilder.setAesKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
                keyBuilder.setIdRequirement(serialization.getIdRequirementOrNull());
                return keyBuilder.build();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                throw new GeneralSecurityException("Parsing AesCmacKey failed");
            }
        // Every kind not handled above, 25 included, ends up parsing an HMAC key.
        default:
            if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
            try {
                com.google.crypto.tink.proto.HmacKey keyProto = com.google.crypto.tink.proto.HmacKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                HmacParameters.Builder parametersBuilder = HmacParameters.builder();
                // As with AES-CMAC, the sizes come from the key bytes and the proto params.
                parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                // The proto hash is mapped by name. An unlisted hash throws
                // GeneralSecurityException, which passes through the catch below unchanged.
                parametersBuilder.setHashType(toHmacHashType(keyProto.getParams().getHash()));
                parametersBuilder.setVariant(toHmacVariant(serialization.getOutputPrefixType()));
                HmacParameters parameters = parametersBuilder.build();
                com.google.crypto.tink.mac.HmacKey.Builder keyBuilder = com.google.crypto.tink.mac.HmacKey.builder();
                keyBuilder.setParameters(parameters);
                byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                keyBuilder.setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
                keyBuilder.setIdRequirement(serialization.getIdRequirementOrNull());
                return keyBuilder.build();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                throw new GeneralSecurityException("Parsing HmacKey failed");
            }
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Kinds 12 to 17 each pick a different easing from Transition (ease in-out, ease in, ease
        // out, linear, anticipate, overshoot). Any other kind uses the bounce easing.
        switch (kind) {
        case 12: return Transition.getInterpolator(0, null).getInterpolation(input);
        case 13: return Transition.getInterpolator(1, null).getInterpolation(input);
        case 14: return Transition.getInterpolator(2, null).getInterpolation(input);
        case 15: return Transition.getInterpolator(3, null).getInterpolation(input);
        case 16: return Transition.getInterpolator(6, null).getInterpolation(input);
        case 17: return Transition.getInterpolator(5, null).getInterpolation(input);
        default: return Transition.getInterpolator(4, null).getInterpolation(input);
        }
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {}

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // Logs only the result code, as a string, under the wifiResultLauncher tag; the result's
        // data is never read.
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

    /** OutputPrefixType to AES-CMAC variant, as Tink's AES-CMAC proto serialization maps it. */
    private static AesCmacParameters.Variant toAesCmacVariant(OutputPrefixType type) throws GeneralSecurityException {
        // Unlike the AEAD branches in d, which switch on ordinals and fold LEGACY into CRUNCHY,
        // this matches constants by name and keeps LEGACY as its own variant. UNKNOWN_PREFIX and
        // unrecognized values throw.
        switch (type) {
        case TINK: return AesCmacParameters.Variant.TINK;
        case CRUNCHY: return AesCmacParameters.Variant.CRUNCHY;
        case LEGACY: return AesCmacParameters.Variant.LEGACY;
        case RAW: return AesCmacParameters.Variant.NO_PREFIX;
        default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    /** OutputPrefixType to HMAC variant, as Tink's HMAC proto serialization maps it. */
    private static HmacParameters.Variant toHmacVariant(OutputPrefixType type) throws GeneralSecurityException {
        // Uses the same mapping as toAesCmacVariant, producing HMAC variants.
        switch (type) {
        case TINK: return HmacParameters.Variant.TINK;
        case CRUNCHY: return HmacParameters.Variant.CRUNCHY;
        case LEGACY: return HmacParameters.Variant.LEGACY;
        case RAW: return HmacParameters.Variant.NO_PREFIX;
        default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    /** Proto hash type to HMAC hash type, as Tink's HMAC proto serialization maps it. */
    private static HmacParameters.HashType toHmacHashType(HashType hash) throws GeneralSecurityException {
        // Only the five SHA hashes are accepted; any other value, such as the unknown-hash default
        // or an unrecognized number, throws with its number.
        switch (hash) {
        case SHA1: return HmacParameters.HashType.SHA1;
        case SHA224: return HmacParameters.HashType.SHA224;
        case SHA256: return HmacParameters.HashType.SHA256;
        case SHA384: return HmacParameters.HashType.SHA384;
        case SHA512: return HmacParameters.HashType.SHA512;
        default: throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
        }
    }
}
