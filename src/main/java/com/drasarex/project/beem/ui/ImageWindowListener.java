/*
 * Turns a tap on the attachment preview window's close control into a request that the broadcast
 * compose fragment confirm removing the attachment, rather than removing it at once.
 */
package com.drasarex.project.beem.ui;

import com.poliveira.apps.imagewindow.ImageWindow;
import android.view.View;

 class ImageWindowListener implements ImageWindow.OnCloseListener {
     final broadcastchatcompose_fragment fragment;

     ImageWindowListener(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
         this.fragment = broadcastchatcompose_fragment;

     }


     @Override
     public void onCloseClick(View v) {
         fragment.confirmRemoveAttachment();
     }
}
