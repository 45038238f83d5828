package descriptors

/**
 * Describes a callable member (function or constructor) of a class.
 */
interface JCallableDescriptor
