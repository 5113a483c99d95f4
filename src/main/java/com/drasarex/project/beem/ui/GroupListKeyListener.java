/*
 * Turns the text in groupInput into a new groupAdapter row when Enter or the D-pad center key is
 * pressed, then clears the field.
 */
package com.drasarex.project.beem.ui;

import android.view.KeyEvent;
import android.view.View;

class GroupListKeyListener implements View.OnKeyListener {

    final GroupList groupList;

    public GroupListKeyListener(GroupList groupList) {
        this.groupList = groupList;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean handled = false;
        // Only key-down counts, so one press adds one group. Key-up, other keys and empty text
        // return false and keep their default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) switch (i) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (groupList.groupInput.getText().length() != 0) {
                    String group = groupList.groupInput.getText().toString();
                    groupList.groupAdapter.add(group);
                    groupList.groupInput.setText(null);
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
