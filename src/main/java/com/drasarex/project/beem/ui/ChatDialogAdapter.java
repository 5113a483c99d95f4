package com.drasarex.project.beem.ui;

/**
 * Method a resets the attachment state on a new thread. Method b does nothing.
 */
class ChatDialogAdapter extends com.afollestad.materialdialogs.g {
    final chatcompose_fragment fragment;

    ChatDialogAdapter(chatcompose_fragment chatcompose_fragment) {
        this.fragment = chatcompose_fragment;
    }

    public void a(com.afollestad.materialdialogs.c dialog) {
        new Thread(new ClearChatStateRunnable(this)).start();
    }

    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
