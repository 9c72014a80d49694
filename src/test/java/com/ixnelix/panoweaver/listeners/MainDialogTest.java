/*
 * Checks what MainDialog's preview shows for a single red item. Each test places the item in the
 * dialog's items, adds one empty table row and selects it, then reads the centre pixel of the
 * painted preview. Clearing the selection must leave red showing. A source PNG with no readable
 * metadata must fall back to the item's red image.
 */
package com.ixnelix.panoweaver.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.panoweaver.render.PanoramaImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainDialogTest {

  @Test
  void aClearedSelectionLeavesThePreviewAsItWas()
  {
    MainDialog dialog = new MainDialog(new JFrame(), false);
    try {
      BufferedImage red = red();
      PanoramaImage item = new PanoramaImage("a");
      item.assignImage(red);
      dialog.items = new PanoramaImage[] { item };
      JTable table = MainDialog.getTable(dialog);
      ((DefaultTableModel)table.getModel()).addRow(new Object[4]);
      table.setRowSelectionInterval(0, 0);
      table.clearSelection();
      assertEquals(Color.RED.getRGB(), previewCentre(dialog));
    } finally {
      // Disposing in finally releases the dialog even when a check fails.
      dialog.dispose();
    }
  }

  @Test
  void aSourceWithoutReadableMetadataShowsTheItemsImage(@TempDir Path dir) throws Exception
  {
    MainDialog dialog = new MainDialog(new JFrame(), false);
    try {
      BufferedImage red = red();
      File source = dir.resolve("a.png").toFile();
      ImageIO.write(red, "png", source);
      PanoramaImage item = new PanoramaImage("a");
      item.assignImage(red);
      dialog.items = new PanoramaImage[] { item };
      // The PNG written above holds only pixels, so no thumbnail can be read from its metadata.
      dialog.sources = new File[] { source };
      // the mode in which the thumbnails are read from the metadata; its name is hidden
      dialog.settings.mode = "";
      JTable table = MainDialog.getTable(dialog);
      ((DefaultTableModel)table.getModel()).addRow(new Object[4]);
      table.setRowSelectionInterval(0, 0);
      assertEquals(Color.RED.getRGB(), previewCentre(dialog));
    } finally {
      dialog.dispose();
    }
  }

  private static BufferedImage red()
  {
    BufferedImage red = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = red.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 300, 300);
    g.dispose();
    return red;
  }

  private static int previewCentre(MainDialog dialog)
  {
    BufferedImage shown = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
    Graphics2D p = shown.createGraphics();
    // The preview is given the canvas size before painting, so pixel (150, 150) is its centre.
    dialog.preview.setSize(300, 300);
    dialog.preview.paint(p);
    p.dispose();
    return shown.getRGB(150, 150);
  }
}
