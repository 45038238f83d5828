/*
 * Holds integer identifiers for drawable resources, each a public static final int read by name
 * (for example DrawableResources.mtrl_switch_track) instead of as a bare number. There are no
 * methods or instance state; the only behaviour is class initialization. Fields given a literal in
 * their declaration are compile-time constants. The fields declared blank get their values from
 * the static initializer at the end. All values are distinct, and the second group's numbers fall
 * into gaps in the first group's ascending sequence.
 */
package app.resources;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly and every
 * member is reached through the class name. A subclass would share these same static fields rather
 * than get its own.
 */
public abstract class DrawableResources {

	/**
	 * Fields from here through tooltip_frame_light are constant variables, so the Java compiler
	 * copies each value into every class that reads it. Changing a number here without recompiling
	 * those readers leaves them holding the old value. Being constants, they are also legal as
	 * switch case labels.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230783;
	public static final int abc_action_bar_item_background_material = 2131230784;
	public static final int abc_btn_borderless_material = 2131230785;
	public static final int abc_btn_check_material = 2131230786;
	public static final int abc_btn_check_material_anim = 2131230787;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230788;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230789;
	public static final int abc_btn_colored_material = 2131230790;
	public static final int abc_btn_default_mtrl_shape = 2131230791;
	public static final int abc_btn_radio_material = 2131230792;
	public static final int abc_btn_radio_material_anim = 2131230793;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230794;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230795;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230796;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230797;
	public static final int abc_cab_background_internal_bg = 2131230798;
	public static final int abc_cab_background_top_material = 2131230799;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230800;
	public static final int abc_control_background_material = 2131230801;
	public static final int abc_dialog_material_background = 2131230802;
	public static final int abc_edit_text_material = 2131230803;
	public static final int abc_ic_ab_back_material = 2131230804;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230805;
	public static final int abc_ic_clear_material = 2131230806;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230807;
	public static final int abc_ic_go_search_api_material = 2131230808;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230809;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230810;
	public static final int abc_ic_menu_overflow_material = 2131230811;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230812;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230813;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230814;
	public static final int abc_ic_search_api_material = 2131230815;
	public static final int abc_ic_voice_search_api_material = 2131230816;
	public static final int abc_item_background_holo_dark = 2131230817;
	public static final int abc_item_background_holo_light = 2131230818;
	public static final int abc_list_divider_material = 2131230819;
	public static final int abc_list_divider_mtrl_alpha = 2131230820;
	public static final int abc_list_focused_holo = 2131230821;
	public static final int abc_list_longpressed_holo = 2131230822;
	public static final int abc_list_pressed_holo_dark = 2131230823;
	public static final int abc_list_pressed_holo_light = 2131230824;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230825;
	public static final int abc_list_selector_background_transition_holo_light = 2131230826;
	public static final int abc_list_selector_disabled_holo_dark = 2131230827;
	public static final int abc_list_selector_disabled_holo_light = 2131230828;
	public static final int abc_list_selector_holo_dark = 2131230829;
	public static final int abc_list_selector_holo_light = 2131230830;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230831;
	public static final int abc_popup_background_mtrl_mult = 2131230832;
	public static final int abc_ratingbar_indicator_material = 2131230833;
	public static final int abc_ratingbar_material = 2131230834;
	public static final int abc_ratingbar_small_material = 2131230835;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230836;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230837;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230838;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230839;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230840;
	public static final int abc_seekbar_thumb_material = 2131230841;
	public static final int abc_seekbar_tick_mark_material = 2131230842;
	public static final int abc_seekbar_track_material = 2131230843;
	public static final int abc_spinner_mtrl_am_alpha = 2131230844;
	public static final int abc_spinner_textfield_background_material = 2131230845;
	public static final int abc_star_black_48dp = 2131230846;
	public static final int abc_star_half_black_48dp = 2131230847;
	public static final int abc_switch_thumb_material = 2131230848;
	public static final int abc_switch_track_mtrl_alpha = 2131230849;
	public static final int abc_tab_indicator_material = 2131230850;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230851;
	public static final int abc_text_cursor_material = 2131230852;
	public static final int abc_text_select_handle_left_mtrl = 2131230853;
	public static final int abc_text_select_handle_middle_mtrl = 2131230854;
	public static final int abc_text_select_handle_right_mtrl = 2131230855;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230856;
	public static final int abc_textfield_default_mtrl_alpha = 2131230857;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230858;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230859;
	public static final int abc_textfield_search_material = 2131230860;
	/**
	 * The sequence jumps from 2131230861 here to 2131230868 on the next line, and no field in this
	 * class uses the six values between them. Code that adds an offset to one field to reach the
	 * next would land on numbers this class does not name.
	 */
	public static final int abc_vector_test = 2131230861;
	public static final int avd_hide_password = 2131230868;
	public static final int avd_show_password = 2131230869;
	/**
	 * Another jump: from 2131230869 above to 2131231101 here.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131231101;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231102;
	public static final int btn_checkbox_unchecked_mtrl = 2131231103;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231104;
	public static final int btn_radio_off_mtrl = 2131231105;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131231106;
	public static final int btn_radio_on_mtrl = 2131231107;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231108;
	public static final int design_fab_background = 2131231161;
	public static final int design_ic_visibility = 2131231162;
	public static final int design_ic_visibility_off = 2131231163;
	/**
	 * The value just below this one, 2131231164, is design_password_eye, which is assigned in the
	 * static initializer rather than here.
	 */
	public static final int design_snackbar_background = 2131231165;
	public static final int ic_call_answer = 2131231235;
	public static final int ic_call_answer_low = 2131231236;
	public static final int ic_call_answer_video = 2131231237;
	public static final int ic_call_answer_video_low = 2131231238;
	public static final int ic_call_decline = 2131231239;
	public static final int ic_call_decline_low = 2131231240;
	public static final int ic_clear_black_24 = 2131231253;
	public static final int ic_clock_black_24dp = 2131231254;
	public static final int ic_keyboard_black_24dp = 2131231306;
	public static final int ic_m3_chip_check = 2131231315;
	public static final int ic_m3_chip_checked_circle = 2131231316;
	public static final int ic_m3_chip_close = 2131231317;
	public static final int ic_mtrl_checked_circle = 2131231401;
	public static final int ic_mtrl_chip_checked_black = 2131231402;
	public static final int ic_mtrl_chip_checked_circle = 2131231403;
	public static final int ic_mtrl_chip_close_circle = 2131231404;
	public static final int m3_avd_hide_password = 2131231558;
	public static final int m3_avd_show_password = 2131231559;
	public static final int m3_bottom_sheet_drag_handle = 2131231560;
	public static final int m3_password_eye = 2131231561;
	public static final int m3_popupmenu_background_overlay = 2131231562;
	public static final int m3_radiobutton_ripple = 2131231563;
	public static final int m3_selection_control_ripple = 2131231564;
	public static final int m3_tabs_background = 2131231565;
	public static final int m3_tabs_line_indicator = 2131231566;
	public static final int m3_tabs_rounded_line_indicator = 2131231567;
	public static final int m3_tabs_transparent_background = 2131231568;
	public static final int material_cursor_drawable = 2131231571;
	/**
	 * The numbers on either side of this one, 2131231572 and 2131231574, belong to
	 * material_ic_calendar_black_24dp and material_ic_edit_black_24dp, which the static
	 * initializer assigns. That is why this list steps by two around this point.
	 */
	public static final int material_ic_clear_black_24dp = 2131231573;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231575;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231576;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231577;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231578;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231579;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231580;
	public static final int mtrl_bottomsheet_drag_handle = 2131231586;
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231590;
	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231591;
	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231592;
	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231593;
	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231594;
	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231595;
	public static final int mtrl_checkbox_button_unchecked_checked = 2131231596;
	public static final int mtrl_dialog_background = 2131231597;
	public static final int mtrl_ic_arrow_drop_down = 2131231599;
	public static final int mtrl_ic_arrow_drop_up = 2131231600;
	public static final int mtrl_ic_check_mark = 2131231602;
	public static final int mtrl_ic_checkbox_checked = 2131231603;
	public static final int mtrl_ic_checkbox_unchecked = 2131231604;
	public static final int mtrl_ic_error = 2131231605;
	public static final int mtrl_ic_indeterminate = 2131231606;
	public static final int mtrl_popupmenu_background = 2131231608;
	public static final int mtrl_popupmenu_background_overlay = 2131231609;
	public static final int mtrl_switch_thumb = 2131231610;
	public static final int mtrl_switch_thumb_checked = 2131231611;
	public static final int mtrl_switch_thumb_checked_pressed = 2131231612;
	public static final int mtrl_switch_thumb_checked_unchecked = 2131231613;
	public static final int mtrl_switch_thumb_pressed = 2131231614;
	public static final int mtrl_switch_thumb_pressed_checked = 2131231615;
	public static final int mtrl_switch_thumb_pressed_unchecked = 2131231616;
	public static final int mtrl_switch_thumb_unchecked = 2131231617;
	public static final int mtrl_switch_thumb_unchecked_checked = 2131231618;
	public static final int mtrl_switch_thumb_unchecked_pressed = 2131231619;
	public static final int mtrl_switch_track = 2131231620;
	public static final int mtrl_switch_track_decoration = 2131231621;
	public static final int mtrl_tabs_default_indicator = 2131231622;
	/**
	 * Of the two values skipped before this one, 2131231623 is navigation_empty_icon from the
	 * static initializer, and 2131231624 is named by no field in this class.
	 */
	public static final int notification_action_background = 2131231625;
	public static final int notification_bg = 2131231626;
	public static final int notification_bg_low = 2131231627;
	public static final int notification_bg_low_normal = 2131231628;
	public static final int notification_bg_low_pressed = 2131231629;
	public static final int notification_bg_normal = 2131231630;
	public static final int notification_bg_normal_pressed = 2131231631;
	public static final int notification_icon_background = 2131231632;
	public static final int notification_oversize_large_icon_bg = 2131231633;
	public static final int notification_template_icon_bg = 2131231634;
	public static final int notification_template_icon_low_bg = 2131231635;
	public static final int notification_tile_bg = 2131231636;
	public static final int notify_panel_notification_icon_bg = 2131231637;
	public static final int test_level_drawable = 2131231688;
	public static final int tooltip_frame_dark = 2131231701;
	/**
	 * This is the highest value in the class. Every value assigned in the static initializer is
	 * lower than it.
	 */
	public static final int tooltip_frame_light = 2131231702;

	/**
	 * These are blank finals. Java requires each to be assigned exactly once by the time the
	 * static initializer ends, so deleting an assignment below or adding a second one fails to
	 * compile. Their values are not constant expressions, so readers fetch them with a field
	 * access at run time. They cannot be used as switch case labels or anywhere else that requires
	 * a constant.
	 */
	public static final int design_password_eye;
	public static final int ic_arrow_back_black_24;
	public static final int ic_search_black_24;
	public static final int indeterminate_static;
	public static final int material_ic_calendar_black_24dp;
	public static final int material_ic_edit_black_24dp;
	public static final int mtrl_checkbox_button;
	public static final int mtrl_checkbox_button_checked_unchecked;
	public static final int mtrl_checkbox_button_icon;
	public static final int mtrl_dropdown_arrow;
	public static final int mtrl_ic_cancel;
	public static final int mtrl_navigation_bar_item_background;
	public static final int navigation_empty_icon;

	static {
		// Runs once, when the class is first initialized, such as on the first read of one of the
		// blank fields. Reading a constant field above does not trigger it, because that value was
		// already copied into the reader. No assignment refers to another, so their order has no
		// effect.
		design_password_eye = 2131231164;
		// 2131231190 falls between design_snackbar_background at 2131231165 and ic_call_answer at
		// 2131231235.
		ic_arrow_back_black_24 = 2131231190;
		// This value and the next both lie between ic_mtrl_chip_close_circle at 2131231404 and
		// m3_avd_hide_password at 2131231558. Sorting all fields by value would therefore
		// interleave the two groups.
		ic_search_black_24 = 2131231467;
		indeterminate_static = 2131231549;
		material_ic_calendar_black_24dp = 2131231572;
		material_ic_edit_black_24dp = 2131231574;
		// These three consecutive values, 2131231587 to 2131231589, fill the whole gap between
		// mtrl_bottomsheet_drag_handle at 2131231586 and
		// mtrl_checkbox_button_icon_checked_indeterminate at 2131231590.
		mtrl_checkbox_button = 2131231587;
		mtrl_checkbox_button_checked_unchecked = 2131231588;
		mtrl_checkbox_button_icon = 2131231589;
		// 2131231598 sits between mtrl_dialog_background at 2131231597 and mtrl_ic_arrow_drop_down
		// at 2131231599. In the same way, the next value 2131231601 sits between the two
		// mtrl_ic_arrow_drop fields.
		mtrl_dropdown_arrow = 2131231598;
		mtrl_ic_cancel = 2131231601;
		mtrl_navigation_bar_item_background = 2131231607;
		// 2131231623 comes right after mtrl_tabs_default_indicator at 2131231622. Nothing in this
		// class detects two fields sharing a number, so any new value has to be checked against
		// both groups by hand.
		navigation_empty_icon = 2131231623;
	}
}
