/*
 * Holds viewer settings: single values such as field of view, zoom step, offset and size, plus
 * angular limits kept as two-slot arrays. With SettingsMode.flag at 0, mode 11 (MODE_FIRST) reads
 * and writes slot 0 of each limit array, and any other mode, including the default MODE_SECOND,
 * uses slot 1. Changing the mode switches which set of limits is seen; no values are copied
 * between slots. Limits are stored without any check against their matching minimum or maximum.
 */
package com.ixnelix.panoweaver.settings;

import java.awt.Dimension;
import java.io.Serializable;

public class ViewSettings implements Serializable {
    public static final int MODE_FIRST = 11;
    public static final int MODE_SECOND = 21;
    public static final int MODE_THIRD = 61;
    /**
     * Public and also set through setMode; nothing limits it to the three MODE constants.
     */
    public int mode = MODE_SECOND;
    private boolean locked = false;
    private int defaultFov = 75;
    private Dimension size = new Dimension(800, 600);
    /**
     * Slot 0 belongs to mode 11 and slot 1 to every other mode: by default mode 11 spans
     * longitudes -180 to 0 and the others -180 to 180.
     */
    private int[] minLongitude = new int[]{-180, -180};
    /**
     * Minimum pitch defaults to -90 for mode 11 and to 0 for other modes.
     */
    private int[] minPitch = new int[]{-90, 0};
    private int[] maxLongitude = new int[]{0, 180};
    private int fovStep = 30;
    private int fov = 75;
    private int maxZoom = 150;
    private int offset = 0;
    private int[] minLatitude = new int[]{-90, -90};
    private int[] maxLatitude = new int[]{90, 90};

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public int getFov() {
        return this.fov;
    }

    public int getMaxZoom() {
        return this.maxZoom;
    }

    public int getFovStep() {
        return this.fovStep;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getMinPitch() {
        // Example: with flag 0, mode 11 gives -90 and the default mode 21 gives 0.
        return SettingsMode.flag == 0 ? (this.mode == 11 ? this.minPitch[0] : this.minPitch[1]) : this.mode;
    }

    public int getMaxLongitude() {
        return SettingsMode.flag == 0 ? (this.mode == 11 ? this.maxLongitude[0] : this.maxLongitude[1]) : this.mode;
    }

    public int getMinLongitude() {
        return SettingsMode.flag == 0 ? (this.mode == 11 ? this.minLongitude[0] : this.minLongitude[1]) : this.mode;
    }

    public int getDefaultFov() {
        return this.defaultFov;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getMaxLatitude() {
        return SettingsMode.flag == 0 ? (this.mode == 11 ? this.maxLatitude[0] : this.maxLatitude[1]) : this.mode;
    }

    public int getMinLatitude() {
        return SettingsMode.flag == 0 ? (this.mode == 11 ? this.minLatitude[0] : this.minLatitude[1]) : this.mode;
    }

    public Dimension getSize() {
        // Returns the stored Dimension itself, so changing its width or height changes these
        // settings.
        return this.size;
    }

    public void setFov(int fov) {
        this.fov = fov;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setFovStep(int fovStep) {
        this.fovStep = fovStep;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * With flag 0 and mode 11 only slot 0 is written; every other case reaches the slot 1
     * assignment below.
     */
    public void setMinPitch(int value) {
        if (SettingsMode.flag == 0) {
            if (this.mode == 11) {
                this.minPitch[0] = value;
                if (SettingsMode.flag == 0) {
                    return;
                }
            }
        }

        this.minPitch[1] = value;
    }

    public void setMaxLongitude(int value) {
        if (SettingsMode.flag == 0) {
            if (this.mode == 11) {
                this.maxLongitude[0] = value;
                if (SettingsMode.flag == 0) {
                    return;
                }
            }
        }

        this.maxLongitude[1] = value;
    }

    public void setMinLongitude(int value) {
        if (SettingsMode.flag == 0) {
            if (this.mode == 11) {
                this.minLongitude[0] = value;
                if (SettingsMode.flag == 0) {
                    return;
                }
            }
        }

        this.minLongitude[1] = value;
    }

    public void setDefaultFov(int defaultFov) {
        this.defaultFov = defaultFov;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMaxLatitude(int value) {
        if (SettingsMode.flag == 0) {
            if (this.mode == 11) {
                this.maxLatitude[0] = value;
                if (SettingsMode.flag == 0) {
                    return;
                }
            }
        }

        this.maxLatitude[1] = value;
    }

    public void setMinLatitude(int value) {
        if (SettingsMode.flag == 0) {
            if (this.mode == 11) {
                this.minLatitude[0] = value;
                if (SettingsMode.flag == 0) {
                    return;
                }
            }
        }

        this.minLatitude[1] = value;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }
}
