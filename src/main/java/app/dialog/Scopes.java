/*
 * Two signature holders, primary first; isGoogleSigned sometimes matches index 0 alone.
 */
package app.dialog;

public abstract class Scopes {
    public static final SignatureHolder[] scopes;

    static {
        scopes = new SignatureHolder[]{SignatureHolder.primarySignature, SignatureHolder.secondarySignature};
    }
}
