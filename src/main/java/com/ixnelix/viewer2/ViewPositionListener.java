/*
 * Moves the container's scrollbars when a watched property change carries an old and a new Point.
 * For each visible bar it computes the value that centres the zoomed canvas centre in the view,
 * shifted back by how far the point moved. The bar is set only when that value differs, after
 * which the old Point's coordinate is advanced to the new one. The property name is compared by
 * reference with an interned string built in the static initializer.
 */
package com.ixnelix.viewer2;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollBar;

class ViewPositionListener
    implements PropertyChangeListener
{
    final ScrollContainer container;
 
   
    private ViewPositionListener(ScrollContainer scrollcontainer)
    {
        super();
        this.container = scrollcontainer;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        boolean active = ImageCanvas.active;
        Object property = propertychangeevent.getPropertyName();
        // With ImageCanvas.active false, any other property is ignored and the Point is taken from
        // the event's old value.
        if(!active)
        {
            if(property != lookup)
                return;
            property = propertychangeevent.getOldValue();
        }
        Point oldPosition = (Point)property;
        Point newPosition = (Point)propertychangeevent.getNewValue();
        // value is reused in several roles: first as a 0/1 flag for the horizontal bar's
        // visibility, then for the vertical bar's, then as the centre's y coordinate.
        int value = ScrollContainer.getHorizontalBar(container).isVisible() ? 1 : 0;
        if(!active)
        {
            if(value != 0)
            {
                // Horizontal target = centre.x * zoom - (new.x - old.x) - width / 2.0. For
                // example, centre.x 500, zoom 2, a 30-pixel move and width 400 give 1000 - 30 -
                // 200 = 770.
                int i = (int)(ScrollContainer.getCanvas(container).getCenter().x * ScrollContainer.getCanvas(container).getZoom() - (newPosition.x - oldPosition.x) - ScrollContainer.getCanvas(container).getWidth() / 2.0);
                value = ScrollContainer.getHorizontalBar(container).getValue();
                if(!active)
                {
                    if(value != i)
                    {
                        ScrollContainer.getHorizontalBar(container).setValue(i);
                        // This mutates the Point carried as the event's old value, so the
                        // horizontal delta is consumed once the bar has been moved.
                        oldPosition.x = newPosition.x;
                    }
                    value = ScrollContainer.getVerticalBar(container).isVisible() ? 1 : 0;
                }
            } else
            {
                value = ScrollContainer.getVerticalBar(container).isVisible() ? 1 : 0;
            }
        }
        if(!active)
        {
            if(value == 0)
                return;
            // From here value holds the canvas centre's y, which the vertical formula below uses.
            value = ScrollContainer.getCanvas(container).getCenter().y;
        }
        // Unlike the horizontal case, height / 2 is integer division, so a height of 301 subtracts
        // 150.
        int j = (int)(value * ScrollContainer.getCanvas(container).getZoom() - (newPosition.y - oldPosition.y) - ScrollContainer.getCanvas(container).getHeight() / 2);
        JScrollBar jscrollbar = ScrollContainer.getVerticalBar(container);
        if(!active)
        {
            // The write is skipped when the bar already shows the target, and then the old y is
            // not advanced.
            if(jscrollbar.getValue() == j)
                return;
            jscrollbar = ScrollContainer.getVerticalBar(container);
        }
        jscrollbar.setValue(j);
        oldPosition.y = newPosition.y;
    }

    /**
     * Package constructor used by other classes; it delegates to the private constructor with the
     * container.
     */
    ViewPositionListener(ScrollContainer scrollcontainer, ScrollAdjustListener scrolladjustlistener)
    {
        this(scrollcontainer);
    }

    /**
     * Interned property name that propertyChange compares by reference, set by the static
     * initializer.
     */
    private static String lookup;

    // restores the obfuscated lookup string at class load
    static 
    {
        // Same scheme as DropdownSlider: each character is XORed in place with one of five keys
        // chosen by its index modulo 5, then the result is interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if(length == 1)
            state = 0;
        else
            state = 1;
        while(true)
        {
            if(state == 0)
            {
                char[] target = buffer;
                int position = index;
                while(true)
                {
                    char ch = target[position];
                    int key;
                    switch(index % 5)
                    {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 3;
                        break;
                    }
                    target[position] = (char)(ch ^ key);
                    index++;
                    if(limit != 0)
                        break;
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if(limit <= index)
            {
                lookup = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }
}
