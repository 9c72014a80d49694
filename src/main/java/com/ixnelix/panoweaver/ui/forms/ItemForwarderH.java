/*
 * Passes item events to PanoramaPanel.onSecondaryItemChanged, along with its owning panel, which
 * keeps them separate from the events ItemForwarderG sends to onItemChanged.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarderH implements ItemListener {
        final PanoramaPanel owner;

        ItemForwarderH(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void itemStateChanged(ItemEvent itemEvent) {
            PanoramaPanel.onSecondaryItemChanged(this.owner, itemEvent);
        }
    }
