/*
 * Passes each action event to PanoramaPanel.onButtonAction, along with the PanoramaPanel held in
 * owner, so the static handler can update that panel.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderE implements ActionListener {
        final PanoramaPanel owner;

        ActionForwarderE(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            PanoramaPanel.onButtonAction(this.owner, event);
        }
    }
