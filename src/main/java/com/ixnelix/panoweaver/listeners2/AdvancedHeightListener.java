/*
 * Relays every ChangeEvent to the static AdvancedSizePanel.heightChanged, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the change.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdvancedHeightListener
    implements ChangeListener
{

    AdvancedHeightListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        AdvancedSizePanel.heightChanged(advancedPanel, changeevent);
    }

    final AdvancedSizePanel advancedPanel;
}
