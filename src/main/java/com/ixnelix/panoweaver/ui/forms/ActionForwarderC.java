/*
 * Passes each action event to Flags.handleHelpAction, along with the Flags dialog given to the
 * constructor, so the static handler can act on that dialog.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderC implements ActionListener {
        final Flags owner;

        ActionForwarderC(Flags dialog) {
            super();
            this.owner = dialog;
        }

                       public void actionPerformed(ActionEvent event) {
            Flags.handleHelpAction(this.owner, event);
        }
    }
