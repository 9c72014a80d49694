/*
 * Serializable set of display options owned by a ViewSettings: flip, margin, smoothing,
 * interpolation and quality codes, colors, a template file, an enabled flag and four crop edges.
 * The constructor fills in defaults and records the parent, and each setter stores its argument
 * with no range check, null check or copy. Serializing an instance also writes the parent
 * ViewSettings and whatever that reaches, so that type has to be serializable too. No
 * serialVersionUID is declared, so the default one is computed from the class shape, and changing
 * the fields can make older serialized data unreadable.
 */
package com.ixnelix.panoweaver.settings;

import java.awt.Color;
import java.io.File;
import java.io.Serializable;

public class DisplaySettings implements Serializable
{
    /**
     * Mode codes 0 to 4 offered to callers; nothing in this class compares a field with them.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FAST = 1;
    public static final int MODE_HIGH = 2;
    public static final int MODE_LOW = 3;
    public static final int MODE_CUSTOM = 4;
    private boolean flipped;
    private int margin;
    private boolean smoothing;
    private int interpolation;
    private int quality;
    private Color background;
    private Color frameColor;
    private File templateFile;
    private boolean enabled;
    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;
    private Color lineColor;
    private Color selectionColor;
    private ViewSettings parent;
    
    public DisplaySettings(final ViewSettings parent) {
        super();
        this.flipped = false;
        // Defaults are a margin of 20, smoothing on, interpolation 1 and quality 2.
        this.margin = 20;
        this.smoothing = true;
        this.interpolation = 1;
        this.quality = 2;
        // Background and frame both start white, as two distinct Color objects.
        this.background = new Color(255, 255, 255);
        this.frameColor = new Color(255, 255, 255);
        this.templateFile = null;
        this.enabled = true;
        // Each crop edge starts at -1 and keeps any int a setter gives it.
        this.cropLeft = -1;
        this.cropTop = -1;
        this.cropRight = -1;
        this.cropBottom = -1;
        // These are shared Color constants; Color objects are immutable, so callers cannot alter
        // them through the getters.
        this.lineColor = Color.GRAY;
        this.selectionColor = Color.BLUE;
        // Back-reference to the owning ViewSettings; setParent can replace it later.
        this.parent = parent;
    }
    
    public boolean isSmoothing() {
        return this.smoothing;
    }
    
    public Color getFrameColor() {
        return this.frameColor;
    }
    
    public int getCropBottom() {
        return this.cropBottom;
    }
    
    public int getCropRight() {
        return this.cropRight;
    }
    
    public int getCropLeft() {
        return this.cropLeft;
    }
    
    public int getCropTop() {
        return this.cropTop;
    }
    
    public Color getSelectionColor() {
        return this.selectionColor;
    }
    
    public Color getLineColor() {
        return this.lineColor;
    }
    
    public Color getBackground() {
        return this.background;
    }
    
    public int getInterpolation() {
        return this.interpolation;
    }
    
    public boolean isFlipped() {
        return this.flipped;
    }
    
    public int getMargin() {
        return this.margin;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public int getQuality() {
        return this.quality;
    }
    
    public ViewSettings getParent() {
        return this.parent;
    }
    
    public File getTemplateFile() {
        return this.templateFile;
    }
    
    public void setSmoothing(final boolean smoothing) {
        this.smoothing = smoothing;
    }
    
    public void setFrameColor(final Color frameColor) {
        this.frameColor = frameColor;
    }
    
    public void setCropBottom(final int cropBottom) {
        this.cropBottom = cropBottom;
    }
    
    public void setCropRight(final int cropRight) {
        this.cropRight = cropRight;
    }
    
    public void setCropLeft(final int cropLeft) {
        this.cropLeft = cropLeft;
    }
    
    public void setCropTop(final int cropTop) {
        this.cropTop = cropTop;
    }
    
    public void setSelectionColor(final Color selectionColor) {
        this.selectionColor = selectionColor;
    }
    
    public void setLineColor(final Color lineColor) {
        this.lineColor = lineColor;
    }
    
    public void setBackground(final Color background) {
        this.background = background;
    }
    
    public void setInterpolation(final int interpolation) {
        this.interpolation = interpolation;
    }
    
    public void setFlipped(final boolean flipped) {
        this.flipped = flipped;
    }
    
    public void setMargin(final int margin) {
        this.margin = margin;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setQuality(final int quality) {
        this.quality = quality;
    }
    
    public void setParent(final ViewSettings parent) {
        this.parent = parent;
    }
    
    /**
     * Null is accepted here and is also the default.
     */
    public void setTemplateFile(final File templateFile) {
        this.templateFile = templateFile;
    }
}
