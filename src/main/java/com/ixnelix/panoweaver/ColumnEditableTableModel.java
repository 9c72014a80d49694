/*
 * Table model that lets the user edit every column except the first, which always stays read-only.
 */
package com.ixnelix.panoweaver;

import javax.swing.table.DefaultTableModel;

class ColumnEditableTableModel extends DefaultTableModel {
  private final PointListPanel owner;

  ColumnEditableTableModel(PointListPanel owner, int rows, int cols) {
    super(rows, cols);
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int column) {
    return column != 0;
  }
}
