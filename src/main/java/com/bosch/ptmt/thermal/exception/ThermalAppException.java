/*
 * Checked base exception holding a message and an optional cause; InAppPurchaseException extends
 * it, so catching this type also catches that one.
 */
package com.bosch.ptmt.thermal.exception;

public class ThermalAppException extends Exception {
    public ThermalAppException(String message) {
        super(message);
    }

    public ThermalAppException(String message, Throwable cause) {
        super(message, cause);
    }
}
