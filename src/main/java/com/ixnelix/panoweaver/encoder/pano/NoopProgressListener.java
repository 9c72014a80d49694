/*
 * Implements the Jimi progress listener by ignoring every callback except the progress level,
 * which it prints to standard output.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.sun.jimi.core.util.ProgressListener;

class NoopProgressListener implements ProgressListener {

   public void setAbort() {}

   public void setAbort(String message) {}

   public void setFinished() {}

   public void setProgressLevel(int level) {
      System.out.println(level);
   }

   public void setStarted() {}
}
