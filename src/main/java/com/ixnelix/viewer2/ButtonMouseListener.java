/*
 * Gives the dropdown button a pressed look and opens the slider popup. Pressing swaps in the
 * sunken border, and releasing or leaving the button restores the raised one. A click copies the
 * text field's number into the slider, then shows the popup dialog beside the button, centred
 * vertically on it. Every widget is reached through DropdownSlider's static accessors.
 */
package com.ixnelix.viewer2;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseListener extends MouseAdapter
{
    final DropdownSlider dropdown;
 
   
    ButtonMouseListener(DropdownSlider dropdownslider)
    {
        super();
        this.dropdown = dropdownslider;
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        DropdownSlider.getButton(dropdown).setBorder(DropdownSlider.getRaisedBorder(dropdown));
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        DropdownSlider.getButton(dropdown).setBorder(DropdownSlider.getSunkenBorder(dropdown));
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        // The slider is set before the popup appears, so the popup opens showing the field's
        // current value.
        DropdownSlider.getSlider(dropdown).setValue(((Number)DropdownSlider.getValueField(dropdown).getValue()).intValue());
        Point point = DropdownSlider.getButton(dropdown).getLocationOnScreen();
        int i = point.x;
        // Centres the popup on the button's vertical middle. For example, a popup height of 120
        // and a button height of 20 give j = y - (60 - 10) = y - 50.
        int j = point.y - (DropdownSlider.getPopup(dropdown).getHeight() / 2 - DropdownSlider.getButton(dropdown).getHeight() / 2);
        DropdownSlider.getPopup(dropdown).setBounds(i, j, DropdownSlider.getPopup(dropdown).getWidth(), DropdownSlider.getPopup(dropdown).getHeight());
        DropdownSlider.getPopup(dropdown).setVisible(true);
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        DropdownSlider.getButton(dropdown).setBorder(DropdownSlider.getRaisedBorder(dropdown));
    }
}
