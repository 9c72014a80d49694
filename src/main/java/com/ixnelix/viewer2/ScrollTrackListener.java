/*
 * Forwards each AdjustmentEvent it receives to ScrollContainer.dispatchVerticalScroll for its
 * container. The code that registers it decides which scrollbar it listens to.
 */
package com.ixnelix.viewer2;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollTrackListener
    implements AdjustmentListener
{
    final ScrollContainer container;
 
   
    ScrollTrackListener(ScrollContainer scrollcontainer)
    {
        super();
        this.container = scrollcontainer;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        ScrollContainer.dispatchVerticalScroll(container, adjustmentevent);
    }
}
