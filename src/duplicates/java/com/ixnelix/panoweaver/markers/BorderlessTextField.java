/*
 * Text field that ignores every border set on it and, when Constants.FLAG is 0, skips any setText
 * call that would leave the text unchanged.
 */
package com.ixnelix.panoweaver.markers;

import javax.swing.JTextField;
import javax.swing.border.Border;

class BorderlessTextField extends JTextField {
   public BorderlessTextField(String text, int col) {
      super(text, col);
   }

   public void setBorder(Border border) {
   }

   public void setText(String text) {
      int flag = Constants.FLAG;
      if (flag == 0) {
         if (this.getText().equals(text)) {
            return;
         }
      }

      super.setText(text);
   }
}
