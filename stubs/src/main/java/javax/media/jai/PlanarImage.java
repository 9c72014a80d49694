/*
 * Stand-in for JAI's javax.media.jai.PlanarImage (the bundled copy also calls it
 * javax.media.jai.ld): a tiled RenderedImage with its layout fields and sources, that
 * assembles its data from its tiles.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PlanarImage implements RenderedImage {

    protected int minX;

    protected int minY;

    protected int width;

    protected int height;

    protected int tileGridXOffset;

    protected int tileGridYOffset;

    protected int tileWidth;

    protected int tileHeight;

    protected SampleModel sampleModel;

    protected ColorModel colorModel;

    private final Vector<PlanarImage> sources = new Vector<>();

    public PlanarImage() {
    }

    public static PlanarImage wrapRenderedImage(RenderedImage image) {
        if (image instanceof PlanarImage) {
            return (PlanarImage) image;
        }
        return new RenderedImageAdapter(image);
    }

    protected void addSource(RenderedImage source) {
        sources.add(wrapRenderedImage(source));
    }

    public Vector getSources() {
        return sources;
    }

    public int getNumSources() {
        return sources.size();
    }

    public PlanarImage getSourceImage(int index) {
        return sources.get(index);
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return minX + width;
    }

    public int getMaxY() {
        return minY + height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rectangle getBounds() {
        return new Rectangle(minX, minY, width, height);
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public int getTileGridXOffset() {
        return tileGridXOffset;
    }

    public int getTileGridYOffset() {
        return tileGridYOffset;
    }

    public int getMinTileX() {
        return XToTileX(minX);
    }

    public int getMinTileY() {
        return YToTileY(minY);
    }

    public int getMaxTileX() {
        return XToTileX(minX + width - 1);
    }

    public int getMaxTileY() {
        return YToTileY(minY + height - 1);
    }

    public int getNumXTiles() {
        return getMaxTileX() - getMinTileX() + 1;
    }

    public int getNumYTiles() {
        return getMaxTileY() - getMinTileY() + 1;
    }

    public int XToTileX(int x) {
        return Math.floorDiv(x - tileGridXOffset, tileWidth);
    }

    public int YToTileY(int y) {
        return Math.floorDiv(y - tileGridYOffset, tileHeight);
    }

    public int tileXToX(int tileX) {
        return tileX * tileWidth + tileGridXOffset;
    }

    public int tileYToY(int tileY) {
        return tileY * tileHeight + tileGridYOffset;
    }

    public SampleModel getSampleModel() {
        return sampleModel;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    private final Hashtable<String, Object> properties = new Hashtable<>();

    public Object getProperty(String name) {
        Object value = properties.get(name);
        return value != null ? value : java.awt.Image.UndefinedProperty;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * Always null in this stub, even after setProperty, unlike JAI, which gives the names of the
     * properties the image holds.
     */
    public String[] getPropertyNames() {
        return null;
    }

    public abstract Raster getTile(int tileX, int tileY);

    public Raster getData() {
        return getData(getBounds());
    }

    /**
     * A null region throws here, where JAI gives the whole image; a region that misses the image
     * gives an unfilled raster here, where JAI throws IllegalArgumentException.
     */
    public Raster getData(Rectangle region) {
        WritableRaster raster = Raster.createWritableRaster(
            sampleModel.createCompatibleSampleModel(region.width, region.height), region.getLocation());
        return copyData(raster);
    }

    /**
     * A null raster throws here, where the RenderedImage contract, which JAI follows, has a new
     * raster of the whole image made.
     */
    public WritableRaster copyData(WritableRaster raster) {
        Rectangle region = raster.getBounds().intersection(getBounds());
        if (region.isEmpty()) {
            return raster;
        }
        for (int ty = YToTileY(region.y); ty <= YToTileY(region.y + region.height - 1); ty++) {
            for (int tx = XToTileX(region.x); tx <= XToTileX(region.x + region.width - 1); tx++) {
                Raster tile = getTile(tx, ty);
                Rectangle part = tile.getBounds().intersection(region);
                raster.setRect(tile.createChild(part.x, part.y, part.width, part.height, part.x, part.y, null));
            }
        }
        return raster;
    }

    protected static WritableRaster createWritableRaster(SampleModel sampleModel, Point location) {
        return Raster.createWritableRaster(sampleModel, location);
    }

    public boolean overlapsMultipleTiles(Rectangle rect) {
        return XToTileX(rect.x) != XToTileX(rect.x + rect.width - 1)
            || YToTileY(rect.y) != YToTileY(rect.y + rect.height - 1);
    }

    // The data of the region, the part beyond the image filled by the extender
    public Raster getExtendedData(Rectangle region, BorderExtender extender) {
        if (extender == null || getBounds().contains(region)) {
            return getData(region);
        }
        WritableRaster raster = createWritableRaster(
            sampleModel.createCompatibleSampleModel(region.width, region.height), region.getLocation());
        copyData(raster);
        extender.extend(raster, this);
        return raster;
    }

    public BufferedImage getAsBufferedImage() {
        WritableRaster raster = (WritableRaster) getData();
        raster = raster.createWritableTranslatedChild(0, 0);
        return new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), new Hashtable<>());
    }

    // A PlanarImage over any RenderedImage
    private static final class RenderedImageAdapter extends PlanarImage {

        private final RenderedImage image;

        /**
         * Only the layout and tiles come from the wrapped image: getProperty looks in this
         * adapter's own empty table, unlike JAI's RenderedImageAdapter, which asks the wrapped
         * image.
         */
        RenderedImageAdapter(RenderedImage image) {
            this.image = image;
            minX = image.getMinX();
            minY = image.getMinY();
            width = image.getWidth();
            height = image.getHeight();
            tileGridXOffset = image.getTileGridXOffset();
            tileGridYOffset = image.getTileGridYOffset();
            tileWidth = image.getTileWidth();
            tileHeight = image.getTileHeight();
            sampleModel = image.getSampleModel();
            colorModel = image.getColorModel();
        }

        public Raster getTile(int tileX, int tileY) {
            return image.getTile(tileX, tileY);
        }
    }
}
