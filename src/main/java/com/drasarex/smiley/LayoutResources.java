/*
 * Gathers integer layout ids as public static final fields. smiley_dialog is the one that both
 * smiley fragments inflate as their content view. image_tabs_bg, smiley_content, smiley_dialog and
 * tabs_layout are blank finals filled by the static block, so they are read from this class at run
 * time rather than folded into callers as constants.
 */
package com.drasarex.smiley;

/**
 * Holds hardcoded layout resource values.
 */
public final class LayoutResources {

	public static final int abc_action_bar_title_item = 0x7f030000;
	public static final int abc_action_bar_up_container = 0x7f030001;
	public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
	public static final int abc_action_menu_item_layout = 0x7f030003;
	public static final int abc_action_menu_layout = 0x7f030004;
	public static final int abc_action_mode_bar = 0x7f030005;
	public static final int abc_action_mode_close_item_material = 0x7f030006;
	public static final int abc_activity_chooser_view = 0x7f030007;
	public static final int abc_activity_chooser_view_list_item = 0x7f030008;
	public static final int abc_alert_dialog_material = 0x7f030009;
	public static final int abc_dialog_title_material = 0x7f03000a;
	public static final int abc_expanded_menu_layout = 0x7f03000b;
	public static final int abc_list_menu_item_checkbox = 0x7f03000c;
	public static final int abc_list_menu_item_icon = 0x7f03000d;
	public static final int abc_list_menu_item_layout = 0x7f03000e;
	public static final int abc_list_menu_item_radio = 0x7f03000f;
	public static final int abc_popup_menu_item_layout = 0x7f030010;
	public static final int abc_screen_content_include = 0x7f030011;
	public static final int abc_screen_simple = 0x7f030012;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
	public static final int abc_screen_toolbar = 0x7f030014;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
	public static final int abc_search_view = 0x7f030016;
	public static final int abc_select_dialog_material = 0x7f030017;
	public static final int abc_simple_dropdown_hint = 0x7f030018;
	public static final int image_tabs_bg;
	public static final int notification_media_action = 0x7f03009f;
	public static final int notification_media_cancel_action = 0x7f0300a0;
	public static final int notification_template_big_media = 0x7f0300a1;
	public static final int notification_template_big_media_narrow = 0x7f0300a2;
	public static final int notification_template_lines = 0x7f0300a3;
	public static final int notification_template_media = 0x7f0300a4;
	public static final int notification_template_part_chronometer = 0x7f0300a5;
	public static final int notification_template_part_time = 0x7f0300a6;
	public static final int select_dialog_item_material = 0x7f0300b3;
	public static final int select_dialog_multichoice_material = 0x7f0300b4;
	public static final int select_dialog_singlechoice_material = 0x7f0300b5;
	public static final int smiley_content;
	/**
	 * Inflated by the onCreateView of both smiley fragments, which cast the result to
	 * LinearLayout. The layout behind this value must therefore have a LinearLayout root holding a
	 * GridView with the IdResources.gridview id. Otherwise the cast throws ClassCastException or
	 * setAdapter is called on null.
	 */
	public static final int smiley_dialog;
	public static final int smileytab = 0x7f0300bd;
	public static final int support_simple_spinner_dropdown_item = 0x7f0300c0;
	public static final int tabs_layout;

	static {
		// Runs once on first use of the class; until then the four blank finals read as 0. Each
		// must be assigned exactly once here for the class to compile.
		image_tabs_bg = 0x7f03007a;
		smiley_content = 0x7f0300bb;
		smiley_dialog = 0x7f0300bc;
		tabs_layout = 0x7f0300c1;
	}

}
