/*
 * Queued by ProgressDialog.display, it runs on the event thread and starts the dialog's task. At
 * depth 0 it does nothing when no task is attached.
 */
package com.ixnelix.panoweaver.progress;

class ProgressStarter
  implements Runnable
{
  final ProgressDialog owner;

  ProgressStarter(ProgressDialog progressdialog)
  {
    this.owner = progressdialog;
  }

  public void run() {
    ProgressTask task = ProgressDialog.getListener(this.owner);
    if (ProgressDialog.constructionDepth == 0) {
      if (task == null)
        return;
      task = ProgressDialog.getListener(this.owner);
    }
    task.start();
  }
}
