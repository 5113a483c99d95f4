package com.drasarex.tanamoney;

class OtherUserDialogCallback extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickotheruserfragment fragment;

    OtherUserDialogCallback(Tanamoney_quickotheruserfragment fragment) {
        this.fragment = fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
