/*
 * On a componentShown event it stops the AboutDialog's textPanel and disposes that dialog.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DialogShownListener extends ComponentAdapter {
  private final AboutDialog dialog;
  DialogShownListener(AboutDialog aboutdialog) {
    super();
    dialog = aboutdialog;
  }

  public void componentShown(ComponentEvent componentevent) {
    dialog.textPanel.stop();
    dialog.dispose();
  }
}
