/*
 * Maps names to fixed int values, with every field a public static final int and no methods or
 * mutable state, so other code can refer to each number by name instead of repeating it. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * a changed value only reaches those classes after they are recompiled. Values rise strictly in
 * declaration order, so no two names here share a number, and all of them lie below the smallest
 * value in Drawables, 2131230727, keeping the two tables apart.
 */
package app.resources;

/**
 * The class is final and holds only static fields, read as Dimens.abc_switch_padding and so on;
 * because each field is a constant variable, it may also serve as a case label in a switch over an
 * int, where a repeated value would be a compile error.
 */
public final class Dimens {
    /**
     * The abc_ names run upward from 2131165184 to 2131165263 in steps of one, apart from two
     * skipped numbers noted below. Nothing in this class maps a number back to its name, so any
     * code that needs the name must keep the field reference rather than the bare int.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    public static final int abc_action_bar_default_height_material = 2131165186;
    public static final int abc_action_bar_default_padding_end_material = 2131165187;
    public static final int abc_action_bar_default_padding_start_material = 2131165188;
    public static final int abc_action_bar_elevation_material = 2131165189;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
    /**
     * First gap in the abc_ run: the field above holds 2131165192 and this one 2131165194, so
     * 2131165193 has no name here, and a loop that steps through the run one by one would meet
     * that unnamed value.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    /**
     * Second gap: abc_dialog_list_padding_top_no_title holds 2131165218 and this field 2131165220,
     * leaving 2131165219 unnamed; from here the run is unbroken up to
     * abc_text_size_title_material_toolbar at 2131165263.
     */
    public static final int abc_dialog_min_width_major = 2131165220;
    public static final int abc_dialog_min_width_minor = 2131165221;
    public static final int abc_dialog_padding_material = 2131165222;
    public static final int abc_dialog_padding_top_material = 2131165223;
    public static final int abc_dialog_title_divider_material = 2131165224;
    public static final int abc_disabled_alpha_material_dark = 2131165225;
    public static final int abc_disabled_alpha_material_light = 2131165226;
    public static final int abc_dropdownitem_icon_width = 2131165227;
    public static final int abc_dropdownitem_text_padding_left = 2131165228;
    public static final int abc_dropdownitem_text_padding_right = 2131165229;
    public static final int abc_edit_text_inset_bottom_material = 2131165230;
    public static final int abc_edit_text_inset_horizontal_material = 2131165231;
    public static final int abc_edit_text_inset_top_material = 2131165232;
    public static final int abc_floating_window_z = 2131165233;
    public static final int abc_list_item_height_large_material = 2131165234;
    public static final int abc_list_item_height_material = 2131165235;
    public static final int abc_list_item_height_small_material = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165237;
    public static final int abc_panel_menu_list_width = 2131165238;
    public static final int abc_progress_bar_height_material = 2131165239;
    public static final int abc_search_view_preferred_height = 2131165240;
    public static final int abc_search_view_preferred_width = 2131165241;
    public static final int abc_seekbar_track_background_height_material = 2131165242;
    public static final int abc_seekbar_track_progress_height_material = 2131165243;
    public static final int abc_select_dialog_padding_start_material = 2131165244;
    public static final int abc_switch_padding = 2131165245;
    public static final int abc_text_size_body_1_material = 2131165246;
    public static final int abc_text_size_body_2_material = 2131165247;
    public static final int abc_text_size_button_material = 2131165248;
    public static final int abc_text_size_caption_material = 2131165249;
    public static final int abc_text_size_display_1_material = 2131165250;
    public static final int abc_text_size_display_2_material = 2131165251;
    public static final int abc_text_size_display_3_material = 2131165252;
    public static final int abc_text_size_display_4_material = 2131165253;
    public static final int abc_text_size_headline_material = 2131165254;
    public static final int abc_text_size_large_material = 2131165255;
    public static final int abc_text_size_medium_material = 2131165256;
    public static final int abc_text_size_menu_header_material = 2131165257;
    public static final int abc_text_size_menu_material = 2131165258;
    public static final int abc_text_size_small_material = 2131165259;
    public static final int abc_text_size_subhead_material = 2131165260;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165261;
    public static final int abc_text_size_title_material = 2131165262;
    public static final int abc_text_size_title_material_toolbar = 2131165263;
    /**
     * The compat_ names start at 2131165303, a jump of 40 past the last abc_ value of 2131165263,
     * and their seven values stay consecutive through 2131165309, so their order matches their
     * declaration order.
     */
    public static final int compat_button_inset_horizontal_material = 2131165303;
    public static final int compat_button_inset_vertical_material = 2131165304;
    public static final int compat_button_padding_horizontal_material = 2131165305;
    public static final int compat_button_padding_vertical_material = 2131165306;
    public static final int compat_control_corner_material = 2131165307;
    public static final int compat_notification_large_icon_max_height = 2131165308;
    public static final int compat_notification_large_icon_max_width = 2131165309;
    /**
     * The alpha names form two short runs: 2131165360 and 2131165361 here, then a jump to the
     * seven consecutive values 2131165372 through 2131165378 for the highlight and hint names.
     */
    public static final int disabled_alpha_material_dark = 2131165360;
    public static final int disabled_alpha_material_light = 2131165361;
    public static final int highlight_alpha_material_colored = 2131165372;
    public static final int highlight_alpha_material_dark = 2131165373;
    public static final int highlight_alpha_material_light = 2131165374;
    public static final int hint_alpha_material_dark = 2131165375;
    public static final int hint_alpha_material_light = 2131165376;
    public static final int hint_pressed_alpha_material_dark = 2131165377;
    public static final int hint_pressed_alpha_material_light = 2131165378;
    /**
     * The notification_ names take the fifteen consecutive values 2131165651 through 2131165665,
     * with no number skipped between the first and the last of them.
     */
    public static final int notification_action_icon_size = 2131165651;
    public static final int notification_action_text_size = 2131165652;
    public static final int notification_big_circle_margin = 2131165653;
    public static final int notification_content_margin_start = 2131165654;
    public static final int notification_large_icon_height = 2131165655;
    public static final int notification_large_icon_width = 2131165656;
    public static final int notification_main_column_padding_top = 2131165657;
    public static final int notification_media_narrow_margin = 2131165658;
    public static final int notification_right_icon_size = 2131165659;
    public static final int notification_right_side_padding_top = 2131165660;
    public static final int notification_small_icon_background_padding = 2131165661;
    public static final int notification_small_icon_size_as_large = 2131165662;
    public static final int notification_subtext_size = 2131165663;
    public static final int notification_top_pad = 2131165664;
    public static final int notification_top_pad_large_text = 2131165665;
    /**
     * The tooltip_ names take the eight consecutive values 2131165674 through 2131165681; the last
     * is the largest in this class and still falls below every value in Drawables.
     */
    public static final int tooltip_corner_radius = 2131165674;
    public static final int tooltip_horizontal_padding = 2131165675;
    public static final int tooltip_margin = 2131165676;
    public static final int tooltip_precise_anchor_extra_offset = 2131165677;
    public static final int tooltip_precise_anchor_threshold = 2131165678;
    public static final int tooltip_vertical_padding = 2131165679;
    public static final int tooltip_y_offset_non_touch = 2131165680;
    /**
     * Any added field needs a value distinct from every other one here and in Drawables; an equal
     * value would make the two names compare equal and could not sit beside the other as a case
     * label in one switch.
     */
    public static final int tooltip_y_offset_touch = 2131165681;
}
