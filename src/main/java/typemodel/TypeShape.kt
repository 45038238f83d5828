package typemodel

/**
 * The outline of a type: its head without the arguments applied.
 */
interface TypeShape
