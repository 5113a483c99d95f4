/*
 * Integer view ids passed to findViewById; QuickAction uses tracks, arrow_up, arrow_down, iv_icon
 * and tv_title. The fields set in the static block, unlike footer, header2 and scroll, are not
 * compile-time constants, so they cannot serve as switch case labels and are read at run time
 * instead of being inlined.
 */
package net.londatiga.android;

public final class ViewIds {
    public static final int arrow_down;
    public static final int arrow_up;
    public static final int btn1;
    public static final int btn2;
    public static final int i_more;
    public static final int imageView1;
    public static final int iv_icon;
    public static final int l_list;
    public static final int t_name;
    public static final int tracks;
    public static final int tv_title;
    public static final int footer = 2131230972;
    public static final int header2 = 2131231358;
    public static final int scroll = 2131231360;

    static {
        arrow_down = 2131231362;
        arrow_up = 2131231359;
        btn1 = 2131231142;
        btn2 = 2131231143;
        i_more = 2131231209;
        imageView1 = 2131230997;
        iv_icon = 2131230920;
        l_list = 2131231144;
        t_name = 2131231210;
        tracks = 2131231361;
        tv_title = 2131230921;
    }
}
