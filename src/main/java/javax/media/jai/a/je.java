/*
 * Describes a JAI operation with one source and three required double array parameters, none with
 * a default, usable in both rendered and renderable mode. The static block fills halfKeys first
 * and builds the resource table, names, classes and defaults from it, with each string passing
 * through toCharKeyArray and decodeXorString. validateParameters checks the three parameters
 * itself instead of calling the superclass. The two static a methods set the source and all three
 * arrays by name before handing the block to JAI for rendered or renderable creation.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;
import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptor;
import javax.media.jai.OperationDescriptorImpl;
import javax.media.jai.ParameterBlockJAI;

public class je extends OperationDescriptorImpl {
    private static final String[][] paramInfo;
    private static final String[] paramNames;
    private static final Class[] paramClasses;
    private static final Object[] paramDefaults;
    static Class doubleArrayClass;
    /**
     * Decoded strings: index 4 is the operation name, 8 the source name, 6, 7 and 5 the three
     * parameter names in declaration order, 10 and 9 the rendered and renderable mode names, and 0
     * to 3 the validation messages.
     */
    private static String[] halfKeys;

    static {
        // Must run before paramInfo and paramNames, which both read halfKeys entries.
        je.halfKeys = new String[]{je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray("")),
                je.decodeXorString(je.toCharKeyArray(""))};
        paramInfo = new String[][]{{je.decodeXorString(je.toCharKeyArray("")), je.halfKeys[4]}, {
            je.decodeXorString(je.toCharKeyArray("")), je.halfKeys[4]
        }, {
            je.decodeXorString(je.toCharKeyArray("")), je.decodeXorString(je
            .toCharKeyArray(""))
        }, {
            je.decodeXorString(je.toCharKeyArray("")),
                    se.a(je.decodeXorString(je.toCharKeyArray("")))
        }, {
            je.decodeXorString(je.toCharKeyArray("")), je.decodeXorString(je
            .toCharKeyArray(""))
        }, {
            je.decodeXorString(je.toCharKeyArray("")),
                    se.a(je.decodeXorString(je.toCharKeyArray("")))
        }, {
            je.decodeXorString(je.toCharKeyArray("")),
                    se.a(je.decodeXorString(je.toCharKeyArray("")))
        }, {
            je.decodeXorString(je.toCharKeyArray("")),
                    se.a(je.decodeXorString(je.toCharKeyArray("")))
        }, {
            je.decodeXorString(je.toCharKeyArray("")),
                    se.a(je.decodeXorString(je.toCharKeyArray("")))
        }};
        // This order fixes the parameter indices: halfKeys[6] is index 0, halfKeys[7] index 1 and
        // halfKeys[5] index 2, and the factory methods set the parameters under the same names.
        paramNames = new String[]{je.halfKeys[6], je.halfKeys[7], je.halfKeys[5]};
        // The first ternary stores double[].class in the field and the other two find it already
        // set, so all three entries hold the same class.
        paramClasses = new Class[]{(je.doubleArrayClass == null) ? (je.doubleArrayClass = double[].class)
                : je.doubleArrayClass, (je.doubleArrayClass == null) ? (je.doubleArrayClass = double[].class) : je.doubleArrayClass, (je.doubleArrayClass == null) ? (je.doubleArrayClass = double[].class) : je.doubleArrayClass};
        // NO_PARAMETER_DEFAULT marks all three parameters as required, so none of them can be
        // taken from a default.
        paramDefaults = new Object[]{OperationDescriptor.NO_PARAMETER_DEFAULT, OperationDescriptor.NO_PARAMETER_DEFAULT, OperationDescriptor.NO_PARAMETER_DEFAULT};
    }

    public je() {
        // One source, with the three parameter arrays lining up by index.
        super(je.paramInfo, 1, je.paramClasses, je.paramNames, je.paramDefaults);
    }

    public boolean isRenderableSupported() {
        return true;
    }

    protected boolean validateParameters(final ParameterBlock parameterBlock, final StringBuffer stringBuffer) {
        final boolean skipChecks = wb.B;
        // The superclass check is never called here, so the loop below is the only place where
        // null, class and length are checked.
        final int numParameters = parameterBlock.getNumParameters();
        // with the flag set only the type of the parameter past the last one is checked
        if (skipChecks) {
            return parameterBlock.getObjectParameter(numParameters) instanceof double[];
        }
        // Fewer than three parameters fails at once with the message from halfKeys[1]. Parameters
        // beyond the third are never inspected.
        if (numParameters < 3) {
            stringBuffer.append(this.getName() + " " + se.a(je.halfKeys[1]));
            return false;
        }
        // Each array is checked for null, then type, then length, and checking stops at the first
        // failure, so only one message is appended. For example, a valid index 0 followed by a
        // null at index 1 yields the halfKeys[0] message.
        for (int i = 0; i < 3; i++) {
            final Object objectParameter = parameterBlock.getObjectParameter(i);
            if (objectParameter == null) {
                stringBuffer.append(this.getName() + " " + se.a(je.halfKeys[0]));
                return false;
            }
            if (!(objectParameter instanceof double[])) {
                stringBuffer.append(this.getName() + " " + se.a(je.halfKeys[2]));
                return false;
            }
            // A zero-length array fails, while a single value such as {0.5} is enough.
            if (((double[]) objectParameter).length < 1) {
                stringBuffer.append(this.getName() + " " + se.a(je.halfKeys[3]));
                return false;
            }
        }
        return true;
    }

    public static RenderedOp a(final RenderedImage renderedImage, final double[] array, final double[] array2, final double[] array3, final RenderingHints renderingHints) {
        // Uses the rendered mode named by halfKeys[10], and sets all three arrays by the names
        // declared in paramNames.
        final ParameterBlockJAI q = new ParameterBlockJAI(je.halfKeys[4], je.halfKeys[10]);
        q.setSource(je.halfKeys[8], renderedImage);
        q.setParameter(je.halfKeys[6], array);
        q.setParameter(je.halfKeys[7], array2);
        q.setParameter(je.halfKeys[5], array3);
        return JAI.create(je.halfKeys[4], q, renderingHints);
    }

    public static RenderableOp a(final RenderableImage renderableImage, final double[] array, final double[] array2, final double[] array3, final RenderingHints renderingHints) {
        // Same steps in the renderable mode named by halfKeys[9], returning a RenderableOp from
        // JAI.createRenderable.
        final ParameterBlockJAI q = new ParameterBlockJAI(je.halfKeys[4], je.halfKeys[9]);
        q.setSource(je.halfKeys[8], renderableImage);
        q.setParameter(je.halfKeys[6], array);
        q.setParameter(je.halfKeys[7], array2);
        q.setParameter(je.halfKeys[5], array3);
        return JAI.createRenderable(je.halfKeys[4], q, renderingHints);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need not catch the
     * checked exception.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Only a one-character input is changed: its character is XORed with 'B' here and then with
     * getCryptKey(0), 'E', in decodeXorString. Other lengths pass through untouched.
     */
    private static char[] toCharKeyArray(final String s) {
        final char[] toCharArray = s.toCharArray();
        int length;
        do {
            length = toCharArray.length;
            if (length != 1) {
                return toCharArray;
            }
        } while (length == 0);
        toCharArray[0] ^= 'B';
        return toCharArray;
    }

    /**
     * XORs each character in place with its position's key and interns the result, so equal
     * decoded strings share one instance.
     */
    private static String decodeXorString(final char[] array) {
        final char[] chars = array;
        final int length = chars.length;
        int i = 0;
        while (i < length) {
            chars[i] = (char)(chars[i] ^ getCryptKey(i));
            ++i;
        }
        return new String(chars).intern();
    }

    private static char getCryptKey(int i) {
        switch (i % 5) {
            case 0: {
                return 'E';
            }
            case 1: {
                return '`';
            }
            case 2: {
                return 'h';
            }
            case 3: {
                return '\u0018';
            }
            default: {
                return 'B';
            }
        }
    }
}
