/*
 * Stand-in for the Play Billing library's holder of the empty immutable list.
 */
package com.google.android.gms.internal.play_billing;

public final class e_2 {
    public static final c e = new c();

    private e_2() {
    }
}
