/*
 * Stand-in for JAI's javax.media.jai.ImageLayout (the bundled copy also calls it
 * javax.media.jai.yb): the bounds, tile grid, sample model and colour model an image is
 * to have, each set or not (the masks); a getter gives the image's own value for one
 * that is not set.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;

public class ImageLayout implements Cloneable {

    public static final int MIN_X_MASK = 1;

    public static final int MIN_Y_MASK = 2;

    public static final int WIDTH_MASK = 4;

    public static final int HEIGHT_MASK = 8;

    public static final int TILE_GRID_X_OFFSET_MASK = 16;

    public static final int TILE_GRID_Y_OFFSET_MASK = 32;

    public static final int TILE_WIDTH_MASK = 64;

    public static final int TILE_HEIGHT_MASK = 128;

    public static final int SAMPLE_MODEL_MASK = 256;

    public static final int COLOR_MODEL_MASK = 512;

    private int minX;

    private int minY;

    private int width;

    private int height;

    private int tileGridXOffset;

    private int tileGridYOffset;

    private int tileWidth;

    private int tileHeight;

    private SampleModel sampleModel;

    private ColorModel colorModel;

    private int mask;

    public ImageLayout() {
    }

    public ImageLayout(int minX, int minY, int width, int height, int tileGridXOffset, int tileGridYOffset,
            int tileWidth, int tileHeight, SampleModel sampleModel, ColorModel colorModel) {
        setMinX(minX);
        setMinY(minY);
        setWidth(width);
        setHeight(height);
        setTileGridXOffset(tileGridXOffset);
        setTileGridYOffset(tileGridYOffset);
        setTileWidth(tileWidth);
        setTileHeight(tileHeight);
        if (sampleModel != null) {
            setSampleModel(sampleModel);
        }
        if (colorModel != null) {
            setColorModel(colorModel);
        }
    }

    public ImageLayout(RenderedImage image) {
        this(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight(), image.getTileGridXOffset(),
            image.getTileGridYOffset(), image.getTileWidth(), image.getTileHeight(), image.getSampleModel(),
            image.getColorModel());
    }

    public int getValidMask() {
        return mask;
    }

    public boolean isValid(int mask) {
        return (this.mask & mask) == mask;
    }

    public ImageLayout setValid(int mask) {
        this.mask |= mask;
        return this;
    }

    public ImageLayout unsetValid(int mask) {
        this.mask &= ~mask;
        return this;
    }

    public int getMinX(RenderedImage fallback) {
        return isValid(MIN_X_MASK) ? minX : fallback != null ? fallback.getMinX() : 0;
    }

    public int getMinY(RenderedImage fallback) {
        return isValid(MIN_Y_MASK) ? minY : fallback != null ? fallback.getMinY() : 0;
    }

    public int getWidth(RenderedImage fallback) {
        return isValid(WIDTH_MASK) ? width : fallback != null ? fallback.getWidth() : 0;
    }

    public int getHeight(RenderedImage fallback) {
        return isValid(HEIGHT_MASK) ? height : fallback != null ? fallback.getHeight() : 0;
    }

    public int getTileGridXOffset(RenderedImage fallback) {
        return isValid(TILE_GRID_X_OFFSET_MASK) ? tileGridXOffset
            : fallback != null ? fallback.getTileGridXOffset() : 0;
    }

    public int getTileGridYOffset(RenderedImage fallback) {
        return isValid(TILE_GRID_Y_OFFSET_MASK) ? tileGridYOffset
            : fallback != null ? fallback.getTileGridYOffset() : 0;
    }

    public int getTileWidth(RenderedImage fallback) {
        return isValid(TILE_WIDTH_MASK) ? tileWidth : fallback != null ? fallback.getTileWidth() : 0;
    }

    public int getTileHeight(RenderedImage fallback) {
        return isValid(TILE_HEIGHT_MASK) ? tileHeight : fallback != null ? fallback.getTileHeight() : 0;
    }

    public SampleModel getSampleModel(RenderedImage fallback) {
        return isValid(SAMPLE_MODEL_MASK) ? sampleModel : fallback != null ? fallback.getSampleModel() : null;
    }

    public ColorModel getColorModel(RenderedImage fallback) {
        return isValid(COLOR_MODEL_MASK) ? colorModel : fallback != null ? fallback.getColorModel() : null;
    }

    public ImageLayout setMinX(int minX) {
        this.minX = minX;
        return setValid(MIN_X_MASK);
    }

    public ImageLayout setMinY(int minY) {
        this.minY = minY;
        return setValid(MIN_Y_MASK);
    }

    public ImageLayout setWidth(int width) {
        this.width = width;
        return setValid(WIDTH_MASK);
    }

    public ImageLayout setHeight(int height) {
        this.height = height;
        return setValid(HEIGHT_MASK);
    }

    public ImageLayout setTileGridXOffset(int offset) {
        tileGridXOffset = offset;
        return setValid(TILE_GRID_X_OFFSET_MASK);
    }

    public ImageLayout setTileGridYOffset(int offset) {
        tileGridYOffset = offset;
        return setValid(TILE_GRID_Y_OFFSET_MASK);
    }

    /**
     * A tile width of zero or less is stored and marked valid in this stub, where JAI throws
     * IllegalArgumentException.
     */
    public ImageLayout setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
        return setValid(TILE_WIDTH_MASK);
    }

    /**
     * As with setTileWidth, a tile height of zero or less is kept here, where JAI throws
     * IllegalArgumentException.
     */
    public ImageLayout setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
        return setValid(TILE_HEIGHT_MASK);
    }

    public ImageLayout setSampleModel(SampleModel sampleModel) {
        this.sampleModel = sampleModel;
        return setValid(SAMPLE_MODEL_MASK);
    }

    public ImageLayout setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
        return setValid(COLOR_MODEL_MASK);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
