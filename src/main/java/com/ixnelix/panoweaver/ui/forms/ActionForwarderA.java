/*
 * Passes each action event from a button to Flags.handleOkAction, along with the Flags dialog
 * stored when this forwarder was built, so the static handler knows which dialog fired.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderA implements ActionListener {
        final Flags owner;

        ActionForwarderA(Flags dialog) {
            super();
            this.owner = dialog;
        }

                       public void actionPerformed(ActionEvent event) {
            Flags.handleOkAction(this.owner, event);
        }
    }
