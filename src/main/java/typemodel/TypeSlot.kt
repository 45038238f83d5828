package typemodel

/**
 * One argument position of a type: the projected type it holds.
 */
interface TypeSlot
