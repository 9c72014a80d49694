/*
 * Passes item events to HandleLayout.handleSecondaryItemEvent, along with its owning panel, which
 * keeps this path separate from the primary one that ItemForwarderC feeds.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderE implements ItemListener {
        final HandleLayout owner;

        ItemForwarderE(HandleLayout panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            HandleLayout.handleSecondaryItemEvent(this.owner, itemEvent);
        }
    }
