/*
 * Declares the hooks through which extra members are added to a class during resolution. Every
 * member needs a ResolutionContext in scope as a context parameter; the collect methods return
 * nothing and add their findings to the passed collection, while the get methods return lists.
 */
package descriptors

import naming.Name
import properties.PropertyDescriptor
import resolution.ResolutionContext
import sections.SectionList

/**
 * Contributes extra members to a class while it is resolved. Collectors append to the passed
 * collection; getters return what the extension adds.
 */
interface ClassExtensions {
    context(_: ResolutionContext)
    fun collectFunctions(thisDescriptor: ClassDescriptor, list: ArrayList<JCallableDescriptor>)

    context(_: ResolutionContext)
    fun collectFunctionsByName(thisDescriptor: ClassDescriptor, name: Name, list: ArrayList<JCallableDescriptor>)

    /**
     * Properties are gathered into a SectionList, not into an ArrayList as with the other
     * collectors.
     */
    context(_: ResolutionContext)
    fun collectPropertiesByName(
        thisDescriptor: ClassDescriptor,
        name: Name,
        sectionList: SectionList<PropertyDescriptor>,
    )

    context(_: ResolutionContext)
    fun collectMembersByName(thisDescriptor: ClassDescriptor, name: Name, list: ArrayList<JCallableDescriptor>)

    context(_: ResolutionContext)
    fun getConstructors(thisDescriptor: ClassDescriptor): List<JCallableDescriptor>

    context(_: ResolutionContext)
    fun getNestedClassNames(thisDescriptor: ClassDescriptor): List<Name>

    context(_: ResolutionContext)
    fun getSupertypeNames(thisDescriptor: ClassDescriptor): List<Name>

    context(_: ResolutionContext)
    /**
     * The only member whose class may be null.
     */
    fun transformProperty(thisDescriptor: ClassDescriptor?, propertyDescriptor: PropertyDescriptor): PropertyDescriptor
}
