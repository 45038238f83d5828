/*
 * Holds three distinct shared UiItemBase instances, each created once at class initialization; the
 * class declares no other members.
 */
package app.constants;

public final class CoordinatorBehavior extends app.model.UiItemBase {
    public static final CoordinatorBehavior INSTANCE_ONE = new CoordinatorBehavior();

    public static final CoordinatorBehavior INSTANCE_TWO = new CoordinatorBehavior();

    public static final CoordinatorBehavior INSTANCE_THREE = new CoordinatorBehavior();
}
