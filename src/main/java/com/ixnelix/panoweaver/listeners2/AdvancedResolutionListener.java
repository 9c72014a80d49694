/*
 * Relays every ChangeEvent to the static AdvancedSizePanel.resolutionChanged, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the change.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdvancedResolutionListener
    implements ChangeListener
{

    AdvancedResolutionListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        AdvancedSizePanel.resolutionChanged(advancedPanel, changeevent);
    }

    final AdvancedSizePanel advancedPanel;
}
