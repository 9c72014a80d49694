/*
 * Passes item events to ProjectPanel.handleItemEvent, along with its owning panel; ItemForwarderF
 * feeds the same panel's secondary item handler.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderD implements ItemListener {
        final ProjectPanel owner;

        ItemForwarderD(ProjectPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            ProjectPanel.handleItemEvent(this.owner, itemEvent);
        }
    }
