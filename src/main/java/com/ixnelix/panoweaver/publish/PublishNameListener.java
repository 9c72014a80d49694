/*
 * Watches a text document and passes each insertion or removal event to the dialog's onTextChanged
 * method.
 */
package com.ixnelix.panoweaver.publish;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PublishNameListener implements DocumentListener {

    private final SettingsDialog controller;


    PublishNameListener( SettingsDialog ref ) {
        super();
        controller = ref;
    }

    /**
     * Attribute-only changes arrive here and are dropped, so the dialog hears only about text
     * being added or removed.
     */
    public void changedUpdate( DocumentEvent evt ) {
    }

    public void insertUpdate( DocumentEvent evt ) {
        controller.onTextChanged( evt );
    }

    public void removeUpdate( DocumentEvent evt ) {
        controller.onTextChanged( evt );
    }

}
