/*
 * Header button for a collapsible panel. It paints a background image stretched to its bounds
 * beneath the normal toggle rendering, and shows one icon when unselected and another when
 * selected, that is, expanded. Its height is fixed to the image height, while the enclosing layout
 * decides its width.
 */
package com.ixnelix.panoweaver.collapse;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.media.jai.ld;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import com.ixnelix.panoweaver.icons.IconResources;

class HeaderToggleButton extends JToggleButton
{

    HeaderToggleButton(CollapsiblePanel collapsiblepanel)
    {
        super();
        int mode = CollapsibleContainer.sequence;
        owner = collapsiblepanel;
        setUI(new BasicToggleButtonUI());
        // Preferred and minimum height both come from the background image, whose Image.getHeight
        // returns -1 while the height is not yet known. The width of 1 lets BorderLayout stretch
        // the button across the panel.
        int i = IconResources.image02.getHeight(this);
        setPreferredSize(new Dimension(1, i));
        setMinimumSize(new Dimension(1, i));
        setBorder(null);
        setContentAreaFilled(false);
        // 2 is SwingConstants.LEFT and 0 is SwingConstants.CENTER.
        setHorizontalAlignment(2);
        setVerticalAlignment(0);
        setIcon(new ImageIcon(getClass().getResource(strings[0])));
        setSelectedIcon(new ImageIcon(getClass().getResource(strings[1])));
        if(mode != 0)
        {
            int w = ld.w;
            w++;
            ld.w = w;
        }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // Drawing the image before super.paintComponent keeps the icon and text on top.
        // setContentAreaFilled(false) stops the UI from filling over the image.
        g.drawImage(IconResources.image02, 0, 0, getWidth(), getHeight(), this);
        super.paintComponent(g);
    }

    final CollapsiblePanel owner;
    private static String strings[];

    // Decodes the masked constant strings.
    static 
    {
        String values[] = new String[2];
        char chars[] = "".toCharArray();
        int index = 0;
        while(index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 51;
                break;

            case 1:
                key = 21;
                break;

            case 2:
                key = 112;
                break;

            case 3:
                key = 42;
                break;

            default:
                key = 84;
                break;
            }
            // Uses the same index-modulo-5 XOR scheme as CollapsiblePanel's strings, with its own
            // five keys.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        index = 0;
        while(index < chars.length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 51;
                break;

            case 1:
                key = 21;
                break;

            case 2:
                key = 112;
                break;

            case 3:
                key = 42;
                break;

            default:
                key = 84;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        values[1] = (new String(chars)).intern();
        strings = values;
    }
}
