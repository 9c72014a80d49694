/*
 * Stand-in for JAI's javax.media.jai.OperationDescriptorImpl (the bundled copy also calls
 * it javax.media.jai.pc): the description of an operation (its resources, source and
 * parameter names, classes and defaults) and the checks of a parameter block against it:
 * the number and class of the sources, then of the parameters, taking defaults for
 * missing ones. Holds the obfuscator's flow flag B.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

public class OperationDescriptorImpl implements OperationDescriptor {

    public static boolean B;

    protected final String[][] resources;

    private final int numSources;

    private final Class[] paramClasses;

    private final String[] paramNames;

    private final Object[] paramDefaults;

    public OperationDescriptorImpl(String[][] resources, int numSources, Class[] paramClasses,
            String[] paramNames, Object[] paramDefaults) {
        this.resources = resources;
        this.numSources = numSources;
        this.paramClasses = paramClasses;
        this.paramNames = paramNames;
        this.paramDefaults = paramDefaults;
    }

    public OperationDescriptorImpl(String[][] resources, String[] supportedModes, int numSources,
            String[] paramNames, Class[] paramClasses, Object[] paramDefaults, Object[] validParamValues) {
        this(resources, numSources, paramClasses, paramNames, paramDefaults);
    }

    // The value of the first resource, the operation's global name
    public String getName() {
        return resources != null && resources.length > 0 ? resources[0][1] : null;
    }

    public PropertyGenerator[] getPropertyGenerators(String modeName) {
        return null;
    }

    public boolean isRenderableSupported() {
        return false;
    }

    public boolean validateArguments(String modeName, ParameterBlock args, StringBuffer msg) {
        return validateSources(modeName, args, msg) && validateParameters(args, msg);
    }

    protected boolean validateSources(String modeName, ParameterBlock args, StringBuffer msg) {
        return args.getNumSources() >= numSources;
    }

    protected boolean validateParameters(ParameterBlock args, StringBuffer msg) {
        int count = paramClasses != null ? paramClasses.length : 0;
        for (int i = 0; i < count; i++) {
            Object value = i < args.getNumParameters() ? args.getObjectParameter(i) : null;
            if (value == null && paramDefaults != null && paramDefaults[i] != NO_PARAMETER_DEFAULT) {
                value = paramDefaults[i];
                if (i < args.getNumParameters()) {
                    args.set(value, i);
                } else {
                    args.add(value);
                }
            }
            if (value == null || !paramClasses[i].isInstance(value)) {
                return false;
            }
        }
        return true;
    }
}
