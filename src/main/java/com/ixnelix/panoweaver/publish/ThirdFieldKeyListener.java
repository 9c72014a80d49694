/*
 * Passes each action event unchanged to the panel's choosePrimaryColor method, holding no state
 * beyond the panel reference given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdFieldKeyListener implements ActionListener {

    private final PublishOptionsPanel controller;


    ThirdFieldKeyListener( PublishOptionsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.choosePrimaryColor( evt );
    }

}
