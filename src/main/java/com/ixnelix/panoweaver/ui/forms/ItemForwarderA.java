/*
 * Passes item events from a checkbox or combo box to ToggleHandlerPanel.handleItemEvent, along
 * with the ToggleHandlerPanel stored at construction, so the static handler knows which panel's
 * control changed.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderA implements ItemListener {
        final ToggleHandlerPanel owner;

        ItemForwarderA(ToggleHandlerPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            ToggleHandlerPanel.handleItemEvent(this.owner, itemEvent);
        }
    }
