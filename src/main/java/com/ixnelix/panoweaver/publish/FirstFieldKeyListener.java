/*
 * Forwards each action event unchanged to the panel's resetDefaults method, so all handling stays
 * in that panel.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstFieldKeyListener implements ActionListener {

    private final PublishOptionsPanel controller;


    FirstFieldKeyListener( PublishOptionsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.resetDefaults( evt );
    }

}
