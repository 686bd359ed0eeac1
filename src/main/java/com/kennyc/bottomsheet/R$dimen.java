/*
 * Maps dimension resource names to the integer ids that Android's Resources API takes to look up a
 * measured value for the current configuration. Calling code passes a field, such as
 * bottom_sheet_menu_grid_icon_size, to a call like Resources.getDimensionPixelSize and gets the
 * size back. The fields hold only the lookup keys, so reading a field never yields the size
 * itself. The class has only static int fields and a private constructor, so there is no instance
 * state and no order in which calls must be made. Every id shares the high bits 0x7f06, so all the
 * ids form one range.
 */
package com.kennyc.bottomsheet;

/**
 * The dollar sign is a legal character in a Java identifier, so R$dimen is an ordinary top-level
 * class name. The fields are public static but not final, so javac does not fold them into callers
 * as constants, and each read loads the field at run time. For the same reason none of them can be
 * used as a case label in a switch, which needs a constant expression; code that branches on these
 * ids must use if/else comparisons instead.
 */
public final class R$dimen {
    /**
     * The ids rise strictly from here to the last field, and they follow the ASCII order of the
     * names. For example, mtrl_bottomappbar_fabOffsetEndMode comes before
     * mtrl_bottomappbar_fab_bottom_margin because 'O' sorts below '_'. So no two fields share a
     * value. The first value, 0x7f060000, is 2131099648 as a signed int. It is positive because
     * the top byte 0x7f is below 0x80, so comparing these ids as plain ints keeps their order.
     */
    public static int abc_action_bar_content_inset_material = 0x7f060000;
    public static int abc_action_bar_content_inset_with_nav = 0x7f060001;
    public static int abc_action_bar_default_height_material = 0x7f060002;
    public static int abc_action_bar_default_padding_end_material = 0x7f060003;
    public static int abc_action_bar_default_padding_start_material = 0x7f060004;
    public static int abc_action_bar_elevation_material = 0x7f060005;
    public static int abc_action_bar_icon_vertical_padding_material = 0x7f060006;
    public static int abc_action_bar_overflow_padding_end_material = 0x7f060007;
    public static int abc_action_bar_overflow_padding_start_material = 0x7f060008;
    public static int abc_action_bar_stacked_max_height = 0x7f060009;
    public static int abc_action_bar_stacked_tab_max_width = 0x7f06000a;
    public static int abc_action_bar_subtitle_bottom_margin_material = 0x7f06000b;
    public static int abc_action_bar_subtitle_top_margin_material = 0x7f06000c;
    public static int abc_action_button_min_height_material = 0x7f06000d;
    public static int abc_action_button_min_width_material = 0x7f06000e;
    public static int abc_action_button_min_width_overflow_material = 0x7f06000f;
    public static int abc_alert_dialog_button_bar_height = 0x7f060010;
    public static int abc_alert_dialog_button_dimen = 0x7f060011;
    public static int abc_button_inset_horizontal_material = 0x7f060012;
    public static int abc_button_inset_vertical_material = 0x7f060013;
    public static int abc_button_padding_horizontal_material = 0x7f060014;
    public static int abc_button_padding_vertical_material = 0x7f060015;
    public static int abc_cascading_menus_min_smallest_width = 0x7f060016;
    /**
     * Every entry in the abc_ block, like the others, is only a key, and the value it resolves to
     * can differ by screen size, density or orientation. For a length, getDimensionPixelSize
     * converts density-independent units with the screen density; a 16dp value on a density of 2.0
     * yields 32 pixels.
     */
    public static int abc_config_prefDialogWidth = 0x7f060017;
    public static int abc_control_corner_material = 0x7f060018;
    public static int abc_control_inset_material = 0x7f060019;
    public static int abc_control_padding_material = 0x7f06001a;
    public static int abc_dialog_corner_radius_material = 0x7f06001b;
    public static int abc_dialog_fixed_height_major = 0x7f06001c;
    public static int abc_dialog_fixed_height_minor = 0x7f06001d;
    public static int abc_dialog_fixed_width_major = 0x7f06001e;
    public static int abc_dialog_fixed_width_minor = 0x7f06001f;
    public static int abc_dialog_list_padding_bottom_no_buttons = 0x7f060020;
    public static int abc_dialog_list_padding_top_no_title = 0x7f060021;
    public static int abc_dialog_min_width_major = 0x7f060022;
    public static int abc_dialog_min_width_minor = 0x7f060023;
    public static int abc_dialog_padding_material = 0x7f060024;
    public static int abc_dialog_padding_top_material = 0x7f060025;
    public static int abc_dialog_title_divider_material = 0x7f060026;
    /**
     * Although named for alpha, this id sits in the same 0x7f06 range as the lengths around it, so
     * its resource type is set by the id and not by the name. The read call must match how the
     * value is stored, or the returned number will not be the intended one.
     */
    public static int abc_disabled_alpha_material_dark = 0x7f060027;
    public static int abc_disabled_alpha_material_light = 0x7f060028;
    public static int abc_dropdownitem_icon_width = 0x7f060029;
    public static int abc_dropdownitem_text_padding_left = 0x7f06002a;
    public static int abc_dropdownitem_text_padding_right = 0x7f06002b;
    public static int abc_edit_text_inset_bottom_material = 0x7f06002c;
    public static int abc_edit_text_inset_horizontal_material = 0x7f06002d;
    public static int abc_edit_text_inset_top_material = 0x7f06002e;
    public static int abc_floating_window_z = 0x7f06002f;
    public static int abc_list_item_height_large_material = 0x7f060030;
    public static int abc_list_item_height_material = 0x7f060031;
    public static int abc_list_item_height_small_material = 0x7f060032;
    public static int abc_list_item_padding_horizontal_material = 0x7f060033;
    public static int abc_panel_menu_list_width = 0x7f060034;
    public static int abc_progress_bar_height_material = 0x7f060035;
    public static int abc_search_view_preferred_height = 0x7f060036;
    public static int abc_search_view_preferred_width = 0x7f060037;
    public static int abc_seekbar_track_background_height_material = 0x7f060038;
    public static int abc_seekbar_track_progress_height_material = 0x7f060039;
    public static int abc_select_dialog_padding_start_material = 0x7f06003a;
    /**
     * The ids step from 0x7f06003a straight to 0x7f06003e. The numbering is not contiguous, so an
     * id must never be computed from a neighbour by adding an offset; always reference the field
     * by name.
     */
    public static int abc_switch_padding = 0x7f06003e;
    public static int abc_text_size_body_1_material = 0x7f06003f;
    public static int abc_text_size_body_2_material = 0x7f060040;
    public static int abc_text_size_button_material = 0x7f060041;
    public static int abc_text_size_caption_material = 0x7f060042;
    public static int abc_text_size_display_1_material = 0x7f060043;
    public static int abc_text_size_display_2_material = 0x7f060044;
    public static int abc_text_size_display_3_material = 0x7f060045;
    public static int abc_text_size_display_4_material = 0x7f060046;
    public static int abc_text_size_headline_material = 0x7f060047;
    public static int abc_text_size_large_material = 0x7f060048;
    public static int abc_text_size_medium_material = 0x7f060049;
    public static int abc_text_size_menu_header_material = 0x7f06004a;
    public static int abc_text_size_menu_material = 0x7f06004b;
    public static int abc_text_size_small_material = 0x7f06004c;
    public static int abc_text_size_subhead_material = 0x7f06004d;
    public static int abc_text_size_subtitle_material_toolbar = 0x7f06004e;
    public static int abc_text_size_title_material = 0x7f06004f;
    public static int abc_text_size_title_material_toolbar = 0x7f060050;
    /**
     * The ids continue from 0x7f060050 to 0x7f060054, another step larger than one. Code must take
     * the value from this field rather than count up from abc_text_size_title_material_toolbar.
     */
    public static int appcompat_dialog_background_inset = 0x7f060054;
    /**
     * The bottom_sheet_menu_ entries are the only names here that begin with bottom_sheet_, the
     * same words as this class's package name. A call such as
     * getDimensionPixelSize(R$dimen.bottom_sheet_menu_list_icon_size) returns a pixel size for the
     * current density. By the Resources API's rule, a nonzero value never rounds down to zero
     * pixels.
     */
    public static int bottom_sheet_menu_dialog_padding = 0x7f06005c;
    public static int bottom_sheet_menu_grid_icon_size = 0x7f06005d;
    public static int bottom_sheet_menu_list_icon_size = 0x7f06005e;
    public static int bottom_sheet_menu_list_padding = 0x7f06005f;
    public static int bottom_sheet_menu_text_size = 0x7f060060;
    /**
     * Each block that follows keeps the ascending order. The cardview_ and compat_ entries sit
     * between bottom_sheet_ and design_ only because of how their names sort.
     */
    public static int cardview_compat_inset_shadow = 0x7f060061;
    public static int cardview_default_elevation = 0x7f060062;
    public static int cardview_default_radius = 0x7f060063;
    public static int compat_button_inset_horizontal_material = 0x7f060065;
    public static int compat_button_inset_vertical_material = 0x7f060066;
    public static int compat_button_padding_horizontal_material = 0x7f060067;
    public static int compat_button_padding_vertical_material = 0x7f060068;
    public static int compat_control_corner_material = 0x7f060069;
    public static int compat_notification_large_icon_max_height = 0x7f06006a;
    public static int compat_notification_large_icon_max_width = 0x7f06006b;
    /**
     * The design_ block spans 0x7f06006d to 0x7f06009c. A lookup of any of these ids goes through
     * the same Resources call as the entries above, with no per-group handling in this class.
     */
    public static int design_appbar_elevation = 0x7f06006d;
    public static int design_bottom_navigation_active_item_max_width = 0x7f06006e;
    public static int design_bottom_navigation_active_item_min_width = 0x7f06006f;
    public static int design_bottom_navigation_active_text_size = 0x7f060070;
    public static int design_bottom_navigation_elevation = 0x7f060071;
    public static int design_bottom_navigation_height = 0x7f060072;
    public static int design_bottom_navigation_icon_size = 0x7f060073;
    public static int design_bottom_navigation_item_max_width = 0x7f060074;
    public static int design_bottom_navigation_item_min_width = 0x7f060075;
    public static int design_bottom_navigation_margin = 0x7f060077;
    public static int design_bottom_navigation_shadow_height = 0x7f060078;
    public static int design_bottom_navigation_text_size = 0x7f060079;
    public static int design_bottom_sheet_elevation = 0x7f06007a;
    public static int design_bottom_sheet_modal_elevation = 0x7f06007b;
    public static int design_bottom_sheet_peek_height_min = 0x7f06007c;
    public static int design_fab_border_width = 0x7f06007d;
    public static int design_fab_elevation = 0x7f06007e;
    public static int design_fab_image_size = 0x7f06007f;
    public static int design_fab_size_mini = 0x7f060080;
    public static int design_fab_size_normal = 0x7f060081;
    public static int design_fab_translation_z_hovered_focused = 0x7f060082;
    public static int design_fab_translation_z_pressed = 0x7f060083;
    public static int design_navigation_elevation = 0x7f060084;
    public static int design_navigation_icon_padding = 0x7f060085;
    public static int design_navigation_icon_size = 0x7f060086;
    public static int design_navigation_item_horizontal_padding = 0x7f060087;
    public static int design_navigation_item_icon_padding = 0x7f060088;
    public static int design_navigation_max_width = 0x7f06008a;
    public static int design_navigation_padding_bottom = 0x7f06008b;
    public static int design_navigation_separator_vertical_padding = 0x7f06008c;
    public static int design_snackbar_action_inline_max_width = 0x7f06008d;
    /**
     * Like the alpha entries above, this id is a dimen-range key despite its name. Reading it with
     * a pixel-size call applies dimension conversion, so the call must suit how the value is
     * stored.
     */
    public static int design_snackbar_action_text_color_alpha = 0x7f06008e;
    public static int design_snackbar_background_corner_radius = 0x7f06008f;
    public static int design_snackbar_elevation = 0x7f060090;
    public static int design_snackbar_extra_spacing_horizontal = 0x7f060091;
    public static int design_snackbar_max_width = 0x7f060092;
    public static int design_snackbar_min_width = 0x7f060093;
    public static int design_snackbar_padding_horizontal = 0x7f060094;
    public static int design_snackbar_padding_vertical = 0x7f060095;
    public static int design_snackbar_padding_vertical_2lines = 0x7f060096;
    public static int design_snackbar_text_size = 0x7f060097;
    public static int design_tab_max_width = 0x7f060098;
    public static int design_tab_scrollable_min_width = 0x7f060099;
    public static int design_tab_text_size = 0x7f06009a;
    public static int design_tab_text_size_2line = 0x7f06009b;
    public static int design_textinput_caption_translate_y = 0x7f06009c;
    /**
     * These two entries differ from abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light only by the abc_ prefix. They are separate ids, 0x7f06009d
     * against 0x7f060027, so swapping one for the other changes which resource is read.
     */
    public static int disabled_alpha_material_dark = 0x7f06009d;
    public static int disabled_alpha_material_light = 0x7f06009e;
    public static int fastscroll_default_thickness = 0x7f06009f;
    public static int fastscroll_margin = 0x7f0600a0;
    public static int fastscroll_minimum_range = 0x7f0600a1;
    /**
     * The ids step from 0x7f0600a1 to 0x7f0600aa, so the highlight_ entries again cannot be
     * reached by counting from the fastscroll_ ids.
     */
    public static int highlight_alpha_material_colored = 0x7f0600aa;
    public static int highlight_alpha_material_dark = 0x7f0600ab;
    public static int highlight_alpha_material_light = 0x7f0600ac;
    public static int hint_alpha_material_dark = 0x7f0600ad;
    public static int hint_alpha_material_light = 0x7f0600ae;
    public static int hint_pressed_alpha_material_dark = 0x7f0600af;
    public static int hint_pressed_alpha_material_light = 0x7f0600b0;
    /**
     * These item_touch_helper_ entries, named for velocity and for scroll per frame, are still
     * looked up as dimensions. A density conversion therefore applies to whatever number they
     * resolve to.
     */
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600b1;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0600b2;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f0600b3;
    /**
     * The ids step from 0x7f0600b3 to 0x7f06024e, the largest step between neighbouring fields in
     * the class. The material_ and mtrl_ ids therefore sit far above the entries before them.
     */
    public static int material_emphasis_disabled = 0x7f06024e;
    public static int material_emphasis_high_type = 0x7f060250;
    public static int material_emphasis_medium = 0x7f060251;
    /**
     * The mtrl_ block runs from here to mtrl_transition_shared_axis_slide_distance and is the
     * largest group in the class. Its sub-prefixes, such as alert_dialog, badge, btn and calendar,
     * appear in name order, and each id is one above the last except where the numbering steps
     * further.
     */
    public static int mtrl_alert_dialog_background_inset_bottom = 0x7f060261;
    public static int mtrl_alert_dialog_background_inset_end = 0x7f060262;
    public static int mtrl_alert_dialog_background_inset_start = 0x7f060263;
    public static int mtrl_alert_dialog_background_inset_top = 0x7f060264;
    public static int mtrl_alert_dialog_picker_background_inset = 0x7f060265;
    public static int mtrl_badge_horizontal_edge_offset = 0x7f060266;
    public static int mtrl_badge_long_text_horizontal_padding = 0x7f060267;
    public static int mtrl_badge_text_horizontal_edge_offset = 0x7f060269;
    public static int mtrl_badge_text_size = 0x7f06026a;
    public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f06026e;
    public static int mtrl_bottomappbar_fab_bottom_margin = 0x7f06026f;
    public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f060270;
    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f060271;
    public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f060272;
    public static int mtrl_bottomappbar_height = 0x7f060273;
    public static int mtrl_btn_corner_radius = 0x7f060274;
    public static int mtrl_btn_dialog_btn_min_width = 0x7f060275;
    public static int mtrl_btn_disabled_elevation = 0x7f060276;
    public static int mtrl_btn_disabled_z = 0x7f060277;
    public static int mtrl_btn_elevation = 0x7f060278;
    public static int mtrl_btn_focused_z = 0x7f060279;
    public static int mtrl_btn_hovered_z = 0x7f06027a;
    public static int mtrl_btn_icon_btn_padding_left = 0x7f06027b;
    public static int mtrl_btn_icon_padding = 0x7f06027c;
    public static int mtrl_btn_inset = 0x7f06027d;
    public static int mtrl_btn_letter_spacing = 0x7f06027e;
    public static int mtrl_btn_padding_bottom = 0x7f060280;
    public static int mtrl_btn_padding_left = 0x7f060281;
    public static int mtrl_btn_padding_right = 0x7f060282;
    public static int mtrl_btn_padding_top = 0x7f060283;
    public static int mtrl_btn_pressed_z = 0x7f060284;
    public static int mtrl_btn_stroke_size = 0x7f060286;
    public static int mtrl_btn_text_btn_icon_padding = 0x7f060287;
    public static int mtrl_btn_text_btn_padding_left = 0x7f060288;
    public static int mtrl_btn_text_btn_padding_right = 0x7f060289;
    public static int mtrl_btn_text_size = 0x7f06028a;
    public static int mtrl_btn_z = 0x7f06028b;
    /**
     * The mtrl_calendar_ entries form the longest unbroken run, from 0x7f06028d to 0x7f0602b5.
     * Adding one here means a new id whose value must come from the same generated numbering,
     * never a hand-picked number.
     */
    public static int mtrl_calendar_action_height = 0x7f06028d;
    public static int mtrl_calendar_action_padding = 0x7f06028e;
    public static int mtrl_calendar_bottom_padding = 0x7f06028f;
    public static int mtrl_calendar_content_padding = 0x7f060290;
    public static int mtrl_calendar_day_corner = 0x7f060291;
    public static int mtrl_calendar_day_height = 0x7f060292;
    public static int mtrl_calendar_day_horizontal_padding = 0x7f060293;
    public static int mtrl_calendar_day_today_stroke = 0x7f060294;
    public static int mtrl_calendar_day_vertical_padding = 0x7f060295;
    public static int mtrl_calendar_day_width = 0x7f060296;
    public static int mtrl_calendar_days_of_week_height = 0x7f060297;
    public static int mtrl_calendar_dialog_background_inset = 0x7f060298;
    public static int mtrl_calendar_header_content_padding = 0x7f060299;
    public static int mtrl_calendar_header_content_padding_fullscreen = 0x7f06029a;
    public static int mtrl_calendar_header_divider_thickness = 0x7f06029b;
    public static int mtrl_calendar_header_height = 0x7f06029c;
    public static int mtrl_calendar_header_height_fullscreen = 0x7f06029d;
    public static int mtrl_calendar_header_selection_line_height = 0x7f06029e;
    public static int mtrl_calendar_header_text_padding = 0x7f06029f;
    public static int mtrl_calendar_header_toggle_margin_bottom = 0x7f0602a0;
    public static int mtrl_calendar_header_toggle_margin_top = 0x7f0602a1;
    public static int mtrl_calendar_landscape_header_width = 0x7f0602a2;
    public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0602a3;
    public static int mtrl_calendar_month_horizontal_padding = 0x7f0602a4;
    public static int mtrl_calendar_month_vertical_padding = 0x7f0602a5;
    public static int mtrl_calendar_navigation_bottom_padding = 0x7f0602a6;
    public static int mtrl_calendar_navigation_height = 0x7f0602a7;
    public static int mtrl_calendar_navigation_top_padding = 0x7f0602a8;
    public static int mtrl_calendar_pre_l_text_clip_padding = 0x7f0602a9;
    public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0602aa;
    public static int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0602ab;
    public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0602ac;
    public static int mtrl_calendar_selection_text_baseline_to_top = 0x7f0602ad;
    public static int mtrl_calendar_text_input_padding_top = 0x7f0602ae;
    public static int mtrl_calendar_title_baseline_to_top = 0x7f0602af;
    public static int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0602b0;
    public static int mtrl_calendar_year_corner = 0x7f0602b1;
    public static int mtrl_calendar_year_height = 0x7f0602b2;
    public static int mtrl_calendar_year_horizontal_padding = 0x7f0602b3;
    public static int mtrl_calendar_year_vertical_padding = 0x7f0602b4;
    public static int mtrl_calendar_year_width = 0x7f0602b5;
    public static int mtrl_card_checked_icon_margin = 0x7f0602b6;
    public static int mtrl_card_checked_icon_size = 0x7f0602b7;
    public static int mtrl_card_corner_radius = 0x7f0602b8;
    public static int mtrl_card_dragged_z = 0x7f0602b9;
    public static int mtrl_card_elevation = 0x7f0602ba;
    public static int mtrl_card_spacing = 0x7f0602bb;
    public static int mtrl_chip_pressed_translation_z = 0x7f0602bc;
    public static int mtrl_chip_text_size = 0x7f0602bd;
    public static int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0602be;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0602bf;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0602c0;
    public static int mtrl_extended_fab_bottom_padding = 0x7f0602c1;
    public static int mtrl_extended_fab_disabled_elevation = 0x7f0602c2;
    public static int mtrl_extended_fab_disabled_translation_z = 0x7f0602c3;
    public static int mtrl_extended_fab_elevation = 0x7f0602c4;
    public static int mtrl_extended_fab_end_padding = 0x7f0602c5;
    public static int mtrl_extended_fab_end_padding_icon = 0x7f0602c6;
    public static int mtrl_extended_fab_icon_size = 0x7f0602c7;
    public static int mtrl_extended_fab_icon_text_spacing = 0x7f0602c8;
    public static int mtrl_extended_fab_min_height = 0x7f0602c9;
    public static int mtrl_extended_fab_min_width = 0x7f0602ca;
    public static int mtrl_extended_fab_start_padding = 0x7f0602cb;
    public static int mtrl_extended_fab_start_padding_icon = 0x7f0602cc;
    public static int mtrl_extended_fab_top_padding = 0x7f0602cd;
    public static int mtrl_extended_fab_translation_z_base = 0x7f0602ce;
    public static int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0602cf;
    public static int mtrl_extended_fab_translation_z_pressed = 0x7f0602d0;
    public static int mtrl_fab_elevation = 0x7f0602d1;
    public static int mtrl_fab_min_touch_target = 0x7f0602d2;
    public static int mtrl_fab_translation_z_hovered_focused = 0x7f0602d3;
    public static int mtrl_fab_translation_z_pressed = 0x7f0602d4;
    /**
     * The ripple alpha entries come in high and low sets of four: default, focused, hovered and
     * pressed. Code that picks among them by state must reference each field by name, because the
     * two sets are numbered in separate runs.
     */
    public static int mtrl_high_ripple_default_alpha = 0x7f0602d5;
    public static int mtrl_high_ripple_focused_alpha = 0x7f0602d6;
    public static int mtrl_high_ripple_hovered_alpha = 0x7f0602d7;
    public static int mtrl_high_ripple_pressed_alpha = 0x7f0602d8;
    public static int mtrl_low_ripple_default_alpha = 0x7f0602d9;
    public static int mtrl_low_ripple_focused_alpha = 0x7f0602da;
    public static int mtrl_low_ripple_hovered_alpha = 0x7f0602db;
    public static int mtrl_low_ripple_pressed_alpha = 0x7f0602dc;
    public static int mtrl_min_touch_target_size = 0x7f0602dd;
    public static int mtrl_navigation_elevation = 0x7f0602e0;
    public static int mtrl_navigation_item_horizontal_padding = 0x7f0602e1;
    public static int mtrl_navigation_item_icon_padding = 0x7f0602e2;
    public static int mtrl_navigation_item_icon_size = 0x7f0602e3;
    public static int mtrl_navigation_item_shape_horizontal_margin = 0x7f0602e4;
    public static int mtrl_navigation_item_shape_vertical_margin = 0x7f0602e5;
    /**
     * The ids step from 0x7f0602e5 to 0x7f0602fd before the mtrl_shape_ entries, another gap that
     * rules out deriving ids by offset.
     */
    public static int mtrl_shape_corner_size_large_component = 0x7f0602fd;
    public static int mtrl_shape_corner_size_medium_component = 0x7f0602fe;
    public static int mtrl_shape_corner_size_small_component = 0x7f0602ff;
    public static int mtrl_slider_halo_radius = 0x7f060300;
    public static int mtrl_slider_label_padding = 0x7f060301;
    public static int mtrl_slider_label_radius = 0x7f060302;
    public static int mtrl_slider_label_square_side = 0x7f060303;
    public static int mtrl_slider_thumb_elevation = 0x7f060304;
    public static int mtrl_slider_thumb_radius = 0x7f060305;
    public static int mtrl_slider_track_height = 0x7f060308;
    public static int mtrl_slider_track_side_padding = 0x7f060309;
    public static int mtrl_slider_widget_height = 0x7f06030a;
    public static int mtrl_snackbar_action_text_color_alpha = 0x7f06030b;
    public static int mtrl_snackbar_background_corner_radius = 0x7f06030c;
    public static int mtrl_snackbar_background_overlay_color_alpha = 0x7f06030d;
    public static int mtrl_snackbar_margin = 0x7f06030e;
    /**
     * The ids step from 0x7f06030e to 0x7f060312 and again to 0x7f060317 at the textinput entries.
     * Each field must be read individually.
     */
    public static int mtrl_switch_thumb_elevation = 0x7f060312;
    public static int mtrl_textinput_box_corner_radius_medium = 0x7f060317;
    public static int mtrl_textinput_box_corner_radius_small = 0x7f060318;
    public static int mtrl_textinput_box_label_cutout_padding = 0x7f060319;
    public static int mtrl_textinput_box_stroke_width_default = 0x7f06031a;
    public static int mtrl_textinput_box_stroke_width_focused = 0x7f06031b;
    public static int mtrl_textinput_counter_margin_start = 0x7f06031c;
    public static int mtrl_textinput_end_icon_margin_start = 0x7f06031d;
    public static int mtrl_textinput_outline_box_expanded_padding = 0x7f06031e;
    public static int mtrl_textinput_start_icon_margin_end = 0x7f06031f;
    public static int mtrl_toolbar_default_height = 0x7f060320;
    public static int mtrl_tooltip_arrowSize = 0x7f060321;
    public static int mtrl_tooltip_cornerSize = 0x7f060322;
    public static int mtrl_tooltip_minHeight = 0x7f060323;
    public static int mtrl_tooltip_minWidth = 0x7f060324;
    public static int mtrl_tooltip_padding = 0x7f060325;
    public static int mtrl_transition_shared_axis_slide_distance = 0x7f060326;
    /**
     * The notification_ block starts at 0x7f06032a. Callers resolve these ids through the same
     * Resources calls as every other field; nothing in this class ties them to a notification API.
     */
    public static int notification_action_icon_size = 0x7f06032a;
    public static int notification_action_text_size = 0x7f06032b;
    public static int notification_big_circle_margin = 0x7f06032c;
    public static int notification_content_margin_start = 0x7f06032d;
    public static int notification_large_icon_height = 0x7f06032e;
    public static int notification_large_icon_width = 0x7f06032f;
    public static int notification_main_column_padding_top = 0x7f060330;
    public static int notification_media_narrow_margin = 0x7f060331;
    public static int notification_right_icon_size = 0x7f060332;
    public static int notification_right_side_padding_top = 0x7f060333;
    public static int notification_small_icon_background_padding = 0x7f060334;
    public static int notification_small_icon_size_as_large = 0x7f060335;
    public static int notification_subtext_size = 0x7f060336;
    public static int notification_top_pad = 0x7f060337;
    public static int notification_top_pad_large_text = 0x7f060338;
    /**
     * The tooltip_ entries close the class. The last id, 0x7f06034e, is 2131100494, the highest
     * value here. No field is zero, the value Android's Resources.ID_NULL uses to mean no
     * resource. Because the fields are writable, an assignment anywhere would redirect every later
     * lookup through that name, so a lookup finds the resource listed here only while each field
     * still holds the value written in this class.
     */
    public static int tooltip_corner_radius = 0x7f060347;
    public static int tooltip_horizontal_padding = 0x7f060348;
    public static int tooltip_margin = 0x7f060349;
    public static int tooltip_precise_anchor_extra_offset = 0x7f06034a;
    public static int tooltip_precise_anchor_threshold = 0x7f06034b;
    public static int tooltip_vertical_padding = 0x7f06034c;
    public static int tooltip_y_offset_non_touch = 0x7f06034d;
    public static int tooltip_y_offset_touch = 0x7f06034e;

    /**
     * The constructor is private and empty, so no instance can be created from outside the class.
     * Since every field is static, an instance would hold nothing anyway, and callers use
     * R$dimen.name directly.
     */
    private R$dimen() {
    }
}
