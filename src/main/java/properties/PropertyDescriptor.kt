package properties

import descriptors.JCallableDescriptor

/**
 * Describes a property declaration.
 */
interface PropertyDescriptor : JCallableDescriptor
