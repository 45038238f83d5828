/*
 * Record of four version bytes with plain getters and setters and a readable toString.
 */
package com.bosch.ptmt.thermal.model;

public class GTCVersionNo {
    private byte ui8Bug;
    private byte ui8Dummy;
    private byte ui8Main;
    private byte ui8Sub;

    public GTCVersionNo() {
    }

    public byte getUi8Bug() {
        return this.ui8Bug;
    }

    public byte getUi8Dummy() {
        return this.ui8Dummy;
    }

    public byte getUi8Main() {
        return this.ui8Main;
    }

    public byte getUi8Sub() {
        return this.ui8Sub;
    }

    public void setUi8Bug(byte n) {
        this.ui8Bug = n;
    }

    public void setUi8Dummy(byte n) {
        this.ui8Dummy = n;
    }

    public void setUi8Main(byte n) {
        this.ui8Main = n;
    }

    public void setUi8Sub(byte n) {
        this.ui8Sub = n;
    }

    /**
     * Prints the fields in the order main, sub, bug, dummy. Java bytes are signed, so a stored 200
     * prints as -56.
     */
    @Override
    public String toString() {
        return "GTCVersionNo{" +
                "ui8Main=" + this.ui8Main +
                ", ui8Sub=" + this.ui8Sub +
                ", ui8Bug=" + this.ui8Bug +
                ", ui8Dummy=" + this.ui8Dummy +
                '}';
    }
}
