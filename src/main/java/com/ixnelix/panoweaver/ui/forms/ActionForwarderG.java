/*
 * Passes each action event to ProjectPanel.handleActionEvent, along with the ProjectPanel captured
 * at construction; ActionForwarderI covers that panel's secondary action path.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderG implements ActionListener {
        final ProjectPanel owner;

        ActionForwarderG(ProjectPanel panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            ProjectPanel.handleActionEvent(this.owner, event);
        }
    }
