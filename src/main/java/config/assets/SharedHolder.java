/*
 * An interface constant holding one SignatureVerifier, created when the interface initializes.
 */
package config.assets;

import app.dialog.SignatureVerifier;

public interface SharedHolder {
    SignatureVerifier helper = new SignatureVerifier();
}
