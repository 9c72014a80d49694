package com.ixnelix.panoweaver;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ParameterSliderRelay
    implements AdjustmentListener
{

    ParameterSliderRelay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        owner.onSliderAdjusted(adjustmentevent);
    }

    private final ParameterPanel owner;
}
