/*
 * Table model in which only the first column is editable, and only while FileListDialog.changed is
 * set. Each such check copies the cell's current text into FileListDialog.prefix.
 */
package com.ixnelix.panoweaver;

import javax.swing.table.DefaultTableModel;

class ValueTableModel
    extends DefaultTableModel {
  public ValueTableModel(Object[][] data, Object[] name2) {
    super(data, name2);

  }

  public boolean isCellEditable(int row, int col) {
    if (FileListDialog.changed && col == 0) {
      // remember the value being edited
      FileListDialog.prefix = getValueAt(row, col).toString();
      return true;
    }
    return false;
  }

}
