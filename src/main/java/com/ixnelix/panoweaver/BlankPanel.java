/*
 * A placeholder panel with a mid-grey background and 3-pixel top and bottom padding, which reports
 * itself as never ready and has an empty caption.
 */
package com.ixnelix.panoweaver;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BlankPanel extends JPanel implements Labeled {

    public BlankPanel() {
        setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
        setLayout(new BorderLayout());
        setBackground(new Color(128, 128, 128));
    }

    public boolean isReady() {
        return false;
    }

    public String getCaption() {
        return "";
    }
}
