package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Invoker that reads a {@link Field}. An instance field takes its receiver as the only argument;
 * a static field takes none.
 */
public abstract class FieldMember extends MemberBase {
    public final Field field;
    public final boolean requiresInstance;

    public FieldMember(Field field, boolean requiresInstance) {
        super(field, field.getGenericType(), requiresInstance ? field.getDeclaringClass() : null, new Type[0]);
        this.field = field;
        this.requiresInstance = requiresInstance;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        validateArguments(args);
        if (requiresInstance) {
            checkReceiver(args[0]);
            return field.get(args[0]);
        }
        return field.get(null);
    }
}
