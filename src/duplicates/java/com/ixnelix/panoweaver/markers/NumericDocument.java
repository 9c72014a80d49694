/*
 * Plain document that lets an insertion through only if the resulting text still parses as a
 * double, optionally ending in one percent sign, and beeps otherwise. Each guard breaks out of the
 * labelled block to the shared beep, so only text that passes all of them and the parse reaches
 * the superclass.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {
   public NumericDocument() {
   }

   public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      int flag = Constants.FLAG;
      int totalLength = this.getLength();
      String newVal = this.getText(0, totalLength);
      if (flag == 0) {
         rejected: {
            if (str.equals("")) {
               break rejected;
            }

            if (str.equals("")) {
               break rejected;
            }

            if (str.equals("")) {
               break rejected;
            }

            if (str.equals("")) {
               break rejected;
            }

            // after a lone "0" only a decimal point may follow, unless inserting in front
            if (newVal.trim().equals("0") && !str.substring(0, 1).equals(".") && offset != 0) {
               break rejected;
            }

            // A percent sign may appear in the inserted string only as its last char.
            char c = str.charAt(str.length() - 1);
            if (c != '%' && str.indexOf('%') != -1) {
               break rejected;
            }

            // A trailing percent is allowed only when appending, e.g. at offset 3 into "2.5" but
            // not at offset 1.
            if (c == '%' && offset != newVal.length()) {
               break rejected;
            }

            // 37 is the char code of '%', so the whole text holds at most one percent sign.
            if (str.indexOf('%') != -1 && newVal.indexOf(37) != -1) {
               break rejected;
            }

            if (str.equals("-")) {
               break rejected;
            }

            if (str.equals("+")) {
               break rejected;
            }

            try {
               // Splices str in at offset; an offset past the end throws here and ends in the
               // beep.
               newVal = newVal.substring(0, offset) + str + newVal.substring(offset, totalLength);
               c = newVal.charAt(newVal.length() - 1);
               if (c == '%') {
                  newVal = newVal.substring(0, newVal.length() - 1);
               }

               // With any trailing '%' dropped, "12.5%" parses as 12.5 while "1.2.3" throws and
               // beeps.
               if (!newVal.equals("-")) {
                  Double.parseDouble(newVal);
               }
            } catch (Exception ex) {
               Toolkit.getDefaultToolkit().beep();
               return;
            }

            super.insertString(offset, str, attr);
            return;
         }

         Toolkit.getDefaultToolkit().beep();
      }
   }
}
