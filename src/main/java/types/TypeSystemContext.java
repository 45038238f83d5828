/*
 * Declares the operations a type system implementation supplies over several separate
 * representations: elements, heads, values, slots, wrapped elements, argument lists and combined
 * types. Most methods are queries: boolean tests, conversions to TypeInstance, normalizing of
 * heads and values, and combine methods that build a CombinedType from one or more inputs. Indexed
 * getters for head slots, arguments and element variables come with matching count methods. The
 * void methods checkHead, checkValue, bindValue and releaseValue return nothing, so their effect
 * lies wholly in the implementation.
 */
package types;

import descriptors.TypeVariable;

import primitives.PrimitiveKind;

import typemodel.CombinedType;
import typemodel.HeadInfo;
import typemodel.TypeInstance;
import typemodel.TypeOrigin;
import typemodel.TypePair;
import typemodel.TypeShape;
import typemodel.TypeSlot;

import typeparts.ArgumentList;
import typeparts.ElementMode;
import typeparts.ElementStatus;
import typeparts.TypeElement;
import typeparts.TypeHead;
import typeparts.TypeValue;
import typeparts.WrappedElement;

import java.util.ArrayList;
import java.util.Collection;

public interface TypeSystemContext {
    boolean isMarkedElement(TypeElement element);

    void checkHead(TypeHead head);

    ElementStatus getWrappedStatus(WrappedElement wrapped);

    /**
     * Takes an index and is paired with getHeadSlotCount on the same head.
     */
    TypeSlot getHeadSlot(TypeHead head, int index);

    boolean isMarkedValue(TypeValue value);

    TypeInstance instanceOfShape(TypeShape shape);

    boolean isStubValue(TypeValue value);

    /**
     * Returns a raw Collection, so callers cast its elements themselves; getElementRelations does
     * the same.
     */
    Collection getValueRelations(TypeValue value);

    boolean isWrappedPlain(WrappedElement wrapped);

    boolean isSlotOpen(TypeSlot slot);

    boolean isElementOptional(TypeElement element);

    boolean isWrappedMarked(WrappedElement wrapped);

    ArgumentList getValueArguments(TypeValue value);

    TypeInstance getHeadInstance(TypeHead head);

    ElementMode getVariableMode(TypeVariable variable);

    TypeValue normalizeValue(TypeValue value);

    int getHeadSlotCount(TypeHead head);

    ElementDetails getValueDetails(TypeValue value);

    Collection getElementRelations(TypeElement element);

    boolean dependsOnVariable(TypeVariable variable, TypeElement element);

    boolean isValueDefinite(TypeValue value);

    TypeShape getHeadShape(TypeHead head);

    TypeOrigin getValueOrigin(TypeValue value);

    TypePair getHeadPair(TypeHead head);

    TypeSlot getValueSlot(TypeValue value, int index);

    boolean areSameElements(TypeElement first, TypeElement second);

    boolean isElementError(TypeElement element);

    TypeHead normalizeHead(TypeHead head);

    int getElementVariableCount(TypeElement element);

    /**
     * Reads from an ArgumentList such as getValueArguments returns, and is paired with
     * getArgumentCount on the same list.
     */
    TypeSlot getArgumentAt(ArgumentList arguments, int index);

    TypeSlot getPrimitiveSlot(PrimitiveKind kind);

    boolean isHeadFinal(TypeHead head);

    /**
     * Paired with getElementVariableCount on the same element.
     */
    TypeVariable getElementVariable(TypeElement element, int index);

    HeadInfo getHeadInfo(TypeHead head);

    void bindValue(TypeValue value, TypeElement element);

    ElementMode getSlotMode(TypeSlot slot);

    CombinedType combineWrapped(WrappedElement wrapped);

    TypeInstance toInstance(TypeValue value, boolean flag);

    int getArgumentCount(ArgumentList arguments);

    TypeInstance getHeadDefault(TypeHead head);

    CombinedType combineValues(TypeValue first, TypeValue second);

    boolean isElementStub(TypeElement element);

    CombinedType combineHead(TypeHead head);

    TypeInstance getValueInstance(TypeValue value);

    /**
     * Tests a CombinedType such as combineAll, combineValues, combineHead, combineSlot and
     * combineWrapped return.
     */
    boolean isCombinedEmpty(CombinedType combined);

    boolean isElementDynamic(TypeElement element);

    TypeInstance getHeadUpper(TypeHead head);

    boolean isElementFlexible(TypeElement element);

    boolean isElementRaw(TypeElement element);

    boolean isHeadDenotable(TypeHead head);

    boolean areSameValues(TypeValue first, TypeValue second);

    TypeInstance upperInstanceOfShape(TypeShape shape);

    TypePair getValuePair(TypeValue value);

    boolean isHeadClass(TypeHead head);

    WrappedElement wrapValue(TypeValue value);

    void checkValue(TypeValue value);

    boolean isValueCaptured(TypeValue value);

    WrapperInfo getWrapperInfo(WrappedElement wrapped);

    void releaseValue(TypeValue value);

    /**
     * Takes a raw ArrayList, so the types of its elements are not checked at compile time.
     */
    CombinedType combineAll(ArrayList types);

    boolean isValuePrimitive(TypeValue value);

    CombinedType combineSlot(TypeSlot slot);

    TypeInstance instanceOfOrigin(TypeOrigin origin);
}
