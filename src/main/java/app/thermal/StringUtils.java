/*
 * Static helpers that build strings from prefixes, numbers and suffixes, plus small float and int
 * arithmetic; the class is abstract, so it is used only through its static methods. The append
 * methods write into a builder or buffer supplied by the caller, so they change it. The
 * String-returning ones give back that builder's entire content, not just the new part.
 */
package app.thermal;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MaskedBitField;
import app.util.HexDump;

import java.util.ArrayList;

public abstract class StringUtils {

    /**
     * Returns base + (value - offset) * scale; e.g. value 10, offset 2, scale 3 and base 1 give
     * 25.
     */
    public static float scaleAndOffset(float value, float offset, float scale, float base) {
        float delta = value - offset;
        float scaled = delta * scale;
        return base + scaled;
    }

    /**
     * Computes a * b + c + d in int arithmetic, wrapping on overflow; e.g. 2, 3, 4 and 5 give 15.
     */
    public static int multiplyAdd(int a, int b, int c, int d) {
        int product = a * b;
        int sum = product + c;
        return sum + d;
    }

    /**
     * Returns (a - b) * c + d; e.g. 5, 2, 3, 4 gives 13. With c = a - b this adds the square of the
     * difference to d.
     */
    public static float multiplyDifferenceAdd(float a, float b, float c, float d) {
        float difference = a - b;
        float product = difference * c;
        return product + d;
    }

    /**
     * Folds name into a running hash as (result + name.hashCode()) * prime, with int overflow
     * wrapping; a null name throws NullPointerException.
     */
    public static int hashMix(int result, int prime, String name) {
        int hash = name.hashCode();
        int sum = result + hash;
        return sum * prime;
    }

    /**
     * The offset counts from the end: 1 gives the last element, while 0 or a value larger than the
     * size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int offset) {
        int size = list.size();
        int index = size - offset;
        Object obj = list.get(index);
        return obj;
    }

    /**
     * Output order is prefix, a, suffix, b; e.g. 3, 4, "(" and "," give "(3,4".
     */
    public static String joinWithNumbers(int a, int b, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(suffix);
        sb.append(b);
        return sb.toString();
    }

    public static String appendNumber(int a, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        return sb.toString();
    }

    public static String joinNumberBetween(int a, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private; this builds the same text.
        String label = " " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext();
        sb.append(label);
        return sb.toString();
    }

    /**
     * getCanonicalName is null for anonymous and local classes, and StringBuilder appends that as
     * "null".
     */
    public static String appendCanonicalName(Class cls, StringBuilder sb) {
        String name = cls.getCanonicalName();
        sb.append(name);
        return sb.toString();
    }

    public static String formatFragment(String prefix, Fragment fragment, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(fragment);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The + operator turns a null operand into "null". The StringBuilder(String) constructor used
     * by concatThree and others throws on a null first argument instead.
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String a, char b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Appends the int b before the string a, the reverse of the parameter order; e.g. builder "n"
     * with "px" and 5 gives "n5px".
     */
    public static String appendIntAndString(StringBuilder sb, String a, int b) {
        sb.append(b);
        sb.append(a);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Returns the builder itself so callers can keep appending before calling toString.
     */
    public static StringBuilder newBuilderWithNumber(int a, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(a);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilderWith(String a) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        return sb;
    }

    public static StringBuilder newBuilderWithTwo(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder newBuilderWithThree(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /**
     * toHexString writes lowercase digits without leading zeros and shows negatives as 32-bit
     * two's complement: 255 gives "ff", -1 gives "ffffffff".
     */
    public static void appendHex(int value, StringBuffer sb, String delim) {
        String hex = Integer.toHexString(value);
        sb.append(hex);
        sb.append(delim);
    }

    public static void appendEncodedValue(long value, int filler, StringBuffer sb, String delim) {
        // The array from HexDump.toPrefixedHex is turned into a String first, so its contents are
        // appended rather than the array reference.
        String encoded = new String(HexDump.toPrefixedHex(filler, value));
        sb.append(encoded);
        sb.append(delim);
    }

    public static void appendLabel(MaskedBitField bitField, int bit, StringBuffer sb, String delim) {
        // Appends "true" or "false" for the bit, then the delimiter.
        boolean flag = bitField.isSet(bit);
        sb.append(flag);
        sb.append(delim);
    }

    public static String concatPair(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb.toString();
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }
}
