/*
 * Stand-in for the small helper class the code shrinker generated when it turned the app's enums
 * into plain ints (it placed the class in Epoxy's package; Epoxy has no such class). An enum
 * constant is stored as its ordinal + 1, so 0 can stand for null.
 */
package com.airbnb.epoxy;

public final class j_2 {

    private j_2() {
    }

    /** Null check the shrinker left in place of a cast; throws NullPointerException for null. */
    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** The ordinal of an enum constant stored as ordinal + 1; 0 (null) throws. */
    public static int b(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** All constants of an enum with count entries, in declaration order: 1 .. count. */
    public static int[] c(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
