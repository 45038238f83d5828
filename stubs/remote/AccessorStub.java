/*
 * Stand-in for the Play services account accessor stub: the interface version it speaks.
 */
package remote;

public final class AccessorStub {
    public static int version = 1;

    private AccessorStub() {
    }
}
