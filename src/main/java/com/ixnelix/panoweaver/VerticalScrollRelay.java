/*
 * Forwards each vertical scrollbar adjustment event to the static
 * ScrollableImagePanel.dispatchVerticalScroll, passing the panel it was built for, so that one
 * static handler receives both the panel and the event.
 */
package com.ixnelix.panoweaver;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class VerticalScrollRelay
    implements AdjustmentListener
{

    VerticalScrollRelay(ScrollableImagePanel scrollableimagepanel)
    {
        owner = scrollableimagepanel;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        ScrollableImagePanel.dispatchVerticalScroll(owner, adjustmentevent);
    }

    private final ScrollableImagePanel owner;
}
