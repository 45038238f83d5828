/*
 * Stand-in for the Play Billing library's immutable list type (not on Maven Central); only its
 * empty instance (e_2.e) is used.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class c extends AbstractList<Object> {
    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
