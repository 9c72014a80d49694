/*
 * Runnable that copies the owner marker's stored foreground and background colors onto its label.
 */
package com.ixnelix.panoweaver;

class ColorApplier implements Runnable {
    private final LabelMarker owner;

    ColorApplier(LabelMarker owner) {
        this.owner = owner;
    }

    public void run() {
        LabelMarker.labelOf(this.owner).setForeground(LabelMarker.foregroundOf(this.owner));
        LabelMarker.labelOf(this.owner).setBackground(LabelMarker.backgroundOf(this.owner));
        // Repaint the marker itself so the new label colors become visible.
        this.owner.repaint();
    }
}
