/*
 * Repositions the container's scrollbars when a matching property change reports an old Rectangle
 * and a new Dimension. The horizontal axis is handled first, then the vertical. On each axis, if
 * the rectangle's offset equals the new extent minus the rectangle's size, the bar goes straight
 * to maximum minus visible amount. Otherwise the offset is scaled to zoomed image pixels, divided
 * by the scrollable pixels per bar unit, and rounded to the nearest unit.
 */
package com.ixnelix.viewer2;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ViewSizeListener
    implements PropertyChangeListener
{
    final ScrollContainer container;
 
   
    private ViewSizeListener(ScrollContainer scrollcontainer)
    {
        super();
        this.container = scrollcontainer;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        boolean active = ImageCanvas.active;
        // Reference comparison with the interned lookup string; any other property is ignored.
        if(propertychangeevent.getPropertyName() == lookup)
        {
            // Bar maxima and visible amounts are read once, before either bar is changed.
            int maxX = ScrollContainer.getHorizontalBar(container).getMaximum();
            int maxY = ScrollContainer.getVerticalBar(container).getMaximum();
            int extentX = ScrollContainer.getHorizontalBar(container).getVisibleAmount();
            int extentY = ScrollContainer.getVerticalBar(container).getVisibleAmount();
            Rectangle rectangle = (Rectangle)propertychangeevent.getOldValue();
            int x = rectangle.x;
            int y = rectangle.y;
            int width = rectangle.width;
            int height = rectangle.height;
            Dimension dimension = (Dimension)propertychangeevent.getNewValue();
            int newWidth = dimension.width;
            int newHeight = dimension.height;
            int left = x;
            // The labelled block lets the pinned horizontal case skip its formula while still
            // running the vertical part.
            horizontal:
            {
                if(!active)
                {
                    // When the offset equals newWidth minus the rectangle width, the bar goes to
                    // its last position, maxX - extentX, and the proportional formula is skipped.
                    if(left == newWidth - width)
                    {
                        ScrollContainer.getHorizontalBar(container).setValue(maxX - extentX);
                        if(!active)
                            break horizontal;
                    }
                    left = x;
                }
                // For example, left 100, newWidth 1000, image width 2000 at zoom 1, canvas width
                // 800 and maxX - extentX 600: 0.1 × 2000 = 200 pixels, 1200 / 600 = 2 pixels per
                // unit, and 200 / 2 + 0.5 truncates to 100.
                int scrollX = (int)((double)left / newWidth * (ScrollContainer.getCanvas(container).getImageWidth() * ScrollContainer.getCanvas(container).getZoom()) / ((ScrollContainer.getCanvas(container).getImageWidth() * ScrollContainer.getCanvas(container).getZoom() - ScrollContainer.getCanvas(container).getWidth()) / (maxX - extentX)) + 0.5);
                ScrollContainer.getHorizontalBar(container).setValue(scrollX);
            }
            int top = y;
            if(!active)
            {
                if(top == newHeight - height)
                {
                    // The pinned vertical case returns at once, so the proportional vertical value
                    // is not computed.
                    ScrollContainer.getVerticalBar(container).setValue(maxY - extentY);
                    if(!active)
                        return;
                }
                top = y;
            }
            // Same proportional mapping on the vertical axis, using image height, canvas height
            // and maxY - extentY.
            int scrollY = (int)((double)top / newHeight * (ScrollContainer.getCanvas(container).getImageHeight() * ScrollContainer.getCanvas(container).getZoom()) / ((ScrollContainer.getCanvas(container).getImageHeight() * ScrollContainer.getCanvas(container).getZoom() - ScrollContainer.getCanvas(container).getHeight()) / (maxY - extentY)) + 0.5);
            ScrollContainer.getVerticalBar(container).setValue(scrollY);
        }
    }

    /**
     * Package constructor used by other classes; it delegates to the private constructor with the
     * container.
     */
    ViewSizeListener(ScrollContainer scrollcontainer, ScrollAdjustListener scrolladjustlistener)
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
                        key = 98;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 16;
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
