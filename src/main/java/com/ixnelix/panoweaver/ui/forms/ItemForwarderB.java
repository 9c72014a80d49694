/*
 * Passes item events to ExportPanel.handleItemEvent, along with the ExportPanel captured at
 * construction, so one static handler can serve any instance.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderB implements ItemListener {
        final ExportPanel owner;

        ItemForwarderB(ExportPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            ExportPanel.handleItemEvent(this.owner, itemEvent);
        }
    }
