/*
 * Integer animation resource ids: grow and shrink variants named by direction, plus rail, which
 * QuickAction loads for its track animation. Only rail is assigned in the static block, so it is
 * not a compile-time constant and is read from the class at run time instead of being inlined
 * where used.
 */
package net.londatiga.android;

public final class AnimationRes {
	public static final int grow_from_top 				= 0x7f040013;
	public static final int grow_from_bottom 			= 0x7f040010;
	public static final int grow_from_topright_to_bottomleft = 0x7f040015;
	public static final int grow_from_topleft_to_bottomright = 0x7f040014;
	public static final int grow_from_bottomright_to_topleft = 0x7f040012;
	public static final int grow_from_bottomleft_to_topright = 0x7f040011;
	public static final int shrink_from_bottom 			= 0x7f040019;
	public static final int shrink_from_top 			= 0x7f04001c;
	public static final int shrink_from_topright_to_bottomleft = 0x7f04001e;
	public static final int shrink_from_topleft_to_bottomright = 0x7f04001d;
	public static final int shrink_from_bottomright_to_topleft = 0x7f04001b;
	public static final int shrink_from_bottomleft_to_topright = 0x7f04001a;
	public static final int rail;

	static {
		rail = 0x7f040017;
	}
}
