/*
 * Implements ClassExtensions as a no-op. Each collect method leaves the list or section list it is
 * given untouched. Each getter returns a fresh empty ArrayList, and transformProperty hands back
 * the same property it received.
 */
package descriptors

import naming.Name
import properties.PropertyDescriptor
import resolution.ResolutionContext
import sections.SectionList

internal class EmptyClassExtensions : ClassExtensions {
    context(_: ResolutionContext)
    override fun collectFunctions(
        thisDescriptor: ClassDescriptor,
        list: ArrayList<JCallableDescriptor>,
    ) {

    }

    context(_: ResolutionContext)
    override fun collectFunctionsByName(
        thisDescriptor: ClassDescriptor,
        name: Name,
        list: ArrayList<JCallableDescriptor>,
    ) {

    }

    context(_: ResolutionContext)
    override fun collectPropertiesByName(
        thisDescriptor: ClassDescriptor,
        name: Name,
        sectionList: SectionList<PropertyDescriptor>,
    ) {

    }

    context(_: ResolutionContext)
    override fun collectMembersByName(
        thisDescriptor: ClassDescriptor,
        name: Name,
        list: ArrayList<JCallableDescriptor>,
    ) {

    }

    /**
     * arrayListOf builds a new list on every call, so a caller that adds to the returned list
     * never affects later calls.
     */
    context(_: ResolutionContext)
    override fun getConstructors(
        thisDescriptor: ClassDescriptor,
    ) = arrayListOf<PropertyDescriptor>()

    context(_: ResolutionContext)
    override fun getNestedClassNames(
        thisDescriptor: ClassDescriptor,
    ) = arrayListOf<Name>()

    context(_: ResolutionContext)
    override fun getSupertypeNames(thisDescriptor: ClassDescriptor) = arrayListOf<Name>()

    context(_: ResolutionContext)
    /**
     * A null thisDescriptor is accepted and the input is still returned unchanged.
     */
    override fun transformProperty(
        thisDescriptor: ClassDescriptor?,
        propertyDescriptor: PropertyDescriptor,
    ): PropertyDescriptor {
        return propertyDescriptor
    }
}
