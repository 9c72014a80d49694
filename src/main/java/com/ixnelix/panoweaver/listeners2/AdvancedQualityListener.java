/*
 * Relays every ChangeEvent to the static AdvancedSizePanel.qualityChanged, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the change.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdvancedQualityListener
    implements ChangeListener
{

    AdvancedQualityListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        AdvancedSizePanel.qualityChanged(advancedPanel, changeevent);
    }

    final AdvancedSizePanel advancedPanel;
}
