package resolution

/**
 * The context a member lookup runs in; passed to every [descriptors.ClassExtensions] call.
 */
interface ResolutionContext
