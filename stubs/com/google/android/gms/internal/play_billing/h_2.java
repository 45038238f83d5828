/*
 * Stand-in for the Play Billing library's query-purchases answer (not on Maven Central): the
 * purchases found. h is the answer of a timed-out query, with no purchases.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class h_2 {
    public static final h_2 h = new h_2(Collections.emptyList());

    public final List purchases;

    public h_2(List purchases) {
        this.purchases = purchases;
    }
}
