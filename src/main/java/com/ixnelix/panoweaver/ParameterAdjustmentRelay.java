/*
 * Passes each adjustment event straight to the owning ParameterPanel's onSliderAdjusted, so slider
 * changes are handled in the panel.
 */
package com.ixnelix.panoweaver;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ParameterAdjustmentRelay
    implements AdjustmentListener
{

    ParameterAdjustmentRelay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        owner.onSliderAdjusted(adjustmentevent);
    }

    private final ParameterPanel owner;
}
