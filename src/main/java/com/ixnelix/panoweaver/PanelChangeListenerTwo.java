/*
 * Forwards every state change from the component it is registered on to the panel's
 * firstSliderMoved handler, passing the event through.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListenerTwo implements ChangeListener
{
    private final DualSliderPanel panel;
    
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.panel.firstSliderMoved(changeEvent);
    }
    
    PanelChangeListenerTwo(final DualSliderPanel panelChangeListenerTwo) {
        super();
        this.panel = panelChangeListenerTwo;
    }
}
