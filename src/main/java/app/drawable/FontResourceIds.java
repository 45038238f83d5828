/*
 * Holds integer resource identifiers for each weight and italic variant of the sans font family as
 * compile-time constants. Code can name a font by field instead of by number, and the class is
 * abstract so it only groups the values.
 */
package app.drawable;

public abstract class FontResourceIds {


    public static final int bosch_sans_regular = 2131296265;
    public static final int bosch_sans_regular_italic = 2131296266;

    public static final int bosch_sans_medium = 2131296263;
    public static final int bosch_sans_medium_italic = 2131296264;

    public static final int bosch_sans_light = 2131296261;
    public static final int bosch_sans_light_italic = 2131296262;

    public static final int bosch_bans_bold = 2131296256;
    public static final int bosch_sans_black = 2131296257;
    public static final int bosch_sans_black_italic = 2131296258;
    public static final int bosch_sans_bold = 2131296259;
    public static final int bosch_sans_bold_italic = 2131296260;

}
