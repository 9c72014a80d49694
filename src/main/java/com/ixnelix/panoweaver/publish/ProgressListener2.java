/*
 * Callback for publish progress, with start and finish notifications.
 */
package com.ixnelix.panoweaver.publish;

public interface ProgressListener2 {
   void onProgress(int progress, String message, int total);

   void onStart();

   void onFinish();
}
