package com.ixnelix.panoweaver;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel that frames what it shows: style 1 sinks it in a lowered bevel, any other style
 * leaves it unframed.
 */
public class InfoBox extends JPanel {

    public void setStyle(int style) {
        setBorder(style == 1 ? BorderFactory.createLoweredBevelBorder() : null);
    }
}
