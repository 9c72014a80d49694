/*
 * Passes each ActionEvent to ScrollContainer.dispatchToggle for the container it was created with.
 * It holds no state beyond that reference.
 */
package com.ixnelix.viewer2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollActionListener
    implements ActionListener
{
    final ScrollContainer container;
 
   
    ScrollActionListener(ScrollContainer scrollcontainer)
    {
        super();
        this.container = scrollcontainer;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ScrollContainer.dispatchToggle(container, actionevent);
    }
}
