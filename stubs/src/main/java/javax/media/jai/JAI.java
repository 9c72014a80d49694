/*
 * Stand-in for JAI's javax.media.jai.JAI (the bundled copy also calls it
 * javax.media.jai.ic): makes operation nodes and holds the hint keys. The operation
 * registry is not rebuilt, so a node is never rendered (see RenderedOp).
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

public class JAI {

    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new HintKey(ImageLayout.class);

    public static final RenderingHints.Key KEY_BORDER_EXTENDER = new HintKey(BorderExtender.class);

    public static final RenderingHints.Key KEY_INTERPOLATION = new HintKey(Interpolation.class);

    public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
        return new RenderedOp(opName, args, hints);
    }

    public static RenderableOp createRenderable(String opName, ParameterBlock args, RenderingHints hints) {
        return new RenderableOp(opName, args, hints);
    }

    // A hint key whose values are of one class
    private static final class HintKey extends RenderingHints.Key {

        private static int next;

        private final Class<?> type;

        HintKey(Class<?> type) {
            super(next++);
            this.type = type;
        }

        public boolean isCompatibleValue(Object value) {
            return type.isInstance(value);
        }
    }
}
