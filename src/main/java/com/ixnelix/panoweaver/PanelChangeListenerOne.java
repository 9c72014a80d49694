/*
 * Forwards every state change from the component it is registered on to the panel's
 * firstSliderChanged handler, passing the event through unchanged.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListenerOne implements ChangeListener
{
    private final DualSliderPanel panel;
    
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.panel.firstSliderChanged(changeEvent);
    }
    
    PanelChangeListenerOne(final DualSliderPanel panelChangeListenerOne) {
        super();
        this.panel = panelChangeListenerOne;
    }
}
