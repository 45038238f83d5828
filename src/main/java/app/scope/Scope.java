/*
 * Extends Resolver with lookups of variables and functions by name and location, and with the sets
 * of function, class and property names; EMPTY_SCOPE exposes MemberScope.Companion to every
 * implementation.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import java.util.Collection;
import java.util.Set;

public interface Scope extends Resolver {
    /**
     * Shared constant, the same MemberScope.Companion for every implementation.
     */
    MemberScope.Companion EMPTY_SCOPE = MemberScope.Companion;

    Collection getVariables(Name name, LookupLocation ctx);

    Collection getFunctions(Name name, LookupLocation ctx);

    Set<Name> getFunctionNames();

    Set<Name> getClassNames();

    Set<Name> getPropertyNames();
}
