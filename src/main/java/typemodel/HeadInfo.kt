package typemodel

/**
 * What is known about a type head's declaration: its kind and modifiers.
 */
interface HeadInfo
