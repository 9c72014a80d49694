/*
 * Passes item events to HandleLayout.handleItemEvent, along with its owning panel; ItemForwarderE
 * feeds the same panel's secondary item handler.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderC implements ItemListener {
        final HandleLayout owner;

        ItemForwarderC(HandleLayout panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            HandleLayout.handleItemEvent(this.owner, itemEvent);
        }
    }
