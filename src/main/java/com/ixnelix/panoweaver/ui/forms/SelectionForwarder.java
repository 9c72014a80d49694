/*
 * Passes list or table selection events to PanoramaPanel.onSelectionChanged, along with the
 * PanoramaPanel stored at construction, so the static handler can react to that panel's selection.
 */
package com.ixnelix.panoweaver.ui.forms;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {
        final PanoramaPanel owner;

        SelectionForwarder(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void valueChanged(ListSelectionEvent listSelectionEvent) {
            PanoramaPanel.onSelectionChanged(this.owner, listSelectionEvent);
        }
    }
