/*
 * Runs a change notification for the DropdownSlider that owns the given formatter. The listeners
 * receive a new ChangeEvent whose source is this runnable.
 */
package com.ixnelix.viewer2;

import javax.swing.event.ChangeEvent;

class ChangeNotifier
    implements Runnable
{
    final RangeFormatter formatter;
 
   
    ChangeNotifier(RangeFormatter rangeformatter)
    {
        super();
        this.formatter = rangeformatter;
    }

    public void run()
    {
        DropdownSlider.fireStateChanged(formatter.owner, new ChangeEvent(this));
    }
}
