/*
 * Turns a click on the table into a sort request: the column under the pointer is mapped to its
 * model index and handed to the sorter.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class TableHeaderClickListener extends MouseAdapter {
   private final SortedTableModel sorter;
   private final JTable table;

   TableHeaderClickListener(SortedTableModel sorter, JTable table) {
      this.sorter = sorter;
      this.table = table;
   }

   public void mouseClicked(MouseEvent event) {
      int column = this.table.columnAtPoint(event.getPoint());
      // The view index can differ from the model index once columns are moved; a -1 from
      // columnAtPoint passes through unchanged.
      column = this.table.convertColumnIndexToModel(column);
      this.sorter.sortByColumn(column);
   }
}
