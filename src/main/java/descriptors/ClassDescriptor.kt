package descriptors

/**
 * Describes a class declaration.
 */
interface ClassDescriptor
