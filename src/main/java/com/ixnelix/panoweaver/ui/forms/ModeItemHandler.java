/*
 * Reacts to a new choice in PanoramaPanel's level combo box while PanoramaPanel.flowFlag is zero.
 * When the combo index differs from the current level row, it makes that index current, writes the
 * level's first data value into the level table, and applies index 0. It then sets which lock and
 * custom controls are enabled: level row 0 disables the lock box and the custom controls, and any
 * other row enables the lock box and ties the custom controls to its checked state.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeItemHandler implements ItemListener {
        final PanoramaPanel owner;

        ModeItemHandler(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            int flag = PanoramaPanel.flowFlag;
            int change = itemEvent.getStateChange();
            int expected = 1;
            update: {
                if (flag == 0) {
                    // Only SELECTED events (1) pass, so the deselect half of a combo change does
                    // nothing.
                    if (change != expected)
                        return;
                    change = PanoramaPanel.getLevelRow(this.owner);
                    if (flag != 0)
                        break update;
                    expected = PanoramaPanel.getLevelCombo(this.owner).getSelectedIndex();
                }
                // If the combo already matches the current level row, nothing changes. For
                // example, row 2 with combo index 2 returns here.
                if (change == expected)
                    return;
                PanoramaPanel.setCurrentIndex(this.owner,
                        PanoramaPanel.getLevelCombo(this.owner).getSelectedIndex());
                // Cell (0, 1) of the level table gets column 0 of the data row for the level row,
                // which the previous step may have changed. It is written before applyIndex(0)
                // runs.
                PanoramaPanel.getLevelModelTable(this.owner).setValueAt(
                        PanoramaPanel.getLevelData(this.owner)[PanoramaPanel.getLevelRow(
                                this.owner)][0], 0, 1);
                PanoramaPanel.applyIndex(this.owner, 0);
                // Re-reads the level row so the enable logic below works from its present value.
                change = PanoramaPanel.getLevelRow(this.owner);
            }
            if (flag == 0) {
                // Level row 0 turns off the lock box and the custom controls. The lock spinner
                // follows isLocked, and the method returns before the lock box can be re-enabled.
                if (change == 0) {
                    PanoramaPanel.getLockBox(this.owner).setEnabled(false);
                    PanoramaPanel.setCustomEnabled(this.owner, false);
                    PanoramaPanel.getLockSpinner(this.owner).setEnabled(PanoramaPanel.isLocked(this.owner));
                    if (flag == 0)
                        return;
                }
                PanoramaPanel.getLockBox(this.owner).setEnabled(true);
                // For rows other than 0, the lock box is usable, and its checked state decides
                // whether the custom controls are enabled.
                change = PanoramaPanel.getLockBox(this.owner).isSelected() ? 1 : 0;
            }
            if (flag == 0) {
                if (change != 0) {
                    PanoramaPanel.setCustomEnabled(this.owner, true);
                    if (flag != 0)
                        PanoramaPanel.setCustomEnabled(this.owner, false);
                } else {
                    PanoramaPanel.setCustomEnabled(this.owner, false);
                }
            }
            // The lock spinner's enabled state always ends up following the panel's locked flag,
            // whichever branch ran above.
            PanoramaPanel.getLockSpinner(this.owner).setEnabled(PanoramaPanel.isLocked(this.owner));
        }
    }
