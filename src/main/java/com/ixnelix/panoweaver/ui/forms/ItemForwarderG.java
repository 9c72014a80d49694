/*
 * Passes item events to PanoramaPanel.onItemChanged, along with the PanoramaPanel stored at
 * construction; ItemForwarderH sends a second control's events to onSecondaryItemChanged.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderG implements ItemListener {
        final PanoramaPanel owner;

        ItemForwarderG(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            PanoramaPanel.onItemChanged(this.owner, itemEvent);
        }
    }
