/*
 * Contract a ProgressDialog drives: attach, then start, then cancel.
 */
package com.ixnelix.panoweaver.progress;

public abstract interface ProgressTask
{
  public abstract void start();

  public abstract void cancel();

  public abstract void attach(ProgressDialog progressdialog);
}
