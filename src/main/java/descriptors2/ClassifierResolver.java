/*
 * Looks up classes by package: checks whether a package holds a named classifier, lists its
 * classes, or resolves a ClassId to a ClassDescriptor.
 */
package descriptors2;

import names.ClassId;
import names.FqName;
import names.Name;
import descriptors.ClassDescriptor;

import java.util.Collection;

public interface ClassifierResolver {
    boolean hasClassifier(FqName packageName, Name name);

    Collection getClasses(FqName packageName);

    ClassDescriptor resolveClass(ClassId classId);
}
