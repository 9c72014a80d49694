/*
 * Forwards each horizontal scrollbar adjustment event to the static
 * ScrollableImagePanel.dispatchHorizontalScroll, passing the panel it was built for, so that one
 * static handler receives both the panel and the event.
 */
package com.ixnelix.panoweaver;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class HorizontalScrollRelay
    implements AdjustmentListener
{

    HorizontalScrollRelay(ScrollableImagePanel scrollableimagepanel)
    {
        owner = scrollableimagepanel;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        ScrollableImagePanel.dispatchHorizontalScroll(owner, adjustmentevent);
    }

    private final ScrollableImagePanel owner;
}
