package com.nortavik;

class FreeFragmentCallback extends com.afollestad.materialdialogs.g{
	final Nortavik_freefragment owner;
	FreeFragmentCallback(Nortavik_freefragment owner){
		this.owner = owner;
	}
	
	@Override
	public void a(com.afollestad.materialdialogs.c dialog) {
		
	}

	@Override
	public void b(com.afollestad.materialdialogs.c dialog) {
		
	}
	
}
