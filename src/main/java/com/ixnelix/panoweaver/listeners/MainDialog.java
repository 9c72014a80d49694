/*
 * A dialog that lists exposure sources in a four-column table, with row selection wired to the
 * image preview. Checkbox options, the tone panel and two buttons surround the table. Listener
 * objects built with this dialog reach its package-private fields through the static getters and
 * toFloat. The handlers for the buttons and options have empty bodies.
 */
package com.ixnelix.panoweaver.listeners;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.thumbnails.ImagePreview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The dialog of a set of source images taken at several exposures: their
 * table (exposure time 0.001-16, f-number 1-64, exposure bias -9..9), a preview
 * of the selected one, the tone controls, four options and two buttons.
 */
public class MainDialog extends JDialog
{

  public static boolean flowFlag;

  /** The mode in which the sources are read. */
  static class Settings
  {
    String mode;

    String getMode()
    {
      return mode;
    }
  }

  public MainDialog(JFrame owner, boolean modal)
  {
    super(owner, modal);
    // The model starts with no rows, four columns and empty header names.
    table = new JTable(new RangeTableModel(this, new Object[0][4], new Object[] { "", "", "", "" }));
    table.getSelectionModel().addListSelectionListener(new ThumbnailSelectionListener(this));
    firstButton.addActionListener(new PanelActionListener1(this));
    secondButton.addActionListener(new PanelActionListener2(this));
    firstOption.addItemListener(new PanelItemListener1(this));
    secondOption.addItemListener(new PanelItemListener2(this));
    thirdOption.addItemListener(new PanelItemListener3(this));
    fourthOption.addItemListener(new PanelItemListener4(this));
    // Only the preferred size is fixed; pack at the end sizes the dialog from this and the other
    // components.
    preview.setPreferredSize(new Dimension(300, 300));
    // One column with as many rows as needed, so the four options stack above the tone panel.
    JPanel options = new JPanel(new GridLayout(0, 1));
    options.add(firstOption);
    options.add(secondOption);
    options.add(thirdOption);
    options.add(fourthOption);
    options.add(tones);
    JPanel buttons = new JPanel();
    buttons.add(firstButton);
    buttons.add(secondButton);
    // The centre region takes any spare space when the dialog grows, so the table absorbs resizing
    // while the preview, options and buttons keep their preferred sizes.
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(preview, BorderLayout.EAST);
    getContentPane().add(options, BorderLayout.WEST);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /**
   * These static accessors take the dialog and hand its fields to the listener classes of the
   * package.
   */
  static JTable getTable(MainDialog dialog)
  {
    return dialog.table;
  }

  static File[] getSources(MainDialog dialog)
  {
    return dialog.sources;
  }

  static PanoramaImage[] getItems(MainDialog dialog)
  {
    return dialog.items;
  }

  static ImagePreview getPreview(MainDialog dialog)
  {
    return dialog.preview;
  }

  static Settings getSettings(MainDialog dialog)
  {
    return dialog.settings;
  }

  /** Reads a table value: a number or a fraction a/b. */
  static float toFloat(MainDialog dialog, Object value)
  {
    // Example: "1/250" gives 1 / 250 = 0.004 and "2.8" gives 2.8; a non-String value throws
    // ClassCastException, unparsable text throws NumberFormatException, and "1/0" gives Infinity.
    String text = (String)value;
    int slash = text.indexOf('/');
    if (slash != -1)
      return Float.parseFloat(text.substring(0, slash)) / Float.parseFloat(text.substring(slash + 1));
    return Float.parseFloat(text);
  }

  static void firstButtonPressed(MainDialog dialog, ActionEvent e)
  {
  }

  static void secondButtonPressed(MainDialog dialog, ActionEvent e)
  {
  }

  static void firstOptionChanged(MainDialog dialog, ItemEvent e)
  {
  }

  static void secondOptionChanged(MainDialog dialog, ItemEvent e)
  {
  }

  static void thirdOptionChanged(MainDialog dialog, ItemEvent e)
  {
  }

  static void fourthOptionChanged(MainDialog dialog, ItemEvent e)
  {
  }

  /**
   * Assigned in the constructor; the initializers of the fields below have already run by then.
   */
  final JTable table;
  /**
   * Start as empty arrays rather than null, so readers through the getters can take their length
   * at once.
   */
  File[] sources = new File[0];
  PanoramaImage[] items = new PanoramaImage[0];
  final Settings settings = new Settings();
  final ImagePreview preview = new ImagePreview();
  final CursorResetTask tones = new CursorResetTask();
  final JButton firstButton = new JButton();
  final JButton secondButton = new JButton();
  final JCheckBox firstOption = new JCheckBox();
  final JCheckBox secondOption = new JCheckBox();
  final JCheckBox thirdOption = new JCheckBox();
  final JCheckBox fourthOption = new JCheckBox();
}
