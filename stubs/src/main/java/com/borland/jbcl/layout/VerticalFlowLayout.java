/*
 * Stand-in for JBCL's com.borland.jbcl.layout.VerticalFlowLayout: lays the visible
 * components out top to bottom in one column, vgap apart and hgap in from the sides,
 * as wide as the container (horizontal fill); the column sits at the top, middle or
 * bottom (alignment 0, 1, 2), and with vertical fill the last component takes the
 * height that is left.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Lays the visible components out in one column at their preferred heights, always as wide as the
 * container less its insets and two hgaps; JBCL's VerticalFlowLayout has a horizontalFill property
 * that can turn this stretching off, but this stub has no setHorizontalFill, so every component is
 * always stretched to full width.
 */
public class VerticalFlowLayout extends FlowLayout {

    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private boolean verticalFill;

    public VerticalFlowLayout() {
        super(TOP, 5, 5);
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Dimension size = new Dimension(0, 0);
            int count = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    size.width = Math.max(size.width, d.width);
                    size.height += d.height;
                    count++;
                }
            }
            Insets insets = target.getInsets();
            size.width += insets.left + insets.right + 2 * getHgap();
            size.height += insets.top + insets.bottom + (count + 1) * getVgap();
            return size;
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int x = insets.left + getHgap();
            int width = target.getWidth() - x - insets.right - getHgap();
            int room = target.getHeight() - insets.top - insets.bottom - getVgap();
            int used = 0;
            Component last = null;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    used += c.getPreferredSize().height + getVgap();
                    last = c;
                }
            }
            int y = insets.top + getVgap();
            if (!verticalFill && used < room) {
                y += getAlignment() == MIDDLE ? (room - used) / 2 : getAlignment() == BOTTOM ? room - used : 0;
            }
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    int height = c.getPreferredSize().height;
                    if (verticalFill && c == last) {
                        height = Math.max(height, insets.top + room - y);
                    }
                    c.setBounds(x, y, width, height);
                    y += height + getVgap();
                }
            }
        }
    }
}
