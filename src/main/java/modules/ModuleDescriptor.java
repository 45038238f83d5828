package modules;

/**
 * Describes a module: the unit whose classes see each other's internal declarations.
 */
public interface ModuleDescriptor {
}
