/*
 * Holds integer identifiers for string resources as named constants, so code can refer to a string
 * by name rather than by number. The class has only static final fields and cannot be
 * instantiated, so it keeps no state and needs no call order. Because each field is a compile-time
 * constant, Java copies its value into every class that reads it, so changing a value here only
 * takes effect once those readers are recompiled too.
 */
package com.dueeeke.videoplayer.exo;

/**
 * Being final, with a private constructor, the class can be neither subclassed nor instantiated.
 */
public final class R$string {
  /**
   * The values rise in the order listed but are not consecutive: after
   * abc_toolbar_collapse_description the next value jumps ahead. Code must not work out one
   * identifier from another by arithmetic.
   */
  public static final int abc_action_bar_home_description = 0x7f0c0003;
  public static final int abc_action_bar_up_description = 0x7f0c0004;
  public static final int abc_action_menu_overflow_description = 0x7f0c0005;
  public static final int abc_action_mode_done = 0x7f0c0006;
  public static final int abc_activity_chooser_view_see_all = 0x7f0c0007;
  public static final int abc_activitychooserview_choose_application = 0x7f0c0008;
  public static final int abc_capital_off = 0x7f0c0009;
  public static final int abc_capital_on = 0x7f0c000a;
  public static final int abc_font_family_body_1_material = 0x7f0c000b;
  public static final int abc_font_family_body_2_material = 0x7f0c000c;
  public static final int abc_font_family_button_material = 0x7f0c000d;
  public static final int abc_font_family_caption_material = 0x7f0c000e;
  public static final int abc_font_family_display_1_material = 0x7f0c000f;
  public static final int abc_font_family_display_2_material = 0x7f0c0010;
  public static final int abc_font_family_display_3_material = 0x7f0c0011;
  public static final int abc_font_family_display_4_material = 0x7f0c0012;
  public static final int abc_font_family_headline_material = 0x7f0c0013;
  public static final int abc_font_family_menu_material = 0x7f0c0014;
  public static final int abc_font_family_subhead_material = 0x7f0c0015;
  public static final int abc_font_family_title_material = 0x7f0c0016;
  public static final int abc_menu_alt_shortcut_label = 0x7f0c0017;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0018;
  public static final int abc_menu_delete_shortcut_label = 0x7f0c0019;
  public static final int abc_menu_enter_shortcut_label = 0x7f0c001a;
  public static final int abc_menu_function_shortcut_label = 0x7f0c001b;
  public static final int abc_menu_meta_shortcut_label = 0x7f0c001c;
  public static final int abc_menu_shift_shortcut_label = 0x7f0c001d;
  public static final int abc_menu_space_shortcut_label = 0x7f0c001e;
  public static final int abc_menu_sym_shortcut_label = 0x7f0c001f;
  public static final int abc_prepend_shortcut_label = 0x7f0c0020;
  public static final int abc_search_hint = 0x7f0c0021;
  public static final int abc_searchview_description_clear = 0x7f0c0022;
  public static final int abc_searchview_description_query = 0x7f0c0023;
  public static final int abc_searchview_description_search = 0x7f0c0024;
  public static final int abc_searchview_description_submit = 0x7f0c0025;
  public static final int abc_searchview_description_voice = 0x7f0c0026;
  public static final int abc_shareactionprovider_share_with = 0x7f0c0027;
  public static final int abc_shareactionprovider_share_with_application = 0x7f0c0028;
  public static final int abc_toolbar_collapse_description = 0x7f0c0029;
  /**
   * These four dkplayer constants are not consecutive either, with gaps between their values.
   */
  public static final int dkplayer_continue_play = 0x7f0c00a4;
  public static final int dkplayer_error_message = 0x7f0c00a5;
  public static final int dkplayer_retry = 0x7f0c00a9;
  public static final int dkplayer_wifi_tip = 0x7f0c00ab;
  public static final int search_menu_title = 0x7f0c0154;
  public static final int status_bar_notification_info_overflow = 0x7f0c015d;

  /**
   * Private so that no instance of this constants-only holder can be created.
   */
  private R$string() {}
}
