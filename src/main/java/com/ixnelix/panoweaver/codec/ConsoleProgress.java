/*
 * Progress listener that prints each progress level to standard output and ignores start, finish
 * and abort events.
 */
package com.ixnelix.panoweaver.codec;

import com.sun.jimi.core.util.ProgressListener;

class ConsoleProgress implements ProgressListener {

  public void setAbort() {
  }

  public void setAbort(String msg) {
  }

  public void setFinished() {
  }

  public void setProgressLevel(int progress) {
    System.out.println(progress);
  }

  public void setStarted() {
  }

}
