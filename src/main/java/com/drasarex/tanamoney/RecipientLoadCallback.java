/*
 * Holds the RecipientLoader that posts it to the host activity's handler once the recipients are
 * loaded.
 */
package com.drasarex.tanamoney;

class RecipientLoadCallback implements Runnable {

         final RecipientLoader loader;
         
    	 RecipientLoadCallback(RecipientLoader loader) {
        	 
             this.loader = loader;
             
         }

         public void run() {
        	
         }

 }
