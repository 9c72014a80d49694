/*
 * Forwards every state change from the component it is registered on to the panel's
 * secondSliderChanged handler, passing the event through unchanged.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListenerThree implements ChangeListener
{
    private final DualSliderPanel panel;
    
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.panel.secondSliderChanged(changeEvent);
    }
    
    PanelChangeListenerThree(final DualSliderPanel panelChangeListenerThree) {
        super();
        this.panel = panelChangeListenerThree;
    }
}
