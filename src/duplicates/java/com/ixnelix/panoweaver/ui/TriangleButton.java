/*
 * Paints a solid black upward triangle centred in the button, scaled to the button's current size.
 * Both doLayout and validate recompute the three corners from width and height using integer
 * fractions. When the triangle would be narrower than 5 px or shorter than 4 px, they drop it and
 * compute a centred spot for an icon instead. paintComponent draws whichever of the two those
 * methods left behind.
 */
package com.ixnelix.panoweaver.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JButton;

class TriangleButton extends JButton {
    Polygon arrow;
    int[] xPoints = new int[3];
    int[] yPoints = new int[3];
    Graphics2D painter;
    int iconX;
    int iconY;
    final ResourceHolder holder;

    TriangleButton(final ResourceHolder holder) {
        this.holder = holder;
    }

    @Override
	public void doLayout() {
        super.doLayout();
        // For example, a 20×16 button gives x = 10, 8, 13 and y = 4, 9, 9. The base is 5 wide and
        // the height is 5, so the polygon is kept.
        this.xPoints[0] = this.getWidth() / 2;
        this.xPoints[1] = this.getWidth() * 2 / 5;
        this.xPoints[2] = this.getWidth() * 3 / 5 + 1;
        this.yPoints[0] = this.getHeight() * 3 / 8 - 2;
        this.yPoints[1] = this.getHeight() * 5 / 8 - 1;
        this.yPoints[2] = this.getHeight() * 5 / 8 - 1;
        // Too small for a drawn triangle: fall back to the centered icon
        if (this.xPoints[2] - this.xPoints[1] >= 5 && this.yPoints[1] - this.yPoints[0] >= 4) {
            this.arrow = new Polygon(this.xPoints, this.yPoints, 3);
        } else {
            this.arrow = null;
            // The icon is centred using imageIcon's image size and then nudged 1 px right and 1 px
            // up.
            this.iconX = (this.getWidth() - ResourceHolder.imageIcon.getImage().getWidth(null)) / 2 + 1;
            this.iconY = (this.getHeight() - ResourceHolder.imageIcon.getImage().getHeight(null)) / 2 - 1;
        }

    }

    @Override
	public void validate() {
        super.validate();
        this.xPoints[0] = this.getWidth() / 2;
        // This differs from doLayout by the extra -1. A 20-wide button gives 7 here instead of 8,
        // so the base is one pixel wider after validate.
        this.xPoints[1] = this.getWidth() * 2 / 5 - 1;
        this.xPoints[2] = this.getWidth() * 3 / 5 + 1;
        this.yPoints[0] = this.getHeight() * 3 / 8 - 2;
        this.yPoints[1] = this.getHeight() * 5 / 8 - 1;
        this.yPoints[2] = this.getHeight() * 5 / 8 - 1;
        if (this.xPoints[2] - this.xPoints[1] >= 5 && this.yPoints[1] - this.yPoints[0] >= 4) {
            this.arrow = new Polygon(this.xPoints, this.yPoints, 3);
        } else {
            this.arrow = null;
            this.iconX = (this.getWidth() - ResourceHolder.imageIcon.getImage().getWidth(null)) / 2 + 1;
            this.iconY = (this.getHeight() - ResourceHolder.imageIcon.getImage().getHeight(null)) / 2 - 1;
        }

    }

    @Override
	public void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        // Before either layout method has run, arrow is null and iconX/iconY are 0, so the icon is
        // drawn at the corner.
        if (this.arrow == null) {
            ResourceHolder.icon.paintIcon(this, graphics, this.iconX, this.iconY);
        } else {
            graphics.setColor(Color.black);
            this.painter = (Graphics2D) graphics;
            this.painter.fill(this.arrow);
        }

    }
}
