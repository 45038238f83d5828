package typemodel

/**
 * A type as the type checker walks it; [types.Chain] links these into a path.
 */
interface TypeNode
