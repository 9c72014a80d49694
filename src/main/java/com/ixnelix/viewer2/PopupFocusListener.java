/*
 * Hides the DropdownSlider's popup dialog as soon as the slider inside it loses focus, so moving
 * focus elsewhere closes the dropdown.
 */
package com.ixnelix.viewer2;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PopupFocusListener extends FocusAdapter
{
    final DropdownSlider dropdown;
 
   
    PopupFocusListener(DropdownSlider dropdownslider)
    {
        super();
        this.dropdown = dropdownslider;
    }

    public void focusLost(FocusEvent focusevent)
    {
        DropdownSlider.getPopup(dropdown).setVisible(false);
    }
}
