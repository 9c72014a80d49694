/*
 * Relays every ChangeEvent to the static OptionsPanel.featherChanged together with the
 * OptionsPanel stored at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsFeatherListener
    implements ChangeListener
{

    OptionsFeatherListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        OptionsPanel.featherChanged(optionsPanel, changeevent);
    }

    final OptionsPanel optionsPanel;
}
