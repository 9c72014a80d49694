/*
 * Runnable that sets the cursor of the panel reached through its EdgeResizeHandler owner to
 * IconResources.cursorHotspot16.
 */
package com.ixnelix.panoweaver.markers;

import com.ixnelix.panoweaver.icons.IconResources;

class CursorSetTask implements Runnable {
   final EdgeResizeHandler owner;

   CursorSetTask(EdgeResizeHandler owner) {
      this.owner = owner;
   }

   public void run() {
      this.owner.owner.panel.setCursor(IconResources.cursorHotspot16);
   }
}
