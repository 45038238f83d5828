package app.dialog;

import java.util.Arrays;

/**
 * Certificate bytes of one package signature, compared by content. The certificates a signed
 * package is checked against (primarySignature, secondarySignature) are not part of this tree:
 * they hold no bytes and equal nothing, so a check against them answers "not verified".
 */
public class SignatureHolder {
    /** Known certificate checked first; no certificate data, matches no package. */
    public static final SignatureHolder primarySignature = new SignatureHolder(null);
    /** Second known certificate; no certificate data, matches no package. */
    public static final SignatureHolder secondarySignature = new SignatureHolder(null);

    private final byte[] certificate;

    public SignatureHolder(byte[] certificate) {
        this.certificate = certificate;
    }

    /** The certificate bytes, or null when this holder has no data. */
    public byte[] getBytes() {
        return certificate;
    }

    /**
     * Equal when both holders carry certificate bytes and the bytes are the same; a holder
     * without data equals no other holder.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SignatureHolder)) {
            return false;
        }
        byte[] otherBytes = ((SignatureHolder) other).certificate;
        return certificate != null && otherBytes != null && Arrays.equals(certificate, otherBytes);
    }

    @Override
    public int hashCode() {
        return certificate == null ? 0 : Arrays.hashCode(certificate);
    }
}
