/*
 * Stand-in for JAI's javax.media.jai.ParameterBlockJAI (the bundled copy also calls it
 * javax.media.jai.q): a parameter block of a named operation whose sources and
 * parameters are set by name, in the order they are first set.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.List;

public class ParameterBlockJAI extends ParameterBlock {

    private final String opName;

    private final String mode;

    private final List<String> sourceNames = new ArrayList<>();

    private final List<String> paramNames = new ArrayList<>();

    public ParameterBlockJAI(String opName, String mode) {
        this.opName = opName;
        this.mode = mode;
    }

    public String getOperationName() {
        return opName;
    }

    public ParameterBlockJAI setSource(String name, Object source) {
        int index = sourceNames.indexOf(name);
        if (index < 0) {
            sourceNames.add(name);
            addSource(source);
        } else {
            setSource(source, index);
        }
        return this;
    }

    public ParameterBlockJAI setParameter(String name, Object value) {
        int index = paramNames.indexOf(name);
        if (index < 0) {
            paramNames.add(name);
            add(value);
        } else {
            set(value, index);
        }
        return this;
    }
}
