/*
 * Holds a Nortavik_freefragment owner for a dialog's button callbacks; positive and negative
 * presses are both handled as no-ops.
 */
package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

class FreeFragmentCallback extends MaterialDialog.ButtonCallback{
	final Nortavik_freefragment owner;
	FreeFragmentCallback(Nortavik_freefragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
		
	}
	
}
