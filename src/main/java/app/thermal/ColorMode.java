package app.thermal;

/**
 * None is declared last here, with ordinal 7.
 */
public enum ColorMode {
	EN_COLOR_MODE_RAINBOW_LOW,
	EN_COLOR_MODE_RAINBOW_HIGHMED,
	EN_COLOR_MODE_IRON,
	EN_COLOR_MODE_GREY_LINEAR,
	EN_COLOR_MODE_BONE,
	EN_COLOR_MODE_IRON_INFERNO,
	EN_COLOR_MODE_COOL_WARM,
	None
}
