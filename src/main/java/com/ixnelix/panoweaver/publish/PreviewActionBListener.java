/*
 * Routes every action event it receives straight to the panel's chooseColor method, keeping all
 * the handling in that panel.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionBListener implements ActionListener {

    private final PublishOptionsPanel controller;


    PreviewActionBListener( PublishOptionsPanel ref ) {
        super();
        controller = ref;
    }

    public void actionPerformed( ActionEvent evt ) {
        controller.chooseColor( evt );
    }

}
