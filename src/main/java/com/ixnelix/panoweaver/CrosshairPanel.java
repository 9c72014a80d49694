/*
 * Draws a horizontal and a vertical line that cross at a stored point, spanning the whole
 * component, and lets whatever lies beneath show through because the component is not opaque.
 * setCrosshair only stores the point; nothing is redrawn until a repaint happens.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

class CrosshairPanel extends JComponent
{
    public CrosshairPanel(final LabelMarker owner) {
        super();
        this.owner = owner;
        this.setOpaque(false);
    }

    public void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        graphics.setColor(Color.black);
        // XOR against white makes each line pixel contrast with what is already painted, so the
        // cross stays visible over both dark and light areas.
        graphics.setXORMode(Color.white);
        graphics.drawLine(0, this.crossY, this.getWidth(), this.crossY);
        graphics.drawLine(this.crossX, 0, this.crossX, this.getHeight());
    }

    public void setCrosshair(final int crossX, final int crossY) {
        this.crossX = crossX;
        this.crossY = crossY;
    }

    public int getCrossX() {
        return this.crossX;
    }

    public int getCrossY() {
        return this.crossY;
    }

    /**
     * Crosshair position in this component's own pixel coordinates, returned unchanged by the
     * getters.
     */
    int crossX;
    int crossY;
    private final LabelMarker owner;
}
