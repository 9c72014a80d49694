/*
 * Passes item events to ProjectPanel.handleSecondaryItemEvent, along with its owning panel, which
 * keeps this path separate from the primary one that ItemForwarderD feeds.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderF implements ItemListener {
        final ProjectPanel owner;

        ItemForwarderF(ProjectPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            ProjectPanel.handleSecondaryItemEvent(this.owner, itemEvent);
        }
    }
