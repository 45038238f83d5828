package typemodel

/**
 * The result of joining several types into one (an intersection or common supertype).
 */
interface CombinedType
