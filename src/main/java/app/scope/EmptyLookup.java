package app.scope;

import collections.EmptySets;

import java.util.Set;

/**
 * Singleton lookup that knows no names. All three name sets are the shared EmptySets.EMPTY_SET.
 */
public final class EmptyLookup extends LookupBase {

    public static final EmptyLookup INSTANCE = new EmptyLookup();

    /**
     * Retrieves the set of function names.
     *
     * @return An empty set.
     */
    @Override
    public final Set getFunctionNames() {
        return EmptySets.EMPTY_SET;
    }

    /**
     * Retrieves the set of class names.
     *
     * @return An empty set.
     */
    @Override
    public final Set getClassNames() {
        return EmptySets.EMPTY_SET;
    }

    @Override
    public final Set getPropertyNames() {
        return EmptySets.EMPTY_SET;
    }
}
