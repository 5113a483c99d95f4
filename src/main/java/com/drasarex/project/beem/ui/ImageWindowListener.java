package com.drasarex.project.beem.ui;

import android.view.View;

 /**
  * Asks for confirmation before removing the attached item.
  */
 class ImageWindowListener implements com.poliveira.apps.imagewindow.c {
     final broadcastchatcompose_fragment fragment;

     ImageWindowListener(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
         this.fragment = broadcastchatcompose_fragment;

     }


     @Override
     public void a(View v) {
         fragment.confirmRemoveAttachment();
     }
}
