/*
 * Stand-in for aFileChooser's FileChooserActivity (the library is not served by Maven Central):
 * lets the user pick a file with the system's document picker and hands its uri back as the
 * result data.
 */
package com.ipaulpro.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FileChooserActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
