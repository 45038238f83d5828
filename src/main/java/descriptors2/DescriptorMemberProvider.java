/*
 * Supplies the members of a given ClassDescriptor as raw Collections: its constructors, nested
 * classes and properties, and its functions selected by a Name.
 */
package descriptors2;

import names.Name;
import descriptors.ClassDescriptor;

import java.util.Collection;

public interface DescriptorMemberProvider {
    Collection getConstructors(ClassDescriptor classDescriptor);

    Collection getNestedClasses(ClassDescriptor classDescriptor);

    Collection getFunctions(Name name, ClassDescriptor classDescriptor);

    Collection getProperties(ClassDescriptor classDescriptor);
}
