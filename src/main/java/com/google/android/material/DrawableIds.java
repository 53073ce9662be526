/*
 * Holds a flat table of named int ids, one public static field per drawable name, with no methods,
 * so callers read the fields directly. Because no field is final, none is a compile-time constant.
 * Readers therefore fetch the current value at run time instead of having it inlined into their
 * own classes, which is what lets a later assignment reach code already compiled against this
 * class. The class is abstract and declares no instance members, so it serves only as a holder for
 * this shared static state.
 */
package com.google.android.material;

/**
 * Drawable resource ids, kept non-final so that they can be reassigned.
 */
public abstract class DrawableIds {

  /**
   * Values rise strictly, in the same alphabetical order as the names, down to the last field, so
   * no two fields share an id. This one, 2131230803, is the lowest value in the table.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 2131230803;
  /**
   * Because the field is not final, it cannot serve as a case label in a switch statement. Compare
   * it with if/else or use a lookup map instead, as with every field here.
   */
  public static int abc_action_bar_item_background_material =
      2131230804;
  public static int abc_btn_borderless_material = 2131230805;
  public static int abc_btn_check_material = 2131230806;
  /**
   * Paired names such as abc_btn_check_material (2131230806) and this _anim entry (2131230807)
   * differ by one here, but that spacing is only how the table is laid out. Read the named field
   * rather than adding an offset to a related id.
   */
  public static int abc_btn_check_material_anim = 2131230807;
  public static int abc_btn_check_to_on_mtrl_000 = 2131230808;
  public static int abc_btn_check_to_on_mtrl_015 = 2131230809;
  public static int abc_btn_colored_material = 2131230810;
  public static int abc_btn_default_mtrl_shape = 2131230811;
  public static int abc_btn_radio_material = 2131230812;
  public static int abc_btn_radio_material_anim = 2131230813;
  public static int abc_btn_radio_to_on_mtrl_000 = 2131230814;
  public static int abc_btn_radio_to_on_mtrl_015 = 2131230815;
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131230816;
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131230817;
  public static int abc_cab_background_internal_bg = 2131230818;
  public static int abc_cab_background_top_material = 2131230819;
  public static int abc_cab_background_top_mtrl_alpha = 2131230820;
  public static int abc_control_background_material = 2131230821;
  public static int abc_dialog_material_background = 2131230822;
  public static int abc_edit_text_material = 2131230823;
  public static int abc_ic_ab_back_material = 2131230824;
  public static int abc_ic_arrow_drop_right_black_24dp = 2131230825;
  public static int abc_ic_clear_material = 2131230826;
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131230827;
  public static int abc_ic_go_search_api_material = 2131230828;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230829;
  public static int abc_ic_menu_cut_mtrl_alpha = 2131230830;
  public static int abc_ic_menu_overflow_material = 2131230831;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230832;
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131230833;
  public static int abc_ic_menu_share_mtrl_alpha = 2131230834;
  public static int abc_ic_search_api_material = 2131230835;
  public static int abc_ic_voice_search_api_material = 2131230836;
  public static int abc_item_background_holo_dark = 2131230837;
  public static int abc_item_background_holo_light = 2131230838;
  public static int abc_list_divider_material = 2131230839;
  public static int abc_list_divider_mtrl_alpha = 2131230840;
  public static int abc_list_focused_holo = 2131230841;
  public static int abc_list_longpressed_holo = 2131230842;
  public static int abc_list_pressed_holo_dark = 2131230843;
  public static int abc_list_pressed_holo_light = 2131230844;
  /**
   * The initializer wraps onto the next line only for length. Its value, 2131230845, sits between
   * its neighbours 2131230844 and 2131230846 like any one-line entry.
   */
  public static int abc_list_selector_background_transition_holo_dark =
      2131230845;
  public static int abc_list_selector_background_transition_holo_light =
      2131230846;
  public static int abc_list_selector_disabled_holo_dark = 2131230847;
  public static int abc_list_selector_disabled_holo_light = 2131230848;
  public static int abc_list_selector_holo_dark = 2131230849;
  public static int abc_list_selector_holo_light = 2131230850;
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131230851;
  public static int abc_popup_background_mtrl_mult = 2131230852;
  public static int abc_ratingbar_indicator_material = 2131230853;
  public static int abc_ratingbar_material = 2131230854;
  public static int abc_ratingbar_small_material = 2131230855;
  public static int abc_scrubber_control_off_mtrl_alpha = 2131230856;
  public static int abc_scrubber_control_to_pressed_mtrl_000 =
      2131230857;
  public static int abc_scrubber_control_to_pressed_mtrl_005 =
      2131230858;
  public static int abc_scrubber_primary_mtrl_alpha = 2131230859;
  public static int abc_scrubber_track_mtrl_alpha = 2131230860;
  public static int abc_seekbar_thumb_material = 2131230861;
  public static int abc_seekbar_tick_mark_material = 2131230862;
  public static int abc_seekbar_track_material = 2131230863;
  public static int abc_spinner_mtrl_am_alpha = 2131230864;
  public static int abc_spinner_textfield_background_material =
      2131230865;
  public static int abc_star_black_48dp = 2131230866;
  public static int abc_star_half_black_48dp = 2131230867;
  public static int abc_switch_thumb_material = 2131230868;
  public static int abc_switch_track_mtrl_alpha = 2131230869;
  public static int abc_tab_indicator_material = 2131230870;
  public static int abc_tab_indicator_mtrl_alpha = 2131230871;
  public static int abc_text_cursor_material = 2131230872;
  public static int abc_text_select_handle_left_mtrl = 2131230873;
  public static int abc_text_select_handle_middle_mtrl = 2131230874;
  public static int abc_text_select_handle_right_mtrl = 2131230875;
  public static int abc_textfield_activated_mtrl_alpha = 2131230876;
  public static int abc_textfield_default_mtrl_alpha = 2131230877;
  public static int abc_textfield_search_activated_mtrl_alpha =
      2131230878;
  public static int abc_textfield_search_default_mtrl_alpha =
      2131230879;
  public static int abc_textfield_search_material = 2131230880;
  /**
   * Contiguity breaks after this entry: it holds 2131230881 and the next field holds 2131230884,
   * so ranges of ids in this table cannot be walked with a counter.
   */
  public static int abc_vector_test = 2131230881;
  public static int avd_hide_password = 2131230884;
  public static int avd_show_password = 2131230885;
  /**
   * The eight btn_ checkbox and radio fields run without gaps from 2131230925 to 2131230932. The
   * block starts 40 above the preceding avd_show_password value of 2131230885.
   */
  public static int btn_checkbox_checked_mtrl = 2131230925;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation =
      2131230926;
  public static int btn_checkbox_unchecked_mtrl = 2131230927;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation =
      2131230928;
  public static int btn_radio_off_mtrl = 2131230929;
  public static int btn_radio_off_to_on_mtrl_animation = 2131230930;
  public static int btn_radio_on_mtrl = 2131230931;
  public static int btn_radio_on_to_off_mtrl_animation = 2131230932;
  /**
   * Five design_ fields hold 2131230995 to 2131230999 consecutively. Reassigning one leaves the
   * others untouched, since each field is independent storage.
   */
  public static int design_fab_background = 2131230995;
  public static int design_ic_visibility = 2131230996;
  public static int design_ic_visibility_off = 2131230997;
  public static int design_password_eye = 2131230998;
  public static int design_snackbar_background = 2131230999;
  /**
   * The ic_ entries are sparse, going 2131231019, then 2131231037, with further jumps such as
   * 2131231045 to 2131231051. A lookup keyed on these values needs a map rather than an array
   * indexed by offset.
   */
  public static int ic_arrow_back_black_24 = 2131231019;
  public static int ic_call_answer = 2131231037;
  public static int ic_call_answer_low = 2131231038;
  public static int ic_call_answer_video = 2131231039;
  public static int ic_call_answer_video_low = 2131231040;
  public static int ic_call_decline = 2131231041;
  public static int ic_call_decline_low = 2131231042;
  public static int ic_clear_black_24 = 2131231044;
  public static int ic_clock_black_24dp = 2131231045;
  public static int ic_keyboard_black_24dp = 2131231051;
  public static int ic_m3_chip_check = 2131231052;
  public static int ic_m3_chip_checked_circle = 2131231053;
  public static int ic_m3_chip_close = 2131231054;
  public static int ic_mtrl_checked_circle = 2131231055;
  public static int ic_mtrl_chip_checked_black = 2131231056;
  public static int ic_mtrl_chip_checked_circle = 2131231057;
  public static int ic_mtrl_chip_close_circle = 2131231058;
  public static int ic_search_black_24 = 2131231060;
  public static int indeterminate_static = 2131231075;
  /**
   * The eleven m3_ fields hold 2131231085 to 2131231095 without a gap. They sort after
   * indeterminate_static (2131231075) by name and by value alike.
   */
  public static int m3_avd_hide_password = 2131231085;
  public static int m3_avd_show_password = 2131231086;
  public static int m3_bottom_sheet_drag_handle = 2131231087;
  public static int m3_password_eye = 2131231088;
  public static int m3_popupmenu_background_overlay = 2131231089;
  public static int m3_radiobutton_ripple = 2131231090;
  public static int m3_selection_control_ripple = 2131231091;
  public static int m3_tabs_background = 2131231092;
  public static int m3_tabs_line_indicator = 2131231093;
  public static int m3_tabs_rounded_line_indicator = 2131231094;
  public static int m3_tabs_transparent_background = 2131231095;
  /**
   * This field starts at 2131231097, leaving 2131231096 unused after the m3_ block. Its
   * material_ic_ siblings continue consecutively up to 2131231106.
   */
  public static int material_cursor_drawable = 2131231097;
  public static int material_ic_calendar_black_24dp = 2131231098;
  public static int material_ic_clear_black_24dp = 2131231099;
  public static int material_ic_edit_black_24dp = 2131231100;
  public static int material_ic_keyboard_arrow_left_black_24dp =
      2131231101;
  public static int material_ic_keyboard_arrow_next_black_24dp =
      2131231102;
  public static int material_ic_keyboard_arrow_previous_black_24dp =
      2131231103;
  public static int material_ic_keyboard_arrow_right_black_24dp =
      2131231104;
  public static int material_ic_menu_arrow_down_black_24dp =
      2131231105;
  public static int material_ic_menu_arrow_up_black_24dp = 2131231106;
  public static int mtrl_bottomsheet_drag_handle = 2131231108;
  /**
   * The mtrl_checkbox_button fields from here through the one ending _unchecked_checked run from
   * 2131231109 to 2131231118. Names encoding a state pair are separate ids:
   * icon_checked_indeterminate is 2131231112 while icon_indeterminate_checked is 2131231114, so
   * swapping the two halves of a name gives a different field, not an alias.
   */
  public static int mtrl_checkbox_button = 2131231109;
  public static int mtrl_checkbox_button_checked_unchecked = 2131231110;
  public static int mtrl_checkbox_button_icon = 2131231111;
  public static int mtrl_checkbox_button_icon_checked_indeterminate =
      2131231112;
  public static int mtrl_checkbox_button_icon_checked_unchecked =
      2131231113;
  public static int mtrl_checkbox_button_icon_indeterminate_checked =
      2131231114;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked =
      2131231115;
  public static int mtrl_checkbox_button_icon_unchecked_checked =
      2131231116;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate =
      2131231117;
  public static int mtrl_checkbox_button_unchecked_checked = 2131231118;
  public static int mtrl_dialog_background = 2131231119;
  public static int mtrl_dropdown_arrow = 2131231120;
  public static int mtrl_ic_arrow_drop_down = 2131231121;
  public static int mtrl_ic_arrow_drop_up = 2131231122;
  public static int mtrl_ic_cancel = 2131231123;
  public static int mtrl_ic_check_mark = 2131231124;
  public static int mtrl_ic_checkbox_checked = 2131231125;
  public static int mtrl_ic_checkbox_unchecked = 2131231126;
  public static int mtrl_ic_error = 2131231127;
  public static int mtrl_ic_indeterminate = 2131231128;
  public static int mtrl_navigation_bar_item_background = 2131231129;
  public static int mtrl_popupmenu_background = 2131231130;
  public static int mtrl_popupmenu_background_overlay = 2131231131;
  /**
   * The ten mtrl_switch_thumb fields hold 2131231132 to 2131231141.
   * mtrl_switch_thumb_checked_pressed (2131231134) and mtrl_switch_thumb_pressed_checked
   * (2131231137) are distinct values, so the word order in the name matters.
   */
  public static int mtrl_switch_thumb = 2131231132;
  public static int mtrl_switch_thumb_checked = 2131231133;
  public static int mtrl_switch_thumb_checked_pressed = 2131231134;
  public static int mtrl_switch_thumb_checked_unchecked = 2131231135;
  public static int mtrl_switch_thumb_pressed = 2131231136;
  public static int mtrl_switch_thumb_pressed_checked = 2131231137;
  public static int mtrl_switch_thumb_pressed_unchecked = 2131231138;
  public static int mtrl_switch_thumb_unchecked = 2131231139;
  public static int mtrl_switch_thumb_unchecked_checked = 2131231140;
  public static int mtrl_switch_thumb_unchecked_pressed = 2131231141;
  public static int mtrl_switch_track = 2131231142;
  public static int mtrl_switch_track_decoration = 2131231143;
  public static int mtrl_tabs_default_indicator = 2131231144;
  public static int navigation_empty_icon = 2131231145;
  /**
   * No field holds 2131231150, which lies between this one (2131231149) and notification_bg
   * (2131231151). This is another point where neighbouring ids differ by more than one.
   */
  public static int notification_action_background = 2131231149;
  public static int notification_bg = 2131231151;
  public static int notification_bg_low = 2131231152;
  public static int notification_bg_low_normal = 2131231153;
  public static int notification_bg_low_pressed = 2131231154;
  public static int notification_bg_normal = 2131231155;
  public static int notification_bg_normal_pressed = 2131231156;
  public static int notification_icon_background = 2131231157;
  public static int notification_oversize_large_icon_bg = 2131231158;
  public static int notification_template_icon_bg = 2131231159;
  public static int notification_template_icon_low_bg = 2131231160;
  public static int notification_tile_bg = 2131231161;
  public static int notify_panel_notification_icon_bg = 2131231162;
  /**
   * The last three fields jump from 2131231162, on the line above, to 2131231443, which is the
   * widest step in the table at 281. As a result, the span from lowest to highest value, 642, is
   * far more than the number of fields declared.
   */
  public static int test_level_drawable = 2131231443;
  public static int tooltip_frame_dark = 2131231444;
  /**
   * At 2131231445, this is the highest value in the table. Like every field, it can be overwritten
   * at run time, and any caller that copied the old int into its own variable keeps the stale
   * value.
   */
  public static int tooltip_frame_light = 2131231445;
}
