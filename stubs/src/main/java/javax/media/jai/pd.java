/*
 * Stand-in for JAI's ScaleOpImage (the bundled copy's javax.media.jai.pd): a geometric op
 * image that scales and translates its source. The copy's subclasses compute the pixels
 * in computeRect and give the source region of a destination region in d(destRect, source); the scale and translation are also kept as rationals, and a few
 * fields of its own the subclasses name X, Y, Z, ab, jb, kb, lb and mb.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.Map;

public abstract class pd extends GeometricOpImage {

    protected float scaleX;

    protected float scaleY;

    protected float transX;

    protected float transY;

    protected long scaleXNum;

    protected long scaleXDen = 1;

    protected long scaleYNum;

    protected long scaleYDen = 1;

    protected int transXNum;

    protected int transYNum;

    protected int xDenom = 1;

    protected int yDenom = 1;

    protected long X;

    protected int Y;

    protected long Z;

    protected int ab;

    protected int jb;

    protected int kb;

    protected int lb;

    protected int mb;

    public pd(RenderedImage source, ImageLayout layout, Map configuration, boolean cobbleSources,
            BorderExtender extender, Interpolation interp, float scaleX, float scaleY, float transX, float transY) {
        super(vectorize(source), layout, configuration, cobbleSources, extender, interp);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.transX = transX;
        this.transY = transY;
        scaleXNum = Math.round(scaleX);
        scaleYNum = Math.round(scaleY);
        transXNum = Math.round(transX);
        transYNum = Math.round(transY);
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return d(destRect, sourceIndex);
    }

    // The source region whose scaled image covers the destination region
    protected Rectangle d(Rectangle destRect, int sourceIndex) {
        int x0 = (int) Math.floor((destRect.x - transX) / scaleX);
        int y0 = (int) Math.floor((destRect.y - transY) / scaleY);
        int x1 = (int) Math.ceil((destRect.x + destRect.width - transX) / scaleX);
        int y1 = (int) Math.ceil((destRect.y + destRect.height - transY) / scaleY);
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }
}
