/*
 * Click handler that starts Example2Activity; the intent is built from the application context but
 * launched through the activity, so the new screen opens in that activity's task.
 */
package net.londatiga.android;

import android.content.Intent;
import android.view.View;

class OpenExample2Listener implements View.OnClickListener {
    final QuickActionActivity activity;

    OpenExample2Listener(QuickActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.getApplicationContext(), Example2Activity.class);
        activity.startActivity(i);
    }

}
