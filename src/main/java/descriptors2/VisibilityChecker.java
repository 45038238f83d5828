/*
 * Decides whether a class descriptor is visible from a given module descriptor.
 */
package descriptors2;

import modules.ModuleDescriptor;
import descriptors.ClassDescriptor;

public interface VisibilityChecker {
    boolean isVisible(ClassDescriptor classDescriptor, ModuleDescriptor moduleDescriptor);
}
