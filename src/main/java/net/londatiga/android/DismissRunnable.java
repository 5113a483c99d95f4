/*
 * ItemClickListener posts this after a non-sticky click; running it dismisses the owning
 * QuickAction.
 */
package net.londatiga.android;

class DismissRunnable implements Runnable {
    final ItemClickListener parent;

    DismissRunnable(ItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.dismiss();
    }
}
