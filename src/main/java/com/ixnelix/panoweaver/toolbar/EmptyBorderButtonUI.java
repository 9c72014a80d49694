/*
 * Keeps the basic button look but, after the defaults are installed, replaces the border with a
 * plain two-pixel empty margin on every side.
 */
package com.ixnelix.panoweaver.toolbar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class EmptyBorderButtonUI extends BasicButtonUI {
    @Override
    public void installUI (JComponent c) {
        super.installUI(c);
        c.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }
}
