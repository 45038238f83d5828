package app.reflect;

import app.binding.ArgumentBinder;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SpreadBuilder;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Common code for {@link MemberInvoker} implementors: holds the member, its return type and its
 * parameter types.
 */
public abstract class MemberBase implements MemberInvoker {

    public final Member member;
    public final Type returnType;
    public final Class contextClass;
    public final List typeTokens;

    /**
     * Creates a new {@link MemberBase}.
     *
     * @param member         The underlying member.
     * @param returnType     The return type of the member.
     * @param contextClass   If not null, put in front of the parameter types.
     * @param parameterTypes The parameterTypes.
     */
    public MemberBase(Member member, Type returnType, Class contextClass, Type[] parameterTypes) {

        this.member = member;
        this.returnType = returnType;
        this.contextClass = contextClass;
        List typeTokens;

        // A context class is put in front of the parameter types. For example, Foo with (int,
        // String) gives [Foo, int, String].
        if (contextClass != null) {
            SpreadBuilder typeBuilder = new SpreadBuilder(2);
            typeBuilder.add(contextClass);
            typeBuilder.addSpread(parameterTypes);
            // The target array is sized exactly to the builder's item count.
            Type[] types = (Type[]) typeBuilder.toArray(new Type[typeBuilder.size()]);
            typeTokens = CollectionsKt.listOf(types);
        } else {
            // Without a context class, the tokens are exactly the parameter types in order.
            typeTokens = ArraysKt.toList(parameterTypes);
        }
        this.typeTokens = typeTokens;
    }

    @Override
    public final List getTypeTokens() {
        return typeTokens;
    }

    @Override
    public final Member getMember() {
        return member;
    }

    /**
     * Validates the arguments in <code>args</code>.
     *
     * @param args to be validated
     */
    public void validateArguments(Object[] args) {
        // Validation is delegated entirely to ArgumentBinder. Subclasses override this method to
        // add checks.
        ArgumentBinder.applyLocale(this, args);
    }

    /**
     * Checks that <code>data</code> is an instance of the member's declaring class.
     *
     * @param data the receiver of the call
     * @throws IllegalArgumentException if <code>data</code> is null or of another class
     */
    public final void checkReceiver(Object data) {

        // A null receiver and an object of an unrelated class both fail; subclasses of the
        // declaring class pass.
        if (data != null && member.getDeclaringClass().isInstance(data)) {
            return;
        }
        throw new IllegalArgumentException("An object member requires the object instance passed as the first " +
                        "argument.");
    }

    @Override
    public final Type getReturnType() {
        return returnType;
    }

}
