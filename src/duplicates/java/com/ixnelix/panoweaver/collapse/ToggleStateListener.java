/*
 * Handles item events from a panel's header button. If the panel has content, it shows or hides it
 * to match the selection, records it as the container's active component, and reruns the layout
 * anchored on it. setExpanded detaches this listener.
 */
package com.ixnelix.panoweaver.collapse;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleStateListener
    implements ItemListener
{

    ToggleStateListener(CollapsiblePanel collapsiblepanel)
    {
        owner = collapsiblepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        Component component = CollapsiblePanel.contentOf(owner);
        if(CollapsibleContainer.sequence == 0)
        {
            if(component == null)
                return;
            CollapsiblePanel.updateExpanded(owner, CollapsiblePanel.getToggleButton(owner).isSelected());
            CollapsibleContainer.setActiveComponent(owner.owner, CollapsiblePanel.contentOf(owner));
        }
        owner.owner.arrangeFrom(CollapsiblePanel.contentOf(owner));
    }

    final CollapsiblePanel owner;
}
