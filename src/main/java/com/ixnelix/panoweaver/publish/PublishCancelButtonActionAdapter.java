/*
 * Relays each action event to the dialog's onCancel method, holding no state beyond the dialog
 * reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishCancelButtonActionAdapter implements ActionListener {

    private final SettingsDialog controller;


    PublishCancelButtonActionAdapter( SettingsDialog ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onCancel( evt );
    }

}
