/*
 * Relays every ActionEvent to the static OptionsPanel.previewPressed together with the
 * OptionsPanel stored at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsPreviewListener
    implements ActionListener
{

    OptionsPreviewListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsPanel.previewPressed(optionsPanel, actionevent);
    }

    final OptionsPanel optionsPanel;
}
