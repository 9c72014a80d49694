/*
 * Passes each action event unchanged to the panel's onEnableToggled method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionAListener implements ActionListener {

    private final PublishSettingsPanel controller;


    SettingsActionAListener( PublishSettingsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onEnableToggled( evt );
    }

}
