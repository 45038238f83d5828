/*
 * Maps PromotionType ordinals to switch case numbers: INTERNAL to 1, EXTERNAL to 2, and any other
 * constant to 0.
 */
package app.promotion.web;

import dortario.model.PromotionType;

/**
 * Ordinal map for switches over {@link PromotionType}.
 */
public abstract class PromotionTypeMap {

    public static final int[] $SwitchMap$dortario$model$PromotionType;

    static {
        int[] map = new int[PromotionType.values().length];
        // A constant that is absent at runtime raises NoSuchFieldError, which is swallowed,
        // leaving its entry at 0.
        try {
            map[PromotionType.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[PromotionType.EXTERNAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$dortario$model$PromotionType = map;
    }
}
