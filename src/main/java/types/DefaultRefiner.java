package types;

import typemodel.TypeNode;

/**
 * The refiner used when no module asks for another: every type is already in its refined form,
 * so each is returned as given.
 */
public final class DefaultRefiner extends RefinerImpl {
    public static final DefaultRefiner instance = new DefaultRefiner();

    public static final RefinerImpl refiner = instance;

    private DefaultRefiner() {
    }

    @Override
    public TypeNode refineType(TypeNode type) {
        return type;
    }
}
