/*
 * Table cell renderer that paints every cell with a fixed light blue-grey background and a
 * one-pixel right border in the system shadow colour. The cell text comes only from setPrefix and
 * setSuffix, which show "prefix_suffix", or nothing but the suffix when the suffix is blank.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class CompositeCellRenderer extends DefaultTableCellRenderer {
  Color background = new Color(233, 240, 242);
  Border border = BorderFactory.createMatteBorder(0, 0, 0, 1,
                                                  SystemColor.controlShadow);
  String prefix;
  String suffix;

  public CompositeCellRenderer() {
    super();
    prefix = "";
    suffix = "";
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
    // When the suffix is blank, the prefix is dropped from the text. For example, prefix "a" with
    // suffix " " shows " ", while suffix "b" shows "a_b".
    if (suffix.trim().equals("")) {
      setValue(suffix);
    }
    else {
    setValue(this.prefix + "_" + suffix);
  }
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
    if (suffix.trim().equals("")) {
      setValue(this.suffix);
    }
    else {
    setValue(prefix + "_" + this.suffix);
  }
  }

  /**
   * The value, selection and focus arguments are ignored, so every cell shows the text last set
   * through setPrefix or setSuffix.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int col) {
    super.setBackground(background);
    super.setBorder(border);
    return this;
  }
}
