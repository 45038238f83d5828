package types;

import typemodel.TypeNode;

/**
 * Refines types seen from one module into the form that module sees them in.
 */
public abstract class RefinerImpl {
    public abstract TypeNode refineType(TypeNode type);
}
