/*
 * Holds view settings as a serializable bean with plain getters and setters and no checks. It
 * covers a default size and a panel size, a mode, a scale with an upper value, and an active flag.
 * WidthFormatter and HeightFormatter write the panel size here after each resize.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.Dimension;
import java.io.Serializable;

public class ViewSettings implements Serializable {
    /**
     * Values for mode; a new instance starts in MODE_FIRST (0).
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;

    /**
     * Default 1400 by 700. The field keeps whatever Dimension setDefaultSize is given.
     */
    private Dimension defaultSize = new Dimension(1400, 700);
    /**
     * Starts at 2400 by 400 and is replaced whenever a width or height edit commits in
     * PanoramaPanel.
     */
    private Dimension panelSize = new Dimension(2400, 400);
    private int mode = MODE_FIRST;
    private float scale = 1.0F;
    /**
     * Paired with scale, which starts at 1.0. Neither setter checks that scale stays at or below
     * this value, or that it is positive.
     */
    private float maxScale = 5.0F;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public Dimension getPanelSize() {
        return panelSize;
    }

    public int getMode() {
        return mode;
    }

    public float getScale() {
        return scale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public Dimension getDefaultSize() {
        return defaultSize;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Stores the caller's Dimension reference as given. A later change to that same object also
     * changes what getPanelSize returns.
     */
    public void setPanelSize(Dimension dimension) {
        this.panelSize = dimension;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDefaultSize(Dimension dimension) {
        this.defaultSize = dimension;
    }
}
