package descriptors

/**
 * Describes a callable member (function or property) that can declare type variables.
 */
interface CallableMember
