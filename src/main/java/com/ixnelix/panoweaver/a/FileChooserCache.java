/*
 * Hands out one shared file chooser, created lazily; later calls set files-only selection, rescan
 * the directory and clear filters before reuse.
 */
package com.ixnelix.panoweaver.a;

import javax.swing.JFileChooser;

public class FileChooserCache {
  private static JFileChooser fileChooser = null;

  public static JFileChooser getFileChooser() {
    boolean blnGlib = FileChooserOpenImages.controlFlag;

    if (!blnGlib) {
      if (fileChooser == null) {
        fileChooser = new JFileChooser();
        return fileChooser;
      }
      // A reused chooser may hold an earlier caller's mode.
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.rescanCurrentDirectory();
    }
    fileChooser.resetChoosableFileFilters();
    return fileChooser;
  }
}
