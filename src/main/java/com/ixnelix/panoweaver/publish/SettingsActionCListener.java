/*
 * Passes each action event unchanged to the panel's onPickForeground method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionCListener implements ActionListener {

    private final PublishSettingsPanel controller;


    SettingsActionCListener( PublishSettingsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onPickForeground( evt );
    }

}
