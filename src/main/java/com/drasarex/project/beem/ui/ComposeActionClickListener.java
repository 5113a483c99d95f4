/*
 * Click handler that opens the broadcast compose fragment's attachment menu; the clicked view is
 * ignored, so one instance can serve any button.
 */
package com.drasarex.project.beem.ui;

import android.view.View;

 class  ComposeActionClickListener implements View.OnClickListener  {
     final broadcastchatcompose_fragment fragment;

     ComposeActionClickListener(broadcastchatcompose_fragment broadcastchatcompose_fragment) {
         this.fragment = broadcastchatcompose_fragment;

     }


     public void onClick(View view) {
         this.fragment.showAttachmentMenu();
     }
}
