/*
 * Holds int identifiers for drawable assets, one public static final field per asset, so other
 * code can refer to each drawable by field name instead of a raw number. Most fields are
 * compile-time constants whose values are copied into calling classes when those classes compile.
 * Four are blank finals filled in by the static block, so their values are read from this class at
 * run time, after it has been initialized. There are no methods and no instance state; the class
 * serves only as a namespace of constants.
 */
package app.resources;

/**
 * Declared abstract with no instance members, so it can't be created with new, and every use goes
 * through the static fields, as in DrawableIds.button_grey.
 */
public abstract class DrawableIds {
    /**
     * Fields with a literal initializer are constant variables. A reference such as
     * DrawableIds.abc_ab_share_pack_mtrl_alpha elsewhere compiles to the literal 2131230775, so
     * editing a value here does not reach other classes until they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
    public static final int abc_action_bar_item_background_material = 2131230777;
    public static final int abc_btn_borderless_material = 2131230803;
    public static final int abc_btn_check_material = 2131230804;
    public static final int abc_btn_check_material_anim = 2131230805;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230806;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230807;
    public static final int abc_btn_colored_material = 2131230808;
    public static final int abc_btn_default_mtrl_shape = 2131230809;
    public static final int abc_btn_radio_material = 2131230810;
    public static final int abc_btn_radio_material_anim = 2131230811;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230812;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230813;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230814;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230815;
    public static final int abc_cab_background_internal_bg = 2131230817;
    public static final int abc_cab_background_top_material = 2131230818;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230819;
    public static final int abc_control_background_material = 2131230820;
    public static final int abc_dialog_material_background = 2131230821;
    public static final int abc_edit_text_material = 2131230822;
    public static final int abc_ic_ab_back_material = 2131230823;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230825;
    public static final int abc_ic_clear_material = 2131230826;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230827;
    public static final int abc_ic_go_search_api_material = 2131230828;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230829;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230830;
    public static final int abc_ic_menu_overflow_material = 2131230831;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230832;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230833;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230834;
    public static final int abc_ic_search_api_material = 2131230835;
    public static final int abc_ic_voice_search_api_material = 2131230836;
    public static final int abc_item_background_holo_dark = 2131230837;
    public static final int abc_item_background_holo_light = 2131230838;
    public static final int abc_list_divider_material = 2131230839;
    public static final int abc_list_divider_mtrl_alpha = 2131230840;
    public static final int abc_list_focused_holo = 2131230841;
    public static final int abc_list_longpressed_holo = 2131230842;
    public static final int abc_list_pressed_holo_dark = 2131230843;
    public static final int abc_list_pressed_holo_light = 2131230844;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230845;
    public static final int abc_list_selector_background_transition_holo_light = 2131230846;
    public static final int abc_list_selector_disabled_holo_dark = 2131230847;
    public static final int abc_list_selector_disabled_holo_light = 2131230848;
    public static final int abc_list_selector_holo_dark = 2131230849;
    public static final int abc_list_selector_holo_light = 2131230850;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230851;
    public static final int abc_popup_background_mtrl_mult = 2131230852;
    public static final int abc_ratingbar_indicator_material = 2131230853;
    public static final int abc_ratingbar_material = 2131230854;
    public static final int abc_ratingbar_small_material = 2131230855;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230858;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230859;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230860;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230861;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230862;
    public static final int abc_seekbar_thumb_material = 2131230863;
    public static final int abc_seekbar_tick_mark_material = 2131230864;
    public static final int abc_seekbar_track_material = 2131230865;
    public static final int abc_spinner_mtrl_am_alpha = 2131230866;
    public static final int abc_spinner_textfield_background_material = 2131230867;
    public static final int abc_star_black_48dp = 2131230868;
    public static final int abc_star_half_black_48dp = 2131230869;
    public static final int abc_switch_thumb_material = 2131230870;
    public static final int abc_switch_track_mtrl_alpha = 2131230871;
    public static final int abc_tab_indicator_material = 2131230872;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230873;
    public static final int abc_text_cursor_material = 2131230874;
    public static final int abc_text_select_handle_left_mtrl = 2131230875;
    public static final int abc_text_select_handle_middle_mtrl = 2131230876;
    public static final int abc_text_select_handle_right_mtrl = 2131230877;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230878;
    public static final int abc_textfield_default_mtrl_alpha = 2131230879;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230880;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230881;
    public static final int abc_textfield_search_material = 2131230882;
    public static final int abc_vector_test = 2131230884;
    public static final int action_button_bg = 2131230885;
    public static final int action_gray_button = 2131230886;
    public static final int assist_background = 2131230906;
    public static final int baseline_remove_red_eye_black_18dp = 2131230912;
    /**
     * No two fields in the class share a value, checked across all of them, so mapping a number
     * back to a field name finds at most one match; a new entry has to keep that property wherever
     * such a reverse lookup is relied on.
     */
    public static final int bg_btn_saved_id = 2131230915;

    static{
        // Runs once during class initialization and gives the four blank finals declared further
        // down their only value. Assigning by simple name before the declaration is a forward
        // reference that Java allows on the left of an assignment. Each field must be assigned
        // exactly once here, so a duplicate or missing assignment is a compile error.
        ic_show_passcode = 2131231236;
        // Because these four have no initializer, they are not constant expressions. They can't
        // appear as switch case labels or annotation values, and each read goes through the field,
        // which makes this class initialize first.
        ic_hide_passcode = 2131231139;
        ic_checkbox_unselected = 2131231087;
        ic_checkbox_selected = 2131231086;
    }
    /**
     * Static field initializers and static blocks run in textual order, but fields with constant
     * initializers, like this one, already hold their values before any of that runs, so placing
     * the block above them changes nothing they see.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230922;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230923;
    public static final int btn_checkbox_unchecked_mtrl = 2131230924;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230925;
    public static final int btn_radio_off_mtrl = 2131230929;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230930;
    public static final int btn_radio_on_mtrl = 2131230931;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230932;
    public static final int btn_submit_otp = 2131230933;
    public static final int button_brown = 2131230935;
    public static final int button_brown_disabled = 2131230936;
    public static final int button_grey = 2131230937;
    public static final int checked = 2131230940;
    public static final int checkmark_selected = 2131230941;
    public static final int custom_checkbox = 2131231000;
    public static final int down_arrow_hide = 2131231009;
    public static final int drop_shadow = 2131231010;
    public static final int ic_arrow_down_24px = 2131231041;
    public static final int ic_arrow_up_24px = 2131231042;
    public static final int ic_assist_banner = 2131231043;
    /**
     * Blank final whose value comes from the static block, not from this line; a read from another
     * class triggers initialization of this class if it has not happened yet, so the assigned
     * value is what callers normally see.
     */
    public static final int ic_checkbox_selected;
    public static final int ic_checkbox_unselected;
    public static final int ic_close_otp = 2131231093;
    public static final int ic_collapse_copy_2 = 2131231096;
    public static final int ic_collapse_copy_3 = 2131231097;
    /**
     * Also assigned in the static block, paired there with ic_show_passcode; moving either value
     * into an initializer here would turn it into a compile-time constant and require removing its
     * assignment from the block, or compilation fails.
     */
    public static final int ic_hide_passcode;
    public static final int ic_pause_black_24dp = 2131231195;
    public static final int ic_paytm_assist_revamp = 2131231198;
    public static final int ic_paytm_logo = 2131231199;
    public static final int ic_show_passcode;
    public static final int ic_slide_down_copy = 2131231243;
    public static final int ic_slide_up_copy = 2131231244;
    public static final int layout_progress_bg = 2131231294;
    public static final int layout_shadow = 2131231295;
    public static final int notification_action_background = 2131231364;
    public static final int notification_bg = 2131231365;
    public static final int notification_bg_low = 2131231366;
    public static final int notification_bg_low_normal = 2131231367;
    public static final int notification_bg_low_pressed = 2131231368;
    public static final int notification_bg_normal = 2131231369;
    public static final int notification_bg_normal_pressed = 2131231370;
    public static final int notification_icon_background = 2131231371;
    public static final int notification_template_icon_bg = 2131231373;
    public static final int notification_template_icon_low_bg = 2131231374;
    public static final int notification_tile_bg = 2131231375;
    public static final int notify_panel_notification_icon_bg = 2131231376;
    public static final int passcode_background = 2131231387;
    public static final int paytm_assist = 2131231389;
    public static final int paytm_assist_icon = 2131231390;
    public static final int paytm_assist_logo = 2131231391;
    public static final int progress_bar_states = 2131231395;
    public static final int tooltip_frame_dark = 2131231420;
    public static final int tooltip_frame_light = 2131231421;
    public static final int top_round_corner = 2131231422;
    public static final int unchecked = 2131231446;
    /**
     * Last entry; a new drawable id goes in as another public static final int, with a literal
     * initializer unless it should be read at run time like the four blank finals.
     */
    public static final int up_arrow_show = 2131231447;
}
