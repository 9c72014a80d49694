/*
 * Updates MainDialog's preview for the selected row. It uses a thumbnail that ExifHelper reads
 * from the row's source, or else the row item's own image, and scales it to fit the preview before
 * repainting. With flowFlag set, the thumbnail is always read and there is no fallback.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.Image;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ixnelix.imaging.ImageTransforms;
import com.ixnelix.panoweaver.exif.ExifHelper;

class ThumbnailSelectionListener implements ListSelectionListener {
  final MainDialog owner;
  private static String lookupKey;

  ThumbnailSelectionListener(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void valueChanged(ListSelectionEvent listselectionevent)
  {
    // With flowFlag false, adjusting events and an empty selection (row -1) end the call, so only
    // a settled selection changes the preview.
    boolean flag = MainDialog.flowFlag;
    int j = listselectionevent.getValueIsAdjusting() ? 1 : 0;
    if (!flag) {
      if (j != 0) {
        return;
      }
      j = MainDialog.getTable(this.owner).getSelectedRow();
      if (j < 0) {
        return;
      }
    }
    double d = 1.0D;
    Image image = null;
    if (!flag) {
      // This compares references, and lookupKey is interned, so the thumbnail is read only when
      // getMode returns that same interned instance.
      if (MainDialog.getSettings(this.owner).getMode() == lookupKey)
        image = ExifHelper.readThumbnail(MainDialog.getSources(this.owner)[j]);
    }
    else image = ExifHelper.readThumbnail(MainDialog.getSources(this.owner)[j]);

    if (!flag) {
      // Fall back to the item's own image when none was loaded above
      if (image == null)
        image = MainDialog.getItems(this.owner)[j].getImage();
    }

    // The image size less 2 pixels in each dimension is fitted to the preview's current size. The
    // scale is set before the image, and both are set before the repaint.
    d = ImageTransforms.fitScale(image.getWidth(null) - 2, image.getHeight(null) - 2, MainDialog.getPreview(this.owner).getWidth(), MainDialog.getPreview(this.owner).getHeight());
    MainDialog.getPreview(this.owner).setScale(d);
    MainDialog.getPreview(this.owner).setImage(image);
    MainDialog.getPreview(this.owner).repaint();
  }

  /**
   * Runs once at class load and interns the result so the reference comparison in valueChanged can
   * match.
   */
  static
  {
    char[] ach = "".toCharArray();
    int j = 0;
    // Each character is XOR-ed with a repeating five-character key
    while (j < ach.length)
    {
      ach[j] = (char)(ach[j] ^ "\\\010\066\014u".charAt(j % "\\\010\066\014u".length()));
      j++;
    }

    lookupKey = new String(ach).intern();
  }
}
