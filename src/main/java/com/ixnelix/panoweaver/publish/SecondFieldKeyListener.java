/*
 * Passes each action event unchanged to the panel's onEnableChanged method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondFieldKeyListener implements ActionListener {

    private final PublishOptionsPanel controller;


    SecondFieldKeyListener( PublishOptionsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.onEnableChanged( evt );
    }

}
