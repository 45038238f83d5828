package typemodel

/**
 * A concrete type built from a head and its arguments.
 */
interface TypeInstance
