package com.drasarex.tana.tellafriend;

/**
 * Both overridden methods are empty, so this callback takes no action.
 */
class SmsDialogCallback extends com.afollestad.materialdialogs.g {
    final tellafriendsms_fragment owner;

    SmsDialogCallback(final tellafriendsms_fragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {

    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
