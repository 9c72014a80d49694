/*
 * Reports pointer movement over the tabbed editor panel through fireChange with the current point;
 * while dragging it also moves the panel's selector to that point.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ViewMotionListener extends MouseMotionAdapter {
   private final TabbedEditorPanel view;

   ViewMotionListener(TabbedEditorPanel view) {
      this.view = view;
   }

   public void mouseMoved(MouseEvent event) {
      TabbedEditorPanel.fireChange(this.view, decode(""), null, event.getPoint());
   }

   public void mouseDragged(MouseEvent event) {
      // The change is fired first, then the selector is moved to the same point.
      TabbedEditorPanel.fireChange(this.view, decode(""), null, event.getPoint());
      this.view.selector.dragTo(event.getPoint());
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      // The started flag only skips the bounds check on the first pass when the input has exactly
      // one char; for every length each char is XORed once.
      boolean started = length != 1;
      int index = 0;

      while(true) {
         if (started) {
            if (index >= length) {
               return new String(chars);
            }

            started = false;
         }

         // Each char is XORed with the key char at index mod 5, so applying the method twice
         // returns the input.
         chars[index] = (char)(chars[index] ^ ("0p')\u0014".toCharArray())[index % 5]);
         ++index;
         started = true;
      }
   }
}
