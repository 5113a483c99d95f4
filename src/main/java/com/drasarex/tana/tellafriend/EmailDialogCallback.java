package com.drasarex.tana.tellafriend;

/**
 * Both dialog buttons do nothing.
 */
class EmailDialogCallback extends com.afollestad.materialdialogs.g {
    final tellafriendemail_fragment localEmail_fragment;

    EmailDialogCallback(tellafriendemail_fragment paramEmail_fragment) {
        localEmail_fragment = paramEmail_fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c paramc) {
    }

    @Override
    public void b(com.afollestad.materialdialogs.c paramc) {
    }
}
