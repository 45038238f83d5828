/*
 * Supplies the refiner constant from DefaultRefiner; getClass throws if defaultRefiner is null.
 */
package types;

public interface RefinerProvider {
    RefinerImpl refiner = createRefiner();

    static RefinerImpl createRefiner() {
        RefinerDefaults.defaultRefiner.getClass();
        return DefaultRefiner.refiner;
    }
}
