/*
 * Copies the slider's position into the DropdownSlider's text field whenever the slider changes,
 * so dragging in the popup updates the shown number live.
 */
package com.ixnelix.viewer2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueSyncListener
    implements ChangeListener
{
    final DropdownSlider dropdown;
 
   
    ValueSyncListener(DropdownSlider dropdownslider)
    {
        super();
        this.dropdown = dropdownslider;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        // setText changes only the displayed text, not the field's committed value that getValue
        // reads.
        DropdownSlider.getValueField(dropdown).setText(String.valueOf(DropdownSlider.getSlider(dropdown).getValue()));
    }
}
