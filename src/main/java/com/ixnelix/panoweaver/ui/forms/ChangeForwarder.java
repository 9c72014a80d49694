/*
 * Passes Swing change events, such as a spinner or slider changing value, to
 * PanoramaPanel.onStateChanged, along with the PanoramaPanel stored when this listener was
 * created.
 */
package com.ixnelix.panoweaver.ui.forms;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder implements ChangeListener {
        final PanoramaPanel owner;

        ChangeForwarder(PanoramaPanel panel) {
            super();
            this.owner = panel;
        }

                       public void stateChanged(ChangeEvent changeEvent) {
            PanoramaPanel.onStateChanged(this.owner, changeEvent);
        }
    }
