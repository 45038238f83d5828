package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

import kotlin.jvm.functions.Function1;

import java.util.Collection;

/**
 * Resolves names and classes against a lookup location or a kind filter and name filter.
 */
public interface Resolver {

    ClassifierDescriptor validateInput(Name name, LookupLocation context);

    Collection resolveClasses(DescriptorKindFilter composite, Function1 options);
}
