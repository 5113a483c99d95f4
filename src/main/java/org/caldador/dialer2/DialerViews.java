/*
 * Finds the dialer screen's views once from the activity's current layout and keeps them in final
 * fields for other code to use. It must be built after the activity sets its content view, because
 * findViewById returns null for ids not yet in the layout. The constructor also sets dialer.state
 * to "1" before any lookup.
 */
package org.caldador.dialer2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

class DialerViews {
	public final EditText phoneNumberInput;
	public final ListView contactList;	
	/**
	 * The digit keys 0 to 9 are held as LinearLayouts, so the casts below require that type in the
	 * layout.
	 */
	public final LinearLayout button0;
	public final LinearLayout button1;
	public final LinearLayout button2;
	public final LinearLayout button3;
	public final LinearLayout button4;
	public final LinearLayout button5;
	public final LinearLayout button6;
	public final LinearLayout button7;
	public final LinearLayout button8;
	public final LinearLayout button9;
	public final LinearLayout digitsContainer;
	public final ImageButton deleteButton;	
	public final View dialerView;
	public final View expandMenu;

	final DialerActivity dialer;

	public DialerViews(DialerActivity dialer) {	
		this.dialer = dialer;
		this.dialer.state = "1"; // Initialize state

		// Uses the dialer parameter directly, which is the same activity as this.dialer.
		contactList = (ListView) dialer.findViewById(com.drasarex.tana.R.id.ContactListView);
		
		phoneNumberInput = (EditText) this.dialer.findViewById(com.drasarex.tana.R.id.EditTextPhoneNumber);
		button0 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button0);
		button1 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button1);
		button2 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button2);
		button3 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button3);
		button4 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button4);
		button5 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button5);
		button6 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button6);
		button7 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button7);
		button8 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button8);
		button9 = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.Button9);
		digitsContainer = (LinearLayout) this.dialer.findViewById(com.drasarex.tana.R.id.DigitsContainer);
		
		deleteButton = (ImageButton) this.dialer.findViewById(com.drasarex.tana.R.id.ButtonDelete);
		
		// Kept as plain Views, so any view type in the layout fits without a cast.
		dialerView = this.dialer.findViewById(com.drasarex.tana.R.id.DialerView);
		expandMenu = this.dialer.findViewById(com.drasarex.tana.R.id.DialerExpandMenu);
	}
}
