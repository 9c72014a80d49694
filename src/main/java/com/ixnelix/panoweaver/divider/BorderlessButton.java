/*
 * A JButton bound to a SplitDivider that ignores every setBorder call and always reports that it
 * cannot take focus.
 */
package com.ixnelix.panoweaver.divider;

import javax.swing.JButton;
import javax.swing.border.Border;

class BorderlessButton extends JButton {
    private final SplitDivider owner;

    BorderlessButton(SplitDivider splitDivider) {
        this.owner = splitDivider;
    }

    public void setBorder(Border border) {
    }

    public boolean isFocusable() {
        return false;
    }
}
