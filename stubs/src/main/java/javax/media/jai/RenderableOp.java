/*
 * Stand-in for JAI's javax.media.jai.RenderableOp: a renderable node of an operation
 * chain (its operation name, parameter block and hints; never rendered, see RenderedOp).
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

public class RenderableOp {

    private final String opName;

    private final ParameterBlock args;

    private final RenderingHints hints;

    public RenderableOp(String opName, ParameterBlock args, RenderingHints hints) {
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
}
