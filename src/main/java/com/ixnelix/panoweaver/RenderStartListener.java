/*
 * When its window opens, starts a new SaveThread built around this listener, which exposes the
 * preview dialog and panorama config to it through two static accessors.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.viewer.PanoramaConfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RenderStartListener extends WindowAdapter {
   private final PreviewDialog window;
   private final PanoramaConfig data;
   private final Config frame;

   RenderStartListener(Config frame, PreviewDialog window, PanoramaConfig data) {
      this.frame = frame;
      this.window = window;
      this.data = data;
   }

   /**
    * AWT delivers windowOpened only the first time a window is shown, so one SaveThread is started
    * per window.
    */
   public void windowOpened(WindowEvent event) {
      (new SaveThread(this)).start();
   }

   static PanoramaConfig getData(RenderStartListener listener) {
      return listener.data;
   }

   static PreviewDialog getWindow(RenderStartListener listener) {
      return listener.window;
   }
}
