/*
 * Passes each change event, such as a slider move, unchanged to the panel's onSliderChanged
 * method, which holds all the handling.
 */
package com.ixnelix.panoweaver.publish;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SettingsChangeListener implements ChangeListener {

    private final PublishSettingsPanel controller;


    SettingsChangeListener( PublishSettingsPanel ref ) {
        super();
        controller = ref;
    }

    public void stateChanged( ChangeEvent evt ) {
        controller.onSliderChanged( evt );
    }

}
