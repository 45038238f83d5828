package app.scope;

import naming.Name;
import lookup.Context;

import java.util.Collection;
import java.util.Set;

public interface Scope extends Resolver {
    /**
     * Shared constant, the same LookupMode.INSTANCE for every implementation.
     */
    LookupMode EMPTY_SCOPE = LookupMode.INSTANCE;

    Collection getVariables(Name name, Context ctx);

    Collection getFunctions(Name name, Context ctx);

    /**
     * The name sets list what the lookup methods can find.
     */
    Set<Name> getFunctionNames();

    Set<Name> getClassNames();

    Set<Name> getPropertyNames();
}
