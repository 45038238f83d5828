package descriptors

/**
 * Describes a callable member (function, property or constructor) of a class.
 */
interface JCallableDescriptor
