/*
 * Describes a JAI operation with one source and one double array parameter, whose default is
 * {1.0}, and which can run in both rendered and renderable mode. The static block fills halfKeys
 * first, then builds the resource table, parameter names, classes and defaults from it, with each
 * string passing through toCharKeyArray and decodeXorString. validateParameters adds a non-empty
 * check on the array after the superclass checks. The two static a methods fill a
 * ParameterBlockJAI by name and hand it to JAI for rendered or renderable creation.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;
import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptorImpl;
import javax.media.jai.ParameterBlockJAI;

public class jd extends OperationDescriptorImpl {
    private static final String[][] paramInfo;
    private static final Class[] paramClasses;
    private static final String[] paramNames;
    private static final Object[] paramDefaults;
    static Class doubleArrayClass;
    /**
     * Decoded strings shared by the resource table, the validation message and both factory
     * methods: index 2 is the operation name, 1 the source name, 0 the parameter name, 3 and 5 the
     * rendered and renderable mode names, and 4 the error text.
     */
    private static String[] halfKeys;

    static {
        // halfKeys must be filled before paramInfo below, because two of its rows reuse
        // halfKeys[2].
        jd.halfKeys = new String[]{jd.decodeXorString(jd.toCharKeyArray("")),
                jd.decodeXorString(jd.toCharKeyArray("")),
                jd.decodeXorString(jd.toCharKeyArray("")),
                jd.decodeXorString(jd.toCharKeyArray("")),
                jd.decodeXorString(jd.toCharKeyArray("")),
                jd.decodeXorString(jd.toCharKeyArray(""))};
        paramInfo = new String[][]{{jd.decodeXorString(jd.toCharKeyArray("")), jd.halfKeys[2]}, {
            jd.decodeXorString(jd.toCharKeyArray("")), jd.halfKeys[2]
        }, {
            jd.decodeXorString(jd.toCharKeyArray("")), jd.decodeXorString(jd
            .toCharKeyArray(""))
        }, {
            jd.decodeXorString(jd.toCharKeyArray("")),
                    se.a(jd.decodeXorString(jd.toCharKeyArray("")))
        }, {
            jd.decodeXorString(jd.toCharKeyArray("")), jd.decodeXorString(jd
            .toCharKeyArray(""))
        }, {
            jd.decodeXorString(jd.toCharKeyArray("")),
                    se.a(jd.decodeXorString(jd.toCharKeyArray("")))
        }, {
            jd.decodeXorString(jd.toCharKeyArray("")),
                    se.a(jd.decodeXorString(jd.toCharKeyArray("")))
        }};
        // The field is set on first use and read afterwards, so the entry always holds
        // double[].class.
        paramClasses = new Class[]{(jd.doubleArrayClass == null) ? (jd.doubleArrayClass = double[].class)
                : jd.doubleArrayClass};
        paramNames = new String[]{jd.halfKeys[0]};
        // The default holds one element, so a block that leaves the parameter unset still passes
        // the length check in validateParameters.
        paramDefaults = new Object[]{new double[]{1.0}};
    }

    public jd() {
        // The 1 is the number of sources, and the three parameter arrays line up by index, so
        // paramNames[0], paramClasses[0] and paramDefaults[0] describe the same parameter.
        super(jd.paramInfo, 1, jd.paramClasses, jd.paramNames, jd.paramDefaults);
    }

    public boolean isRenderableSupported() {
        return true;
    }

    protected boolean validateParameters(final ParameterBlock parameterBlock, final StringBuffer stringBuffer) {
        final boolean skipChecks = wb.B;
        final boolean valid = super.validateParameters(parameterBlock, stringBuffer);
        // with the flag set only the superclass result counts
        if (skipChecks) {
            return valid;
        }
        if (!valid) {
            return false;
        }
        // The cast is reached only after the superclass check has passed, and that check compares
        // the object against paramClasses[0], a double array.
        final double[] array = (double[]) parameterBlock.getObjectParameter(0);
        // An empty array is rejected with the operation name and the message se.a derives from
        // halfKeys[4]. A one-element array such as {1.0} passes.
        if (array.length < 1) {
            stringBuffer.append(this.getName() + " " + se.a(jd.halfKeys[4]));
            return false;
        }
        return true;
    }

    public static RenderedOp a(final RenderedImage renderedImage, final double[] array, final RenderingHints renderingHints) {
        // Builds the block in the rendered mode named by halfKeys[3]. The source and parameter are
        // set by name, so those names must match the ones the descriptor declares.
        final ParameterBlockJAI q = new ParameterBlockJAI(jd.halfKeys[2], jd.halfKeys[3]);
        q.setSource(jd.halfKeys[1], renderedImage);
        q.setParameter(jd.halfKeys[0], array);
        return JAI.create(jd.halfKeys[2], q, renderingHints);
    }

    public static RenderableOp a(final RenderableImage renderableImage, final double[] array, final RenderingHints renderingHints) {
        // Same steps as the rendered version, but in the mode named by halfKeys[5], returning a
        // RenderableOp from JAI.createRenderable.
        final ParameterBlockJAI q = new ParameterBlockJAI(jd.halfKeys[2], jd.halfKeys[5]);
        q.setSource(jd.halfKeys[1], renderableImage);
        q.setParameter(jd.halfKeys[0], array);
        return JAI.createRenderable(jd.halfKeys[2], q, renderingHints);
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
     * Only a one-character input is changed. Its character is XORed with the backslash key here
     * and then again with getCryptKey(0) in decodeXorString. Any other length is returned
     * untouched, and the loop body runs once because a length of 1 ends it.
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
        toCharArray[0] ^= '\\';
        return toCharArray;
    }

    /**
     * XORs each character in place with the key for its position and interns the result, so equal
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

    /**
     * The key repeats every five positions: for i = 7, 7 % 5 = 2 gives 'Y', the same as positions
     * 1 and 2.
     */
    private static char getCryptKey(final int i) {
        switch (i % 5) {
            case 0: {
                return '2';
            }
            case 1:
            case 2: {
                return 'Y';
            }
            case 3: {
                return 'D';
            }
            default: {
                return '\\';
            }
        }
    }
}
