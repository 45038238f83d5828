/*
 * Checked exception subtype of ThermalAppException, carrying a message and optionally the
 * underlying cause.
 */
package com.bosch.ptmt.thermal.exception;

public class InAppPurchaseException extends ThermalAppException {
    public InAppPurchaseException(String message) {
        super(message);
    }

    public InAppPurchaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
