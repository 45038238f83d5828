package app.binding;

import app.reflect.MemberInvoker;

/**
 * Checks the arguments of a reflective call before it is made.
 */
public final class ArgumentBinder {
    private ArgumentBinder() {
    }

    /**
     * Throws when the number of arguments differs from the number of parameter types of the
     * invoker (its receiver, where it needs one, counted first).
     */
    public static void applyLocale(MemberInvoker invoker, Object[] args) {
        int arity = invoker.getTypeTokens().size();
        if (arity != args.length) {
            throw new IllegalArgumentException("Callable expects " + arity + " arguments, but "
                    + args.length + " were provided.");
        }
    }
}
