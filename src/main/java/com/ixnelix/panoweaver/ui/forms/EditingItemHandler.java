/*
 * Copies the choice from a PanoramaPanel combo box into the cell being edited when the combo's
 * selection changes. It acts only while PanoramaPanel.flowFlag is zero and only on SELECTED
 * events. If the scale table is editing, the chosen index is stored for the edited row, and if the
 * level table is editing, the panel applies that index.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditingItemHandler implements ItemListener {
        final PanoramaPanel owner;

        EditingItemHandler(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            int state = PanoramaPanel.flowFlag;
            int change = itemEvent.getStateChange();
            // Only SELECTED events (state change 1) continue, so the DESELECTED event that comes
            // before each new selection is dropped.
            if (state == 0) {
                if (change != 1)
                    return;
                change = PanoramaPanel.getScaleTable(this.owner).isEditing() ? 1 : 0;
            }
            if (state == 0) {
                if (change != 0) {
                    // The editing row is used as an index into the panel's scale-index array. For
                    // example, editing row 3 with combo index 2 stores 2 at position 3.
                    int editingRow = PanoramaPanel.getScaleTable(this.owner).getEditingRow();
                    int selectedIndex = PanoramaPanel.getScaleCombo(this.owner).getSelectedIndex();
                    PanoramaPanel.getScaleIndices(this.owner)[editingRow] = selectedIndex;
                }
                change = PanoramaPanel.getLevelTable(this.owner).isEditing() ? 1 : 0;
            }
            // At this point change holds whether the level table is editing. Only then does the
            // combo's index go to applyIndex.
            if (state == 0 && change != 0) {
                PanoramaPanel.applyIndex(this.owner, PanoramaPanel.getScaleCombo(this.owner).getSelectedIndex());
            }
        }
    }
