/*
 * Passes each action event unchanged to the panel's onResetDefaults method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionDListener implements ActionListener {

    private final PublishSettingsPanel controller;


    SettingsActionDListener( PublishSettingsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onResetDefaults( evt );
    }

}
