/*
 * Relays every ChangeEvent to the static AdvancedSizePanel.widthChanged, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the change.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdvancedWidthListener
    implements ChangeListener
{

    AdvancedWidthListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        AdvancedSizePanel.widthChanged(advancedPanel, changeevent);
    }

    final AdvancedSizePanel advancedPanel;
}
