package app.event;

import com.google.android.datatransport.Priority;

/**
 * Equality and hashing depend only on the payload, because the priority is always
 * Priority.DEFAULT. The payload must be non-null, since equals and hashCode dereference it.
 */
public final class Event {
    public final Object payload;

    public Event(Object object) {
        payload = object;
    }

    /**
     * Compares this Event object with another object for equality.
     *
     * @param obj The object to be compared.
     * @return True if the objects are equal, false otherwise.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Event) {
            Event event = (Event) obj;
            event.getClass();
            Object object = this.payload;
            Object object2 = event.payload;
            if (object.equals(object2)) {
                Priority priority = Priority.DEFAULT;
                Priority priority2 = Priority.DEFAULT;
                if (priority.equals(priority2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Generates a hash code for the Event object from its payload and priority.
     *
     * @return The generated hash code.
     */
    @Override
    public final int hashCode() {
        int hash = payload.hashCode();
        int primeNumber = 1000003;
        // The square of 1000003 overflows int and wraps to -721379959 before the XOR.
        hash ^= primeNumber * primeNumber;
        hash *= primeNumber;
        int priorityHash = Priority.DEFAULT.hashCode() ^ hash;
        return priorityHash;
    }

    @Override
    public final String toString() {
        // The code is always printed as null.
        return "Event{code=null, payload=" + payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
