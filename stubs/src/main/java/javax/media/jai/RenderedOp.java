/*
 * Stand-in for JAI's javax.media.jai.RenderedOp: a node of an operation chain, its
 * operation name, parameter block and hints. JAI's operation registry is not rebuilt,
 * so a node is never rendered: asking for its rendering is refused.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

public class RenderedOp extends PlanarImage {

    private final String opName;

    private final ParameterBlock args;

    private final RenderingHints hints;

    public RenderedOp(String opName, ParameterBlock args, RenderingHints hints) {
        this.opName = opName;
        this.args = args;
        this.hints = hints;
    }

    public String getOperationName() {
        return opName;
    }

    public ParameterBlock getParameterBlock() {
        return args;
    }

    public RenderingHints getRenderingHints() {
        return hints;
    }

    public Object getSourceObject(int index) {
        return args.getSource(index);
    }

    public PlanarImage getRendering() {
        throw new UnsupportedOperationException(opName);
    }

    public Rectangle getBounds() {
        return getRendering().getBounds();
    }

    public java.awt.image.Raster getTile(int tileX, int tileY) {
        return getRendering().getTile(tileX, tileY);
    }
}
