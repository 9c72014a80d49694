/*
 * Drives the file list's context popup. With Config.configFlag at zero, left clicks re-allow row
 * selection and a double-click sets FileListDialog.changed, while only right clicks reach the
 * popup logic. A click reported by the scroll pane itself disables the delete and remove items and
 * row selection; a click on the table enables them and selects the row under the pointer. In both
 * cases the popup menu is then shown beside the button panel.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener2 extends MouseAdapter {
   private final FileListDialog panel;

   TablePopupListener2(FileListDialog panel) {
      this.panel = panel;
   }

   public void mouseClicked(MouseEvent event) {
      int flag = Config.configFlag;
      // With the flag nonzero, only button 1 continues to the popup logic instead.
      if (flag == 0) {
         if (event.getButton() == 1) {
            this.panel.table.setRowSelectionAllowed(true);
            if (event.getClickCount() == 2) {
               FileListDialog.changed = true;
            }
         }

         if (event.getButton() != 3) {
            return;
         }
      } else if (event.getButton() != 1) {
         return;
      }

      // Classes are compared by identity, so only a click whose source is exactly JScrollPane
      // matches, not a subclass; the class is cached lazily in FileListDialog.classLiteralCache.
      Class componentClass = event.getComponent().getClass();
      Class noSelectionClass = FileListDialog.classLiteralCache;
      if (flag == 0) {
         if (noSelectionClass == null) {
            noSelectionClass = javax.swing.JScrollPane.class;
            FileListDialog.classLiteralCache = noSelectionClass;
         } else {
            noSelectionClass = FileListDialog.classLiteralCache;
         }
      }

      if (componentClass == noSelectionClass) {
         this.panel.deleteItem.setEnabled(false);
         this.panel.removeItem.setEnabled(false);
         this.panel.table.setRowSelectionAllowed(false);
         if (flag == 0) {
            // The x offset of -450 places the menu relative to buttonPanel rather than the clicked
            // component; a click at x 500 shows it at x 50.
            this.panel.popupMenu.show(this.panel.buttonPanel, event.getX() - 450, event.getY());
            return;
         }
      }

      Class clickedClass = event.getComponent().getClass();
      Class rowClass = FileListDialog.secondClassLiteralCache;
      if (flag == 0) {
         if (rowClass == null) {
            rowClass = javax.swing.JTable.class;
            FileListDialog.secondClassLiteralCache = rowClass;
         } else {
            rowClass = FileListDialog.secondClassLiteralCache;
         }
      }

      // A table click narrows the selection to exactly the row under the pointer, so the enabled
      // delete and remove items act on that row.
      if (clickedClass == rowClass) {
         this.panel.deleteItem.setEnabled(true);
         this.panel.removeItem.setEnabled(true);
         this.panel.table.setRowSelectionAllowed(true);
         int row = this.panel.table.rowAtPoint(event.getPoint());
         this.panel.table.setRowSelectionInterval(row, row);
      }

      // Reached for table clicks, and when the flag is nonzero for any click that got this far.
      this.panel.popupMenu.show(this.panel.buttonPanel, event.getX() - 450, event.getY());
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      boolean started = length != 1;
      int index = 0;

      while(true) {
         if (started) {
            if (index >= length) {
               return new String(chars);
            }

            started = false;
         }

         chars[index] = (char)(chars[index] ^ ("\n5Sa\u001b".toCharArray())[index % 5]);
         ++index;
         started = true;
      }
   }
}
