/*
 * Table model whose editable columns and accepted values depend on MainDialog.flowFlag. Edits are
 * parsed with MainDialog.toFloat and checked against a per-column range, and they reach
 * DefaultTableModel only when they pass.
 */
package com.ixnelix.panoweaver.listeners;

import javax.swing.table.DefaultTableModel;

class RangeTableModel extends DefaultTableModel {
  final MainDialog owner;

  public RangeTableModel(MainDialog maindialog, Object[][] aobj, Object[] aobj1)
  {
    super(aobj, aobj1);
    this.owner = maindialog;
  }

  /**
   * With flowFlag false, every column except 0 is editable. With it true, only odd columns are, so
   * column 3 can be edited and column 2 cannot.
   */
  @Override
  public boolean isCellEditable(int i, int j)
  {
    int k = j;
    if (!MainDialog.flowFlag) {
      if (k == 0)
        return false;
      k = 1;
    }
    return (k & 1) != 0;
  }

  @Override
  public void setValueAt(Object obj, int i, int j)
  {
    // An edit whose text toFloat cannot parse is also dropped. With flowFlag false the limits are
    // 0.001 to 16 for column 1, 1 to 64 for column 2 and -9 to 9 for column 3. With it true, only
    // column 1 is checked and must be at least 9, which also rejects NaN. Any other column is
    // stored as given.
    boolean flag = MainDialog.flowFlag;
    // Values outside a column's range are rejected without being stored
    try {
      if (!flag && j == 1) {
        float f = MainDialog.toFloat(this.owner, obj);
        if (f > 16.0F || f < 0.001F)
          return;
        updateFirstColumn(f, i);
      }
      else if (!flag && j == 2) {
        float f1 = MainDialog.toFloat(this.owner, obj);
        if (f1 > 64.0F || f1 < 1.0F)
          return;
        updateSecondColumn(f1, i);
      }
      else if (flag ? j == 1 : j == 3) {
        float f1 = MainDialog.toFloat(this.owner, obj);
        if (flag) {
          if (!(f1 >= 9.0F))
            return;
        }
        else if (f1 > 9.0F || f1 < -9.0F)
          return;
        updateThirdColumn(f1, i);
      }
    } catch (Exception localException) {
      return;
    }

    super.setValueAt(obj, i, j);
  }

  private void updateFirstColumn(float f, int i)
  {
  }

  private void updateSecondColumn(float f, int i)
  {
  }

  private void updateThirdColumn(float f, int i)
  {
  }
}
