/*
 * Exposes the shared DefaultRefiner instance as an interface constant.
 */
package types;

public interface RefinerDefaults extends RefinerProvider {
    DefaultRefiner defaultRefiner = DefaultRefiner.instance;
}
