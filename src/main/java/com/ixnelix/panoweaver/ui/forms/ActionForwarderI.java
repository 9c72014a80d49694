/*
 * Passes each action event to ProjectPanel.handleSecondaryActionEvent, along with its owning
 * panel, which keeps this path separate from the primary one that ActionForwarderG feeds.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderI implements ActionListener {
        final ProjectPanel owner;

        ActionForwarderI(ProjectPanel panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            ProjectPanel.handleSecondaryActionEvent(this.owner, event);
        }
    }
