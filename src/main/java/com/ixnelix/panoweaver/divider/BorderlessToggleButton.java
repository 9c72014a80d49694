/*
 * Like BorderlessButton, a plain JButton rather than a toggle, bound to a SplitDivider, that drops
 * every setBorder call and is never focusable.
 */
package com.ixnelix.panoweaver.divider;

import javax.swing.JButton;
import javax.swing.border.Border;

class BorderlessToggleButton extends JButton {
    private final SplitDivider owner;

    BorderlessToggleButton(SplitDivider splitDivider) {
        this.owner = splitDivider;
    }

    public void setBorder(Border border) {
    }

    public boolean isFocusable() {
        return false;
    }
}
