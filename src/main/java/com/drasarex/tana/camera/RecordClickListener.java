/*
 * Toggles video recording for TanaCamera on each click of its record button: the first click
 * prepares and starts the activity's MediaRecorder, and the second stops it and hands the recorded
 * file back to the caller. The listener reads and changes the activity's isRecording flag,
 * recorder, camera and button directly, so that flag decides which branch runs. If the recorder
 * throws on start or stop, the preference tana_frontcameravideo is set to no and the activity
 * finishes.
 */
package com.drasarex.tana.camera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

// Record Video/Stop Video listener
class RecordClickListener implements View.OnClickListener {
    final TanaCamera localTanaCamera; private final SharedPreferences localSharedPreferences;

    RecordClickListener(TanaCamera paramTanaCamera, SharedPreferences paramSharedPreferences) {
        localTanaCamera = paramTanaCamera; localSharedPreferences = paramSharedPreferences;
    }

    @Override
    public void onClick(View paramView) {

        if (localTanaCamera.isRecording) {
            try {
                localTanaCamera.mediaRecorder.stop();
            } catch (Exception e) {
                Toast.makeText(localTanaCamera, "Front Camera Video Recording not Supported", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                localEditor.putString("tana_frontcameravideo", "no");
                // commit writes the preference synchronously, so it is stored before finish()
                // runs.
                localEditor.commit();
                localTanaCamera.finish();
            }

            localTanaCamera.releaseMediaRecorder();
            // Relocks the camera once the recorder has been released, so the activity's Camera
            // object holds it again.
            localTanaCamera.camera.lock();


            localTanaCamera.recordButton.setText("Record");
            localTanaCamera.isRecording = false;

            Bundle localBundle = new Bundle();
            localBundle.putString("tanafile", TanaCamera.outputFilePath);
            localBundle.putString("tanafilemime", "video/mp4");
            Intent localIntent = new Intent();
            localIntent.putExtras(localBundle);
            // -1 is Activity.RESULT_OK; the caller gets the output path under tanafile and the
            // type video/mp4 under tanafilemime.
            localTanaCamera.setResult(-1, localIntent);
            localTanaCamera.finish();
        } else if (localTanaCamera.prepareVideoRecorder()) {
            try {
                localTanaCamera.mediaRecorder.start();
            } catch (Exception e) {
                Toast.makeText(localTanaCamera, "Front Camera Video Recording not Supported", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                localEditor.putString("tana_frontcameravideo", "no");
                localEditor.commit();
                localTanaCamera.finish();
            }

            localTanaCamera.recordButton.setText("Stop");
            localTanaCamera.isRecording = true;
        } else {
            // preparing the recorder failed
            localTanaCamera.releaseMediaRecorder();
        }
    }
}
