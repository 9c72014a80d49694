/*
 * Relays each action event to the dialog's onConfirm method, holding no state beyond the dialog
 * reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishConfirmButtonActionAdapter implements ActionListener {

    private final SettingsDialog controller;


    PublishConfirmButtonActionAdapter( SettingsDialog ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onConfirm( evt );
    }

}
