/*
 * Runnable that sets its marker's label to black text on the labelColors entry picked by the
 * marker's blink state, then repaints.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;

class SelectionColorReset implements Runnable {
    private final LabelMarker owner;

    SelectionColorReset(LabelMarker owner) {
        this.owner = owner;
    }

    public void run() {
        LabelMarker.labelOf(this.owner).setForeground(Color.black);
        LabelMarker.labelOf(this.owner).setBackground(LabelMarker.labelColors()[LabelMarker.blinkStateOf(this.owner)]);
        this.owner.repaint();
    }
}
