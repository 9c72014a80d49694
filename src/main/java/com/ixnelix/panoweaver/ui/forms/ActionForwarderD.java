/*
 * Passes each action event to ExportPanel.handleActionEvent, along with the ExportPanel stored at
 * construction, so the static handler can reach that panel's state.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderD implements ActionListener {
        final ExportPanel owner;

        ActionForwarderD(ExportPanel panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            ExportPanel.handleActionEvent(this.owner, event);
        }
    }
