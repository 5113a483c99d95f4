/*
 * Gives the popup code compile-time names for six style resources, one for each pairing of up or
 * down with left, right or center. Each value is only the id copied from R.
 */
package net.londatiga.android;

import com.drasarex.tana.R;

/**
 * Window animation styles of the QuickAction popup, by arrow side and direction.
 */
public final class StyleRes {
	public static final int Animations_PopUpMenu_Left = R.style.Animations_PopUpMenu_Left;
	public static final int Animations_PopUpMenu_Right = R.style.Animations_PopUpMenu_Right;
	public static final int Animations_PopUpMenu_Center = R.style.Animations_PopUpMenu_Center;
	public static final int Animations_PopDownMenu_Left = R.style.Animations_PopDownMenu_Left;
	public static final int Animations_PopDownMenu_Right = R.style.Animations_PopDownMenu_Right;
	public static final int Animations_PopDownMenu_Center = R.style.Animations_PopDownMenu_Center;
}
