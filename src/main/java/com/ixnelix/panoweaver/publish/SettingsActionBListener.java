/*
 * Passes each action event unchanged to the panel's onPickBackground method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionBListener implements ActionListener {

    private final PublishSettingsPanel controller;


    SettingsActionBListener( PublishSettingsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onPickBackground( evt );
    }

}
