/*
 * Captures a panorama session's export settings as a snapshot that the export code reads through
 * getters. The constructor copies the camera values and the preview image reference once, so later
 * changes to those int settings in the session do not reach this object. In multi mode it also
 * copies the panel's render options and derives an export mode from the gradient setting. Only the
 * image and the name can change after construction, through their setters.
 */
package com.ixnelix.panoweaver.publish.format;

import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.settings.CameraSettings;
import com.ixnelix.panoweaver.settings.PanelSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class FormatInfoImpl implements ExportSettings {

    private int width;
    private int height;
    private int depth;
    private int tileWidth;
    private int tileHeight;
    private int quality;
    private int compression;
    private int colorDepth;
    private int frameCount;
    private int maxSize;
    private BufferedImage image;
    /**
     * The package-visible fields from here on, except size, are filled only in multi mode; name is
     * never set by the constructor and stays null until setName is called.
     */
    String name;
    Dimension size;
    boolean hasAlpha;
    Color background;
    int level;
    boolean progressive;
    boolean gradient;
    int mode;

    /**
     * Values for the constructor's mode argument; any value other than MODE_MULTI takes the
     * default path.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;


    public FormatInfoImpl( PanoramaSession session, int mode ) {
        super();

        // A null session leaves every field at its Java default, so the getters return zeros and
        // false, and getSize and getImage return null.
        if( session == null ) {
            return;
        }

        CameraSettings cameraConfig = session.getExportConfig();
        this.width = cameraConfig.getWidth();
        this.height = cameraConfig.getHeight();
        // The camera's yaw and pitch limits are stored under the ExportSettings names: depth takes
        // max yaw, tileWidth min yaw, tileHeight the yaw offset, and so on down to frameCount.
        this.depth = cameraConfig.getMaxYaw();
        this.tileWidth = cameraConfig.getMinYaw();
        this.tileHeight = cameraConfig.getYawOffset();
        this.quality = cameraConfig.getMaxPitch();
        this.compression = cameraConfig.getMinPitch();
        this.colorDepth = cameraConfig.getPitchOffset();
        this.frameCount = cameraConfig.getMaxFov();
        // maxSize comes from the global JPEG quality setting, not from the camera settings.
        this.maxSize = GlobalSettings.jpegQuality;
        this.image = session.getPreviewData().getImage();
        // size repeats the width and height as a Dimension, built from fresh getter calls.
        this.size = new Dimension( cameraConfig.getWidth(), cameraConfig.getHeight() );

        switch( mode ) {
            case MODE_MULTI: {
                PanelSettings panelSettings = session.getRenderConfig();
                this.hasAlpha = panelSettings.isDoubleBuffered();
                this.background = panelSettings.getColor();
                this.level = panelSettings.getQuality();
                this.progressive = panelSettings.isOptionSelected();
                this.gradient = panelSettings.isCustomEnabled();
                // Color mode 10 gives mode 4, 12 gives 2 and any other value gives 3; without a
                // custom gradient the mode is MODE_SINGLE (1). For example, a custom gradient with
                // color mode 12 ends with mode 2.
                if( this.gradient ) {
                    // map the gradient type to the export mode
                    switch( panelSettings.getColorMode() ) {
                        case 10: {
                            this.mode = 4;
                            break;
                        }
                        case 12: {
                            this.mode = 2;
                            break;
                        }
                        default: {
                            this.mode = 3;
                            break;
                        }
                    }
                } else {
                    this.mode = MODE_SINGLE;
                }

                break;
            }
            // Other modes set no fields beyond the shared camera values above, so hasAlpha,
            // background, level, progressive, gradient and mode keep their defaults.
            default: {
                session.getLayoutConfig();
                break;
            }
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDepth() {
        return this.depth;
    }

    public int getTileWidth() {
        return this.tileWidth;
    }

    public int getTileHeight() {
        return this.tileHeight;
    }

    public int getQuality() {
        return this.quality;
    }

    public int getCompression() {
        return this.compression;
    }

    public int getColorDepth() {
        return this.colorDepth;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public BufferedImage getImage() {
        return this.image;
    }

    /**
     * Only replaces the reference that getImage returns; the session's preview is left as it was.
     */
    public void setImage( BufferedImage image ) {
        this.image = image;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public String getName() {
        return this.name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    /**
     * Returns the stored Dimension itself, so a caller who changes it changes this snapshot's
     * size.
     */
    public Dimension getSize() {
        return this.size;
    }

    public boolean hasAlpha() {
        return this.hasAlpha;
    }

    public Color getBackground() {
        return this.background;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isProgressive() {
        return this.progressive;
    }

    public boolean hasGradient() {
        return this.gradient;
    }

    /**
     * After multi-mode construction this is 1 to 4; for any other mode it stays 0.
     */
    public int getMode() {
        return this.mode;
    }

}
