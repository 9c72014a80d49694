/*
 * Passes each action event to HandleLayout.handleSecondaryActionEvent, along with its owning
 * panel, which keeps this path separate from the primary one that ActionForwarderF feeds.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderH implements ActionListener {
        final HandleLayout owner;

        ActionForwarderH(HandleLayout panel) {
            super();
            this.owner = panel;
        }

                       public void actionPerformed(ActionEvent event) {
            HandleLayout.handleSecondaryActionEvent(this.owner, event);
        }
    }
