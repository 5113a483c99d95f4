/*
 * Posted to owner.handler by AddToGroupTask after it sets dialogMessage; it then calls
 * owner.showDialog(0).
 */
package com.drasarex.tana.ui.fragments;

class AddToGroupDoneTask implements Runnable {
    final AddToGroupTask task;

    AddToGroupDoneTask(AddToGroupTask addtogrouptask) {
        super();

        this.task = addtogrouptask;
    }

    @Override
    public void run() {
        task.owner.showDialog(0);
    }
}
