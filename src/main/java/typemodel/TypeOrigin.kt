package typemodel

/**
 * Where a type came from: the declaration or expression that produced it.
 */
interface TypeOrigin
