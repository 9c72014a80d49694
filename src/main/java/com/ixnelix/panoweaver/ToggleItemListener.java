/*
 * On each item change, shows or hides the switchable panel's content to match its toggle button
 * and passes it to AccordionPanel.setExpanded with the owner, then has the owner expand it.
 */
package com.ixnelix.panoweaver;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleItemListener
    implements ItemListener
{

    ToggleItemListener(SwitchablePanel swictchablepanel)
    {
        this.swictchablepanel = swictchablepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        Component content = swictchablepanel.content;
        // A non-zero flowGuard skips the null check and the visibility step, so only
        // expandComponent runs.
        if(Config.flowGuard == 0)
        {
            if(content == null)
                return;
            SwitchablePanel.applyContentVisible(swictchablepanel, swictchablepanel.toggleButton.isSelected());
            AccordionPanel.setExpanded(SwitchablePanel.getOwner(swictchablepanel), swictchablepanel.content);
        }
        SwitchablePanel.getOwner(swictchablepanel).expandComponent(swictchablepanel.content);
    }

    private final SwitchablePanel swictchablepanel;
}
