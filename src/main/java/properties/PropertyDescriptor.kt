package properties

/**
 * Describes a property declaration.
 */
interface PropertyDescriptor
