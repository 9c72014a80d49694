/*
 * Any mouse press on the component it is attached to stops the about dialog's text panel and then
 * disposes the dialog.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressCloseDialog extends MouseAdapter {
   private final AboutDialog dialog;

   PressCloseDialog(AboutDialog dialog) {
      this.dialog = dialog;
   }

   public void mousePressed(MouseEvent event) {
      this.dialog.textPanel.stop();
      this.dialog.dispose();
   }
}
