/*
 * Passes each action event to HandleLayout.handleActionEvent, along with the HandleLayout captured
 * at construction; ActionForwarderH covers the panel's secondary action path.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderF implements ActionListener {
        final HandleLayout owner;

        ActionForwarderF(HandleLayout panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            HandleLayout.handleActionEvent(this.owner, event);
        }
    }
