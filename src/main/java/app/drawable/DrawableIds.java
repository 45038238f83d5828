/*
 * Declares integer ids for drawable resources as public static final fields of an abstract class
 * that has no instance members, so the class works only as a named table read through its type.
 * Most fields take their value in the declaration and are constant variables, which any code that
 * names them holds as fixed numbers from its own compile step. A run of icon fields and one list
 * divider field are declared blank instead. They get their values from the static initializer at
 * the end, which runs once when the class is initialized.
 */
package app.drawable;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
    /**
     * Each field from here down to the abc_vector_test field is initialized in its declaration,
     * which makes it a constant variable. Code that names it keeps the number it was compiled
     * with, so a new value written here reaches that code only once that code is compiled again.
     * Such a field can also serve as a case label in a switch. Ids in this abc_ group rise by
     * exactly one per line, from 2131230783 here to 2131230861 seventy-eight lines down.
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
    /**
     * The holo list fields from here to 2131230830 come in dark and light pairs, and each pair
     * takes two adjacent ids, such as 2131230817 and 2131230818 for the two item backgrounds.
     */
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
    public static final int abc_vector_test = 2131230861;
    /**
     * No field in this class holds the six values from 2131230862 through 2131230867, so this
     * field at 2131230868 starts a new short run that ends with 2131230869 on the next line.
     */
    public static final int avd_hide_password = 2131230868;
    public static final int avd_show_password = 2131230869;
    /**
     * Two values are passed over again: the previous field holds 2131230869 and this one holds
     * 2131230872.
     */
    public static final int background_empty = 2131230872;
    /**
     * Thirty-four values, 2131230873 through 2131230906, lie between this field and the previous
     * one. Its 2131230907 is the last number before the three checkbox fields below, whose values
     * come from the static block.
     */
    public static final int bosch_bottom_navigationbar_background = 2131230907;
    /**
     * Blank final: it has no initializer, so it is not a constant variable and cannot be a switch
     * case label. Reading it from other code triggers class initialization, which runs the static
     * block and sets it to 2131230908. That value fills the slot between 2131230907 above and
     * 2131230911 three lines down.
     */
    public static final int bosch_button_checkbox_checked;
    public static final int bosch_button_checkbox_indeterminate;
    public static final int bosch_button_checkbox_unchecked;
    /**
     * Initialized in place again at 2131230911, directly after the 2131230910 that the static
     * block gives the unchecked checkbox field just above.
     */
    public static final int bosch_button_radio = 2131230911;
    public static final int bosch_button_radio_checked = 2131230912;
    public static final int bosch_button_radio_unchecked = 2131230913;
    public static final int bosch_button_secondary_shape = 2131230914;
    public static final int bosch_checkbox_icon = 2131230915;
    public static final int bosch_checkbox_icon_indeterminate = 2131230916;
    public static final int bosch_dropdown_icon = 2131230917;
    /**
     * Holds 2131230918; the next number, 2131230919, goes to the first field of the long
     * blank-final run that follows.
     */
    public static final int bosch_gallery_placeholder = 2131230918;
    /**
     * Start of the longest blank-final run, which ends at the list divider field. Every field in
     * it gets its value only in the static block, in the same order as declared here, beginning at
     * 2131230919. Adding a field to this run means adding exactly one assignment below, or the
     * class fails to compile.
     */
    public static final int bosch_ic_abort_frame;
    public static final int bosch_ic_add;
    public static final int bosch_ic_address_consumer_data;
    public static final int bosch_ic_alert_error;
    public static final int bosch_ic_alert_error_filled;
    public static final int bosch_ic_alert_success;
    public static final int bosch_ic_alert_success_filled;
    public static final int bosch_ic_alert_warning;
    public static final int bosch_ic_alert_warning_filled;
    public static final int bosch_ic_anchor;
    public static final int bosch_ic_apas;
    public static final int bosch_ic_asiapacific_frame;
    public static final int bosch_ic_back_left;
    public static final int bosch_ic_bookmark;
    public static final int bosch_ic_bookmark_add;
    public static final int bosch_ic_bookmark_delete;
    public static final int bosch_ic_building;
    public static final int bosch_ic_calendar;
    public static final int bosch_ic_calendar_add;
    public static final int bosch_ic_calendar_settings;
    public static final int bosch_ic_call;
    public static final int bosch_ic_call_wifi;
    public static final int bosch_ic_car;
    public static final int bosch_ic_cash_frame;
    public static final int bosch_ic_checkmark;
    /**
     * Initialized in place at 2131230944 although its neighbours are blank. The static block gives
     * the plain checkmark field 2131230943 and the framed one 2131230945, so this constant fills
     * the value between them. Reading only this field does not run the static block.
     */
    public static final int bosch_ic_checkmark_bold = 2131230944;
    public static final int bosch_ic_checkmark_frame;
    public static final int bosch_ic_clock;
    public static final int bosch_ic_close;
    public static final int bosch_ic_cloud;
    public static final int bosch_ic_colors;
    public static final int bosch_ic_compare;
    public static final int bosch_ic_configuration;
    public static final int bosch_ic_confirmation;
    public static final int bosch_ic_consumer_goods;
    public static final int bosch_ic_copyright_frame;
    public static final int bosch_ic_customerservice;
    public static final int bosch_ic_dealer_details;
    public static final int bosch_ic_delete;
    public static final int bosch_ic_delivery;
    public static final int bosch_ic_devices;
    public static final int bosch_ic_document;
    public static final int bosch_ic_document_delete;
    public static final int bosch_ic_dome;
    public static final int bosch_ic_down;
    public static final int bosch_ic_download_frame;
    public static final int bosch_ic_dragdrop;
    public static final int bosch_ic_edit;
    public static final int bosch_ic_europe_frame;
    public static final int bosch_ic_externallink;
    public static final int bosch_ic_facebook_frame;
    public static final int bosch_ic_folder;
    public static final int bosch_ic_forward_right;
    public static final int bosch_ic_glossary;
    public static final int bosch_ic_googleplus_frame;
    public static final int bosch_ic_grid_view;
    public static final int bosch_ic_home;
    public static final int bosch_ic_imagery;
    /**
     * Same pattern: 2131230977 lies between the imagery field's 2131230976 and the industry
     * field's 2131230978, both assigned in the static block.
     */
    public static final int bosch_ic_imprint = 2131230977;
    public static final int bosch_ic_industry;
    public static final int bosch_ic_info_i;
    public static final int bosch_ic_instagram_frame;
    public static final int bosch_ic_keyboard;
    public static final int bosch_ic_label;
    public static final int bosch_ic_layout;
    public static final int bosch_ic_less_minimize;
    /**
     * Holds 2131230985, between the 2131230984 and 2131230986 that the static block gives the
     * field above and the field below.
     */
    public static final int bosch_ic_less_minimize_bold = 2131230985;
    public static final int bosch_ic_lightbulb;
    public static final int bosch_ic_lightbulb_off;
    public static final int bosch_ic_lineapp_frame;
    public static final int bosch_ic_linkedin_frame;
    public static final int bosch_ic_list_arrow;
    public static final int bosch_ic_list_view;
    public static final int bosch_ic_list_view_mobile;
    public static final int bosch_ic_livechat;
    public static final int bosch_ic_locator;
    public static final int bosch_ic_logout;
    public static final int bosch_ic_maximize;
    public static final int bosch_ic_minimize;
    public static final int bosch_ic_more_maximize;
    public static final int bosch_ic_mouse;
    public static final int bosch_ic_mouse_left;
    public static final int bosch_ic_mouse_right;
    public static final int bosch_ic_my_brand_frame;
    public static final int bosch_ic_my_product;
    public static final int bosch_ic_newsletter;
    public static final int bosch_ic_northamerica_frame;
    public static final int bosch_ic_notification;
    public static final int bosch_ic_options;
    public static final int bosch_ic_page_add;
    public static final int bosch_ic_paperclip;
    public static final int bosch_ic_pause;
    public static final int bosch_ic_payment;
    public static final int bosch_ic_pdf;
    public static final int bosch_ic_people;
    public static final int bosch_ic_pinterest_frame;
    public static final int bosch_ic_play;
    public static final int bosch_ic_postal_code;
    public static final int bosch_ic_print;
    public static final int bosch_ic_problem_frame;
    public static final int bosch_ic_promotion_frame;
    public static final int bosch_ic_question;
    public static final int bosch_ic_question_frame;
    public static final int bosch_ic_reference;
    public static final int bosch_ic_refresh;
    public static final int bosch_ic_registration;
    public static final int bosch_ic_reset;
    public static final int bosch_ic_rocket;
    public static final int bosch_ic_rotation;
    public static final int bosch_ic_route;
    public static final int bosch_ic_search;
    public static final int bosch_ic_settings;
    public static final int bosch_ic_share;
    public static final int bosch_ic_share_frame;
    /**
     * Holds 2131231033, while the similarly named field on the next line holds 2131231034. The two
     * names map to different ids, so writing one name in place of the other changes which id the
     * caller gets.
     */
    public static final int bosch_ic_shopping_cart;
    public static final int bosch_ic_shoppingcart;
    public static final int bosch_ic_shoppingcart_add;
    public static final int bosch_ic_shoppingcart_switch;
    public static final int bosch_ic_signpost;
    public static final int bosch_ic_snapchat_frame;
    public static final int bosch_ic_southamerica_frame;
    public static final int bosch_ic_standby;
    public static final int bosch_ic_start_play_frame;
    public static final int bosch_ic_subtitles;
    public static final int bosch_ic_subtitles_off;
    public static final int bosch_ic_summary;
    public static final int bosch_ic_surveillance;
    public static final int bosch_ic_switch;
    public static final int bosch_ic_tablet;
    public static final int bosch_ic_team;
    /**
     * Last in-place constant inside the blank run, at 2131231049, between the team field's
     * 2131231048 and the 2131231050 of the next field.
     */
    public static final int bosch_ic_thumb_up = 2131231049;
    public static final int bosch_ic_transscript;
    public static final int bosch_ic_transscript_off;
    public static final int bosch_ic_transscript_on;
    public static final int bosch_ic_tumblr_frame;
    public static final int bosch_ic_twitter_frame;
    public static final int bosch_ic_typography;
    public static final int bosch_ic_up;
    public static final int bosch_ic_up_down;
    public static final int bosch_ic_user;
    public static final int bosch_ic_vimeo_frame;
    public static final int bosch_ic_volume_disabled;
    public static final int bosch_ic_volume_high;
    public static final int bosch_ic_volume_low;
    public static final int bosch_ic_volume_off;
    public static final int bosch_ic_watch_off;
    public static final int bosch_ic_watch_on;
    public static final int bosch_ic_wechat_frame;
    public static final int bosch_ic_weibo_frame;
    public static final int bosch_ic_welcome;
    public static final int bosch_ic_whatsapp_frame;
    public static final int bosch_ic_wishlist;
    public static final int bosch_ic_world_frame;
    public static final int bosch_ic_wrench;
    public static final int bosch_ic_xing_frame;
    public static final int bosch_ic_youku_frame;
    public static final int bosch_ic_youtube_frame;
    public static final int bosch_ic_zoomin;
    public static final int bosch_ic_zoomout;
    /**
     * Last blank final; the static block closes with its 2131231078. The next field jumps to
     * 2131231080, so no field in this class holds 2131231079.
     */
    public static final int bosch_list_divider;
    /**
     * Every field from here to the end of the list is initialized in place, so code that reads
     * only these fields never causes the static block to run.
     */
    public static final int bosch_master_brand_supergraphic = 2131231080;
    public static final int bosch_navigationbar_sub_background = 2131231081;
    public static final int bosch_option_bar_background = 2131231082;
    public static final int bosch_page_indicator_default_dot = 2131231083;
    public static final int bosch_page_indicator_selected_dot = 2131231084;
    public static final int bosch_page_indicator_selector = 2131231085;
    public static final int bosch_popover_arrow = 2131231086;
    public static final int bosch_slider_background = 2131231087;
    public static final int bosch_slider_progress = 2131231088;
    public static final int bosch_slider_thumb = 2131231089;
    public static final int bosch_slider_track = 2131231090;
    public static final int bosch_switch_thumb = 2131231091;
    public static final int bosch_switch_track = 2131231092;
    public static final int bosch_tab_navigation_background = 2131231093;
    /**
     * Seven values, 2131231094 through 2131231100, separate the tab navigation field above from
     * this btn_ group, which then rises by one through 2131231108.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231101;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231102;
    public static final int btn_checkbox_unchecked_mtrl = 2131231103;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231104;
    public static final int btn_radio_off_mtrl = 2131231105;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231106;
    public static final int btn_radio_on_mtrl = 2131231107;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231108;
    /**
     * Resumes at 2131231161 after the 2131231108 that closes the btn_ group; the five design_
     * fields take 2131231161 to 2131231165.
     */
    public static final int design_fab_background = 2131231161;
    public static final int design_ic_visibility = 2131231162;
    public static final int design_ic_visibility_off = 2131231163;
    public static final int design_password_eye = 2131231164;
    public static final int design_snackbar_background = 2131231165;
    /**
     * These two ic_ fields stand apart from the others: 2131231254 here and 2131231306 on the next
     * line, and neither sits next to another field's value.
     */
    public static final int ic_clock_black_24dp = 2131231254;
    public static final int ic_keyboard_black_24dp = 2131231306;
    /**
     * Three consecutive chip ids, 2131231315 to 2131231317, followed by a jump to 2131231401 for
     * the next group of four.
     */
    public static final int ic_m3_chip_check = 2131231315;
    public static final int ic_m3_chip_checked_circle = 2131231316;
    public static final int ic_m3_chip_close = 2131231317;
    public static final int ic_mtrl_checked_circle = 2131231401;
    public static final int ic_mtrl_chip_checked_black = 2131231402;
    public static final int ic_mtrl_chip_checked_circle = 2131231403;
    public static final int ic_mtrl_chip_close_circle = 2131231404;
    /**
     * Seven m3_ fields take 2131231562 through 2131231568, and the material_ fields after them
     * start at 2131231571.
     */
    public static final int m3_popupmenu_background_overlay = 2131231562;
    public static final int m3_radiobutton_ripple = 2131231563;
    public static final int m3_selection_control_ripple = 2131231564;
    public static final int m3_tabs_background = 2131231565;
    public static final int m3_tabs_line_indicator = 2131231566;
    public static final int m3_tabs_rounded_line_indicator = 2131231567;
    public static final int m3_tabs_transparent_background = 2131231568;
    /**
     * Ten material_ fields, consecutive from 2131231571 to 2131231580.
     */
    public static final int material_cursor_drawable = 2131231571;
    public static final int material_ic_calendar_black_24dp = 2131231572;
    public static final int material_ic_clear_black_24dp = 2131231573;
    public static final int material_ic_edit_black_24dp = 2131231574;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231575;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231576;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231577;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231578;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231579;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231580;
    /**
     * The mtrl_ fields run without a break from 2131231586 here to 2131231622 on the tabs
     * indicator field, thirty-seven values in all.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231586;
    public static final int mtrl_checkbox_button = 2131231587;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231588;
    public static final int mtrl_checkbox_button_icon = 2131231589;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231590;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231591;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231592;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231593;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231594;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231595;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231596;
    public static final int mtrl_dialog_background = 2131231597;
    public static final int mtrl_dropdown_arrow = 2131231598;
    public static final int mtrl_ic_arrow_drop_down = 2131231599;
    public static final int mtrl_ic_arrow_drop_up = 2131231600;
    public static final int mtrl_ic_cancel = 2131231601;
    public static final int mtrl_ic_check_mark = 2131231602;
    public static final int mtrl_ic_checkbox_checked = 2131231603;
    public static final int mtrl_ic_checkbox_unchecked = 2131231604;
    public static final int mtrl_ic_error = 2131231605;
    public static final int mtrl_ic_indeterminate = 2131231606;
    public static final int mtrl_navigation_bar_item_background = 2131231607;
    public static final int mtrl_popupmenu_background = 2131231608;
    public static final int mtrl_popupmenu_background_overlay = 2131231609;
    /**
     * Ten thumb fields take 2131231610 through 2131231619 and the two track fields follow. Each
     * name has its own value, and no value is shared between names.
     */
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
    public static final int navigation_empty_icon = 2131231623;
    /**
     * Passes over 2131231624: the empty navigation icon above holds 2131231623 and this field
     * holds 2131231625.
     */
    public static final int notification_action_background = 2131231625;
    public static final int notification_bg = 2131231626;
    public static final int notification_bg_low = 2131231627;
    public static final int notification_bg_low_normal = 2131231628;
    public static final int notification_bg_low_pressed = 2131231629;
    public static final int notification_bg_normal = 2131231630;
    public static final int notification_bg_normal_pressed = 2131231631;
    public static final int notification_icon_background = 2131231632;
    /**
     * Another single gap: the icon background field above is 2131231632 and this one is
     * 2131231634.
     */
    public static final int notification_template_icon_bg = 2131231634;
    public static final int notification_template_icon_low_bg = 2131231635;
    public static final int notification_tile_bg = 2131231636;
    public static final int notify_panel_notification_icon_bg = 2131231637;
    /**
     * Jumps from 2131231637 to 2131231669; the two shadow fields are consecutive.
     */
    public static final int shadow = 2131231669;
    public static final int shadow_clear = 2131231670;
    /**
     * Three side navigation fields at 2131231674 to 2131231676.
     */
    public static final int side_navigation_group_indicator = 2131231674;
    public static final int side_navigation_item_background = 2131231675;
    public static final int side_navigation_item_background_selected = 2131231676;
    /**
     * Stands alone at 2131231688. The two tooltip fields after it take 2131231701 and 2131231702,
     * the largest id in the class.
     */
    public static final int test_level_drawable = 2131231688;
    public static final int tooltip_frame_dark = 2131231701;
    public static final int tooltip_frame_light = 2131231702;

    static {
        // Static initializer body: it runs once, when the class is initialized, and sets every
        // blank final declared above. Java requires each blank final to be assigned exactly once
        // before this block ends, so dropping a line or repeating one stops the class from
        // compiling. The lines follow declaration order, and the values rise by one except where
        // an in-place field already holds the number.
        bosch_button_checkbox_checked = 2131230908;
        bosch_button_checkbox_indeterminate = 2131230909;
        bosch_button_checkbox_unchecked = 2131230910;
        bosch_ic_abort_frame = 2131230919;
        bosch_ic_add = 2131230920;
        bosch_ic_address_consumer_data = 2131230921;
        bosch_ic_alert_error = 2131230922;
        bosch_ic_alert_error_filled = 2131230923;
        bosch_ic_alert_success = 2131230924;
        bosch_ic_alert_success_filled = 2131230925;
        bosch_ic_alert_warning = 2131230926;
        bosch_ic_alert_warning_filled = 2131230927;
        bosch_ic_anchor = 2131230928;
        bosch_ic_apas = 2131230929;
        bosch_ic_asiapacific_frame = 2131230930;
        bosch_ic_back_left = 2131230931;
        bosch_ic_bookmark = 2131230932;
        bosch_ic_bookmark_add = 2131230933;
        bosch_ic_bookmark_delete = 2131230934;
        bosch_ic_building = 2131230935;
        bosch_ic_calendar = 2131230936;
        bosch_ic_calendar_add = 2131230937;
        bosch_ic_calendar_settings = 2131230938;
        bosch_ic_call = 2131230939;
        bosch_ic_call_wifi = 2131230940;
        bosch_ic_car = 2131230941;
        bosch_ic_cash_frame = 2131230942;
        bosch_ic_checkmark = 2131230943;
        // Passes over 2131230944, which the bold checkmark field holds as a constant, so this
        // assignment resumes at 2131230945.
        bosch_ic_checkmark_frame = 2131230945;
        bosch_ic_clock = 2131230946;
        bosch_ic_close = 2131230947;
        bosch_ic_cloud = 2131230948;
        bosch_ic_colors = 2131230949;
        bosch_ic_compare = 2131230950;
        bosch_ic_configuration = 2131230951;
        bosch_ic_confirmation = 2131230952;
        bosch_ic_consumer_goods = 2131230953;
        bosch_ic_copyright_frame = 2131230954;
        bosch_ic_customerservice = 2131230955;
        bosch_ic_dealer_details = 2131230956;
        bosch_ic_delete = 2131230957;
        bosch_ic_delivery = 2131230958;
        bosch_ic_devices = 2131230959;
        bosch_ic_document = 2131230960;
        bosch_ic_document_delete = 2131230961;
        bosch_ic_dome = 2131230962;
        bosch_ic_down = 2131230963;
        bosch_ic_download_frame = 2131230964;
        bosch_ic_dragdrop = 2131230965;
        bosch_ic_edit = 2131230966;
        bosch_ic_europe_frame = 2131230967;
        bosch_ic_externallink = 2131230968;
        bosch_ic_facebook_frame = 2131230969;
        bosch_ic_folder = 2131230970;
        bosch_ic_forward_right = 2131230971;
        bosch_ic_glossary = 2131230972;
        bosch_ic_googleplus_frame = 2131230973;
        bosch_ic_grid_view = 2131230974;
        bosch_ic_home = 2131230975;
        bosch_ic_imagery = 2131230976;
        // Passes over 2131230977, held by the imprint constant, and resumes at 2131230978.
        bosch_ic_industry = 2131230978;
        bosch_ic_info_i = 2131230979;
        bosch_ic_instagram_frame = 2131230980;
        bosch_ic_keyboard = 2131230981;
        bosch_ic_label = 2131230982;
        bosch_ic_layout = 2131230983;
        bosch_ic_less_minimize = 2131230984;
        // Passes over 2131230985, held by the bold less-minimize constant, and resumes at
        // 2131230986.
        bosch_ic_lightbulb = 2131230986;
        bosch_ic_lightbulb_off = 2131230987;
        bosch_ic_lineapp_frame = 2131230988;
        bosch_ic_linkedin_frame = 2131230989;
        bosch_ic_list_arrow = 2131230990;
        bosch_ic_list_view = 2131230991;
        bosch_ic_list_view_mobile = 2131230992;
        bosch_ic_livechat = 2131230993;
        bosch_ic_locator = 2131230994;
        bosch_ic_logout = 2131230995;
        bosch_ic_maximize = 2131230996;
        bosch_ic_minimize = 2131230997;
        bosch_ic_more_maximize = 2131230998;
        bosch_ic_mouse = 2131230999;
        bosch_ic_mouse_left = 2131231000;
        bosch_ic_mouse_right = 2131231001;
        bosch_ic_my_brand_frame = 2131231002;
        bosch_ic_my_product = 2131231003;
        bosch_ic_newsletter = 2131231004;
        bosch_ic_northamerica_frame = 2131231005;
        bosch_ic_notification = 2131231006;
        bosch_ic_options = 2131231007;
        bosch_ic_page_add = 2131231008;
        bosch_ic_paperclip = 2131231009;
        bosch_ic_pause = 2131231010;
        bosch_ic_payment = 2131231011;
        bosch_ic_pdf = 2131231012;
        bosch_ic_people = 2131231013;
        bosch_ic_pinterest_frame = 2131231014;
        bosch_ic_play = 2131231015;
        bosch_ic_postal_code = 2131231016;
        bosch_ic_print = 2131231017;
        bosch_ic_problem_frame = 2131231018;
        bosch_ic_promotion_frame = 2131231019;
        bosch_ic_question = 2131231020;
        bosch_ic_question_frame = 2131231021;
        bosch_ic_reference = 2131231022;
        bosch_ic_refresh = 2131231023;
        bosch_ic_registration = 2131231024;
        bosch_ic_reset = 2131231025;
        bosch_ic_rocket = 2131231026;
        bosch_ic_rotation = 2131231027;
        bosch_ic_route = 2131231028;
        bosch_ic_search = 2131231029;
        bosch_ic_settings = 2131231030;
        bosch_ic_share = 2131231031;
        bosch_ic_share_frame = 2131231032;
        bosch_ic_shopping_cart = 2131231033;
        bosch_ic_shoppingcart = 2131231034;
        bosch_ic_shoppingcart_add = 2131231035;
        bosch_ic_shoppingcart_switch = 2131231036;
        bosch_ic_signpost = 2131231037;
        bosch_ic_snapchat_frame = 2131231038;
        bosch_ic_southamerica_frame = 2131231039;
        bosch_ic_standby = 2131231040;
        bosch_ic_start_play_frame = 2131231041;
        bosch_ic_subtitles = 2131231042;
        bosch_ic_subtitles_off = 2131231043;
        bosch_ic_summary = 2131231044;
        bosch_ic_surveillance = 2131231045;
        bosch_ic_switch = 2131231046;
        bosch_ic_tablet = 2131231047;
        bosch_ic_team = 2131231048;
        // Passes over 2131231049, held by the thumb-up constant, and resumes at 2131231050.
        bosch_ic_transscript = 2131231050;
        bosch_ic_transscript_off = 2131231051;
        bosch_ic_transscript_on = 2131231052;
        bosch_ic_tumblr_frame = 2131231053;
        bosch_ic_twitter_frame = 2131231054;
        bosch_ic_typography = 2131231055;
        bosch_ic_up = 2131231056;
        bosch_ic_up_down = 2131231057;
        bosch_ic_user = 2131231058;
        bosch_ic_vimeo_frame = 2131231059;
        bosch_ic_volume_disabled = 2131231060;
        bosch_ic_volume_high = 2131231061;
        bosch_ic_volume_low = 2131231062;
        bosch_ic_volume_off = 2131231063;
        bosch_ic_watch_off = 2131231064;
        bosch_ic_watch_on = 2131231065;
        bosch_ic_wechat_frame = 2131231066;
        bosch_ic_weibo_frame = 2131231067;
        bosch_ic_welcome = 2131231068;
        bosch_ic_whatsapp_frame = 2131231069;
        bosch_ic_wishlist = 2131231070;
        bosch_ic_world_frame = 2131231071;
        bosch_ic_wrench = 2131231072;
        bosch_ic_xing_frame = 2131231073;
        bosch_ic_youku_frame = 2131231074;
        bosch_ic_youtube_frame = 2131231075;
        bosch_ic_zoomin = 2131231076;
        bosch_ic_zoomout = 2131231077;
        // Last assignment, 2131231078, which closes the run that began with 2131230908 for the
        // first checkbox field. Any new blank field needs its single assignment in this block as
        // well.
        bosch_list_divider = 2131231078;
    }
}
