/*
 * Posted by RemoveFromGroupTask to owner.handler after it sets dialogMessage; it then calls
 * owner.showDialog(0).
 */
package com.drasarex.tana.ui.fragments;

class RemoveFromGroupDoneTask implements Runnable {
    final RemoveFromGroupTask task;

    RemoveFromGroupDoneTask(RemoveFromGroupTask removefromgrouptask) {
        super();
        this.task = removefromgrouptask;
    }

    @Override
    public void run() {
        task.owner.showDialog(0);
    }
}
