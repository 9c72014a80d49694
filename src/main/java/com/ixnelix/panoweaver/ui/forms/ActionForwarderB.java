/*
 * Passes each action event to Flags.handleCancelAction, along with the Flags dialog captured at
 * construction, so one static handler can serve any dialog instance.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderB implements ActionListener {
        final Flags owner;

        ActionForwarderB(Flags dialog) {
            super();
            this.owner = dialog;
        }

                       public void actionPerformed(ActionEvent event) {
            Flags.handleCancelAction(this.owner, event);
        }
    }
