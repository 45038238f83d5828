package app.reflect;

import java.lang.reflect.Field;

/**
 * Invoker built on a {@link Field}.
 */
public final class FieldInvoker extends FieldMember implements Accessor {

    /**
     * The field and emptiesCh are passed unchanged to FieldMember.
     */
    public FieldInvoker(Field field, boolean emptiesCh) {
        super(field, emptiesCh);
    }

}
