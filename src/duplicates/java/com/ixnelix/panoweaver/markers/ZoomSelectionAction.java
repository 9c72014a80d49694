package com.ixnelix.panoweaver.markers;

import com.ixnelix.panoweaver.PanoweaverStart;
import com.ixnelix.panoweaver.settings.SettingsMode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomSelectionAction extends AbstractAction {
   final Constants owner;
   private static String[] labels;

   ZoomSelectionAction(Constants owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      int flag = Constants.FLAG;
      PanoweaverStart.instance.fitButton.doClick();
      String current = Constants.getCurrentLabel(this.owner);
      String expected = labels[1];
      if (flag == 0) {
         if (current == expected) {
            Constants.getZoomInButton(this.owner).setEnabled(false);
            Constants.getZoomOutButton(this.owner).setEnabled(false);
            Constants.getFitButton(this.owner).setEnabled(true);
            if (SettingsMode.isOption()) {
               if (!Constants.getToggle(this.owner).isSelected()) {
                  Constants.setToggled(this.owner, true);
               }
            }

            Constants.getZoomCombo(this.owner).setSelectedItem((int)(Constants.getZoomSetting(this.owner) * 100.0D) + "");
            return;
         }

         current = Constants.getCurrentLabel(this.owner);
         expected = labels[0];
      }

      if (current != expected) {
         return;
      }

      Constants.getFitButton(this.owner).setEnabled(false);
      Constants.setToggled(this.owner, false);
      if (flag == 0) {
         if (Constants.isFitting(this.owner)) {
            return;
         }
      }

      Constants.getZoomCombo(this.owner).setSelectedItem((int)(Constants.getCurrentZoom(this.owner) * 100.0D) + "");
   }

   static {
      String[] decoded = new String[2];
      // XOR-decodes the string constants
      char[] chars = "".toCharArray();
      int index = 0;
      while(index < chars.length) {
         char key;
         switch(index % 5) {
         case 0:
            key = 'A';
            break;
         case 1:
            key = 'I';
            break;
         case 2:
            key = '\u000b';
            break;
         case 3:
            key = 'V';
            break;
         default:
            key = ')';
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      decoded[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      index = 0;
      while(index < chars.length) {
         char key;
         switch(index % 5) {
         case 0:
            key = 'A';
            break;
         case 1:
            key = 'I';
            break;
         case 2:
            key = '\u000b';
            break;
         case 3:
            key = 'V';
            break;
         default:
            key = ')';
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      decoded[1] = (new String(chars)).intern();
      labels = decoded;
   }
}
