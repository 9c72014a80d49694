/*
 * Action that turns the owner's toggle selection into state: when Constants.FLAG is 0, an
 * unselected toggle sets both the owner's toggled state and the SettingsMode option to true, and a
 * selected toggle sets both to false.
 */
package com.ixnelix.panoweaver.markers;

import com.ixnelix.panoweaver.settings.SettingsMode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionAction extends AbstractAction {
   final Constants owner;

   ToggleOptionAction(Constants owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      int flag = Constants.FLAG;
      boolean sel = Constants.getToggle(this.owner).isSelected();
      if (flag == 0) {
         if (!sel) {
            Constants.setToggled(this.owner, true);
            SettingsMode.setOption(true);
            if (flag == 0) {
               return;
            }
         }

         Constants.setToggled(this.owner, false);
         sel = false;
      }

      SettingsMode.setOption(sel);
   }
}
