/*
 * Table model whose cells are never editable, so the table only shows values that code sets
 * through the model.
 */
package com.ixnelix.panoweaver;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
  private final PreviewOwner owner;

  ReadOnlyTableModel(PreviewOwner owner, int rows, int cols) {
    super(rows, cols);
    this.owner = owner;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
