/*
 * Forwards every state change from the component it is registered on to the panel's
 * secondSliderMoved handler, passing the event through unchanged.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListenerFour implements ChangeListener
{
    private final DualSliderPanel panel;
    
    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        this.panel.secondSliderMoved(changeEvent);
    }
    
    PanelChangeListenerFour(final DualSliderPanel panelChangeListenerFour) {
        super();
        this.panel = panelChangeListenerFour;
    }
}
