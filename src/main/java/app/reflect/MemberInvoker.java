package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A reflective {@link Member} that can be called with an array of arguments.
 */
public interface MemberInvoker {

    /**
     * Calls the member with the given arguments.
     *
     * @param args the arguments of the call
     * @return the result of member invocation
     * @throws IllegalAccessException    if the member is inaccessible
     * @throws InstantiationException    if the class of a called constructor cannot be instantiated
     * @throws InvocationTargetException if the called member throws an exception
     */
    Object call(Object[] args) throws 
        		IllegalAccessException, 
        		InstantiationException, 
        		InvocationTargetException;

    /**
     * Gets the parameter types.
     *
     * @return a List of {@link Type} objects for parameters
     */
    List getTypeTokens();

    /**
     * @return This {@link Member}'s return type as a {@link Type} instance.
     */
    Type getReturnType();

    /**
     * @return the underlying {@link Member}.
     */
    Member getMember();
}
