/*
 * Gathers the integer view ids used by this package's code, such as the gridview id that the
 * smiley fragments pass to findViewById, as public static final int fields with one field per
 * name. Most fields are compile-time constants written inline. gridview, realtabcontent,
 * smileyimage and tabsText are blank finals set in the static block, so callers read them from
 * this class at run time instead of copying their values in. realtabcontent is the only value not
 * written here; it is copied from com.drasarex.tana.R.id.realtabcontent.
 */
package com.drasarex.smiley;

/**
 * Holds hardcoded view id resource values.
 */
public final class IdResources {

	/**
	 * Differs from linearLayout1 only in the case of its first letter. Java names are
	 * case-sensitive, so both fields exist side by side and hold different values.
	 */
	public static final int LinearLayout1 = 0x7f08024a;
	public static final int action0 = 0x7f080269;
	public static final int action_bar = 0x7f080063;
	public static final int action_bar_activity_content = 0x7f08002a;
	public static final int action_bar_container = 0x7f080062;
	public static final int action_bar_root = 0x7f08005e;
	public static final int action_bar_spinner = 0x7f080029;
	public static final int action_bar_subtitle = 0x7f080047;
	public static final int action_bar_title = 0x7f080046;
	public static final int action_context_bar = 0x7f080064;
	public static final int action_divider = 0x7f08026d;
	public static final int action_menu_divider = 0x7f08002c;
	public static final int action_menu_presenter = 0x7f08002d;
	public static final int action_mode_bar = 0x7f080060;
	public static final int action_mode_bar_stub = 0x7f08005f;
	public static final int action_mode_close_button = 0x7f080048;
	public static final int activity_chooser_view_content = 0x7f080049;
	public static final int alertTitle = 0x7f080053;
	public static final int always = 0x7f08001f;
	public static final int beginning = 0x7f080024;
	public static final int buttonPanel = 0x7f080059;
	public static final int cancel_action = 0x7f08026a;
	public static final int checkbox = 0x7f08005b;
	public static final int chronometer = 0x7f08026f;
	public static final int close = 0x7f08028c;
	public static final int collapseActionView = 0x7f080021;
	public static final int contentPanel = 0x7f080054;
	public static final int custom = 0x7f080058;
	public static final int customPanel = 0x7f080057;
	public static final int decor_content_parent = 0x7f080061;
	public static final int default_activity_button = 0x7f08004c;
	public static final int dialog = 0x7f080022;
	public static final int disableHome = 0x7f080017;
	public static final int dropdown = 0x7f080023;
	public static final int edit_query = 0x7f080065;
	public static final int end = 0x7f080026;
	public static final int end_padder = 0x7f080273;
	public static final int expand_activities_button = 0x7f08004a;
	public static final int expanded_menu = 0x7f08005a;
	/**
	 * Blank final, assigned in the static block, so it is not a compile-time constant and cannot
	 * be used as a switch case label. Both smiley fragments look up their GridView with this id
	 * inside the inflated smiley_dialog layout. If no view there carries this id, findViewById
	 * returns null and their setAdapter call fails.
	 */
	public static final int gridview;
	public static final int home = 0x7f080027;
	public static final int homeAsUp = 0x7f080014;
	public static final int icon = 0x7f08004e;
	public static final int ifRoom = 0x7f08001e;
	public static final int image = 0x7f08004b;
	public static final int info = 0x7f080272;
	public static final int layout_smileydialog = 0x7f08028a;
	public static final int line1 = 0x7f080138;
	public static final int line3 = 0x7f080271;
	public static final int linearLayout1 = 0x7f08028b;
	public static final int listMode = 0x7f08000f;
	public static final int list_item = 0x7f08004d;
	public static final int media_actions = 0x7f08026c;
	public static final int middle = 0x7f080025;
	public static final int multiply = 0x7f08001b;
	public static final int never = 0x7f08001d;
	public static final int none = 0x7f080011;
	public static final int normal = 0x7f08000e;
	public static final int parentPanel = 0x7f080050;
	public static final int progress_circular = 0x7f08002e;
	public static final int progress_horizontal = 0x7f08002f;
	public static final int radio = 0x7f08005d;
	/**
	 * Holds whatever the tana package's realtabcontent field contains when this class initializes.
	 * The two therefore stay equal without the number being repeated here.
	 */
	public static final int realtabcontent;
	public static final int screen = 0x7f08001c;
	public static final int scrollView = 0x7f080055;
	public static final int search_badge = 0x7f080067;
	public static final int search_bar = 0x7f080066;
	public static final int search_button = 0x7f080068;
	public static final int search_close_btn = 0x7f08006d;
	public static final int search_edit_frame = 0x7f080069;
	public static final int search_go_btn = 0x7f08006f;
	public static final int search_mag_icon = 0x7f08006a;
	public static final int search_plate = 0x7f08006b;
	public static final int search_src_text = 0x7f08006c;
	public static final int search_voice_btn = 0x7f080070;
	public static final int select_dialog_listview = 0x7f080071;
	public static final int shortcut = 0x7f08005c;
	public static final int showCustom = 0x7f080016;
	public static final int showHome = 0x7f080013;
	public static final int showTitle = 0x7f080015;
	/**
	 * Blank final like gridview, set in the static block rather than on its declaration.
	 */
	public static final int smileyimage;
	public static final int split_action_bar = 0x7f08002b;
	public static final int src_atop = 0x7f08001a;
	public static final int src_in = 0x7f080019;
	public static final int src_over = 0x7f080018;
	public static final int status_bar_latest_event_content = 0x7f08026b;
	public static final int submit_area = 0x7f08006e;
	public static final int tabMode = 0x7f080010;
	public static final int tabsLayout = 0x7f0801c9;
	/**
	 * Also a blank final filled by the static block, so it is read at run time rather than inlined
	 * into callers.
	 */
	public static final int tabsText;
	public static final int text = 0x7f0801c5;
	public static final int text2 = 0x7f080270;
	public static final int textSpacerNoButtons = 0x7f080056;
	public static final int time = 0x7f08026e;
	public static final int title = 0x7f08004f;
	public static final int title_template = 0x7f080052;
	public static final int topPanel = 0x7f080051;
	public static final int up = 0x7f080028;
	public static final int useLogo = 0x7f080012;
	public static final int withText = 0x7f080020;
	public static final int wrap_content = 0x7f08000d;

	static {
		// These assignments run once, in textual order, when the class is first initialized. Each
		// blank final must be assigned exactly once on this path, or the class does not compile.
		// Before initialization finishes these fields read as 0, which only code reached during a
		// circular static initialization could observe.
		gridview = 0x7f080009;
		// The tab container of the smileytab layout.
		realtabcontent = com.drasarex.tana.R.id.realtabcontent;
		smileyimage = 0x7f080289;
		tabsText = 0x7f0801ca;
	}
}
