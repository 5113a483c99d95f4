package com.drasarex.tana.camera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import com.drasarex.tana.R;

import java.io.File;

/**
 * Records a video with the front camera and returns it to the caller in the result extras
 * "tanafile" (path of the recording) and "tanafilemime" ("video/mp4"). The chat composers open it
 * only when the device has a front camera and the "tana_frontcameravideo" setting is not "no".
 */
public class TanaCamera extends Activity implements SurfaceHolder.Callback {

    static String outputFilePath;

    Camera camera;
    MediaRecorder mediaRecorder;
    Button recordButton;
    boolean isRecording = false;

    private int cameraId = -1;
    private SurfaceView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tana_camera);

        preview = (SurfaceView) findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        recordButton = (Button) findViewById(R.id.button_capture);
        recordButton.setOnClickListener(new RecordClickListener(this, prefs));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // the front camera; without one there is nothing to record with
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            camera = null;
        }

        if (camera == null) {
            Toast.makeText(this, "Front Camera not available", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseMediaRecorder();
        isRecording = false;

        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    // Sets up the recorder on the unlocked camera, writing to a new file under TanaMe/Video
    boolean prepareVideoRecorder() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "TanaMe/Video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputFilePath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4";

        mediaRecorder = new MediaRecorder();
        try {
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(outputFilePath);
            // the same 60 second limit the system recorder is given
            mediaRecorder.setMaxDuration(60000);
            mediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
            mediaRecorder.prepare();
        } catch (Exception e) {
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // the preview is restarted on the changed surface, unless a recording is running
        if (!isRecording) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null && !isRecording) {
            camera.stopPreview();
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "Camera preview not available", Toast.LENGTH_LONG).show();
        }
    }
}
