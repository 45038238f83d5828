/*
 * Holds one static SharedLock instance shared by every user of Helpers.lock.
 */
package app.future;

import app.common.SharedLock;

public abstract class Helpers {
    public static final SharedLock lock = new SharedLock();
}
