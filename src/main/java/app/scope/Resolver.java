package app.scope;

import naming.Name;
import options.Options;
import nodes.Node;
import lookup.Context;

import java.util.Collection;

/**
 * Resolves names and classes against a Context or Options.
 */
public interface Resolver {

    Node validateInput(Name name, Context context);

    Collection resolveClasses(LookupFlags composite, Options options);
}
