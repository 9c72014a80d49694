/*
 * Adapts one format's progress for PublishTask by adding a fixed offset and forwarding the sum;
 * message, total, start and finish are ignored.
 */
package com.ixnelix.panoweaver.publish;

class ProgressRelay implements ProgressListener2 {
   private int offset;
   private final PublishTask task;

   public ProgressRelay(PublishTask task, int offset) {
      this.offset = 0;
      this.task = task;
      this.offset = offset;
   }

   public void onProgress(int progress, String message, int total) {
      // With offset 200, a progress of 40 sets the dialog to 240.
      PublishTask.reportProgress(this.task, this.offset + progress);
   }

   public void onStart() {
   }

   public void onFinish() {
   }
}
