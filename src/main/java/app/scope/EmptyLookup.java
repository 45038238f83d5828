package app.scope;

import kotlin.collections.SetsKt;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScopeImpl;

import java.util.Set;

/**
 * Singleton lookup that knows no names. All three name sets are the shared empty set.
 */
public final class EmptyLookup extends MemberScopeImpl {

    public static final EmptyLookup INSTANCE = new EmptyLookup();

    /**
     * Retrieves the set of function names.
     *
     * @return An empty set.
     */
    @Override
    public final Set getFunctionNames() {
        return SetsKt.emptySet();
    }

    /**
     * Retrieves the set of classifier names.
     *
     * @return An empty set.
     */
    @Override
    public final Set getClassifierNames() {
        return SetsKt.emptySet();
    }

    @Override
    public final Set getVariableNames() {
        return SetsKt.emptySet();
    }
}
