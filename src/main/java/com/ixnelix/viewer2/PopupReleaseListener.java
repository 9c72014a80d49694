/*
 * Closes the DropdownSlider's popup when the mouse button is released over the slider, so a single
 * press, drag and release picks a value.
 */
package com.ixnelix.viewer2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupReleaseListener extends MouseAdapter
{
    final DropdownSlider dropdown;
 
   
    PopupReleaseListener(DropdownSlider dropdownslider)
    {
        super();
        this.dropdown = dropdownslider;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        DropdownSlider.getPopup(dropdown).setVisible(false);
    }
}
