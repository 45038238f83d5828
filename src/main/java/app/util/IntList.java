/*
 * Growable list of primitive ints, filled only by add, whose equality and hash cover just the
 * first size entries.
 */
package app.util;

public final class IntList {

    public int[] data;
    public int size;

    public IntList() {
        this.data = new int[128];
        size = 0;
    }

    public final void add(int i) {

        // check growSize
        if (size == data.length) {
            // Capacity doubles when the array is full, so 128 grows to 256.
            int[] newData = new int[size * 2];
            // Doubling a zero-length data array gives 0 again, so a length of 1 is used instead.
            if (newData.length == data.length) {
                newData = new int[newData.length + 1];
            }
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        data[size++] = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other || (other != null && other.getClass() == IntList.class)) {
            IntList o = (IntList) other;
            if (o.size == size) {
                boolean equals = true;
                for (int i = 0; equals && i < size; i++) {
                    equals = data[i] == o.data[i];
                }
                return equals;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Polynomial hash over the used entries: [1, 2] gives 1*31 + 2 = 33.
            hash = hash * 31 + data[i];
        }
        return hash;
    }

}
