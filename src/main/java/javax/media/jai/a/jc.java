/*
 * Describes an operation with one rendered source and four parameters: two Integers defaulting to
 * 2, a float[] kernel defaulting to null, and an Interpolation defaulting to nearest neighbour.
 * All names and resource texts are built in the static block from literals passed through
 * toCharKeyArray and decodeXorString. validateSources checks the two sizes, fills in a kernel when
 * none is given, and accepts only four interpolation classes. The static a method builds a
 * parameter block by name and calls JAI.create under the registered operation name.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.RenderedOp;
import javax.media.jai.Interpolation;
import javax.media.jai.dc;
import javax.media.jai.ec;
import javax.media.jai.gc;
import javax.media.jai.hc;
import javax.media.jai.JAI;
import javax.media.jai.OperationDescriptorImpl;
import javax.media.jai.ParameterBlockJAI;

public class jc extends OperationDescriptorImpl {
    private static final String[][] paramInfo;
    private static final Class[] paramClasses;
    private static final String[] paramNames;
    private static final Object[] paramDefaults;
    private static final String[] sourceNames;
    static Class renderedImageClass;
    static Class floatArrayClass;
    static Class kernelClass;
    private static String[] names;

    static {
        // names must be filled first, because paramInfo, paramNames, sourceNames, the a method and
        // the error messages all index into it, and static code runs top to bottom.
        names = new String[]{jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray("")),
                jc.decodeXorString(jc.toCharKeyArray(""))};
        paramInfo = new String[][]{{jc.decodeXorString(jc.toCharKeyArray("")), jc.names[8]},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.names[8]},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")),
                        se.a(jc.decodeXorString(jc.toCharKeyArray("")))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))},
                {jc.decodeXorString(jc.toCharKeyArray("")), jc.decodeXorString(jc.toCharKeyArray(""))}};
        // Each slot uses its cached Class field if it is set, or else stores the class there
        // first. The first two slots both hold Integer through renderedImageClass. The order must
        // match paramNames and paramDefaults.
        paramClasses = new Class[]{(jc.renderedImageClass == null)
                ? (jc.renderedImageClass = Integer.class)
                : jc.renderedImageClass, (jc.renderedImageClass == null)
                ? (jc.renderedImageClass = Integer.class)
                : jc.renderedImageClass, (jc.floatArrayClass == null)
                ? (jc.floatArrayClass = float[].class)
                : jc.floatArrayClass, (jc.kernelClass == null)
                ? (jc.kernelClass = javax.media.jai.Interpolation.class)
                : jc.kernelClass};
        paramNames = new String[]{jc.names[5], jc.names[7], jc.names[3], jc.names[2]};
        // Interpolation.getInstance(0) is INTERP_NEAREST. The null kernel is replaced in
        // validateSources.
        paramDefaults = new Object[]{new Integer(2), new Integer(2), null, Interpolation.getInstance(0)};
        sourceNames = new String[]{jc.names[6]};
    }

    public jc() {
        // Passes the tables above with one source and null for valid parameter values.
        super(jc.paramInfo, jc.sourceNames, 1, jc.paramNames,
                jc.paramClasses, jc.paramDefaults, null);
    }

    protected boolean validateSources(String s, ParameterBlock parameterBlock, StringBuffer stringBuffer) {
        final boolean skipChecks = wb.B;
        final boolean valid = super.validateSources(s, parameterBlock, stringBuffer);
        // with the flag set only the superclass result counts
        if (skipChecks) {
            parameterBlock.getIntParameter(1);
            return valid;
        }
        if (!valid) {
            return false;
        }
        final int firstSize = parameterBlock.getIntParameter(0);
        final int secondSize = parameterBlock.getIntParameter(1);
        // A size below 1 in either direction fails, and the appended message starts with the
        // operation name.
        if (firstSize < 1 || secondSize < 1) {
            stringBuffer.append(this.getName() + " " + se.a(jc.names[0]));
            return false;
        }
        float[] array = (float[]) parameterBlock.getObjectParameter(2);
        if (array == null) {
            // no kernel given: build a normalized half Gaussian kernel of odd size
            int kernelSize = (firstSize > secondSize) ? firstSize : secondSize;
            // Worked example: sizes 4 and 2 give 4, which is raised to 5. Then sigma = (5 - 1) / 6
            // ≈ 0.667, and the array holds 5 / 2 + 1 = 3 weights: the centre and one side.
            if ((kernelSize & 0x1) == 0x0) {
                kernelSize++;
            }
            double sigma = (kernelSize - 1) / 6.0;
            // A size of 1 would give sigma 0, which makes gaussianValue divide by zero, so sigma
            // is set to 1 instead.
            if (kernelSize == 1) {
                sigma = 1.0;
            }
            array = new float[kernelSize / 2 + 1];
            float sum = 0.0f;
            for (int j = 0; j < array.length; j++) {
                array[j] = (float) this.gaussianValue(j, sigma);
                // Every weight except the centre stands for two mirrored taps, so it is counted
                // twice; after the division below, the full symmetric kernel sums to 1.
                if (j != 0) {
                    sum += array[j] * 2.0f;
                } else {
                    sum += array[j];
                }
            }
            for (int i = 0; i < array.length; i++) {
                array[i] /= sum;
            }
            // The kernel is written back into the block, so later stages see it as parameter 2
            // just as if the caller had supplied it.
            parameterBlock.set(array, 2);
        }
        final Interpolation cc = (Interpolation) parameterBlock.getObjectParameter(3);
        // Only instances of these four classes pass. Any other value, including null, appends a
        // message and fails.
        if (cc instanceof ec || cc instanceof dc || cc instanceof gc || cc instanceof hc) {
            return true;
        }
        stringBuffer.append(this.getName() + " " + se.a(jc.names[1]));
        return false;
    }

    private double gaussianValue(final double exponent, final double a) {
        // Computes the normal density exp(-x² / (2σ²)) / (σ√(2π)), where 6.283185307179586 is 2π.
        // The constant factor cancels in the normalization in validateSources.
        return (Math.exp(-exponent * exponent / (2.0 * a * a)) / a) / Math.sqrt(6.283185307179586);
    }

    /**
     * The block is made for mode names[6]. n and n2 go to the two size parameters, array to the
     * kernel and cc to the interpolation, so null arguments fall to validation.
     */
    public static RenderedOp a(final RenderedImage renderedImage, final Integer n, final Integer n2, final float[] array, final Interpolation cc, final RenderingHints renderingHints) {
        final ParameterBlockJAI q = new ParameterBlockJAI(jc.names[8], jc.names[6]);
        q.setSource(jc.names[4], renderedImage);
        q.setParameter(jc.names[5], n);
        q.setParameter(jc.names[7], n2);
        q.setParameter(jc.names[3], array);
        q.setParameter(jc.names[2], cc);
        return JAI.create(jc.names[8], q, renderingHints);
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError, keeping only the message.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static char[] toCharKeyArray(final String s) {
        final char[] toCharArray = s.toCharArray();
        int length;
        // The loop body runs once. Any length other than one returns the array unchanged, and
        // length one leaves the loop because its test is false, so the mask below applies.
        do {
            length = toCharArray.length;
            if (length != 1) {
                return toCharArray;
            }
        } while (length == 0);
        toCharArray[0] ^= 'g';
        return toCharArray;
    }

    private static String decodeXorString(final char[] array) {
        final char[] chars = array;
        final int length = chars.length;
        int i = 0;
        while (i < length) {
            // Keys cycle through 'W', 'o', 'N', '!', 'g' by position modulo 5, so a one-character
            // string gets 'g' ^ 'W' = 0x30 in total. The array is changed in place.
            chars[i] = (char)(chars[i] ^ getCryptKey(i));
            ++i;
        }
        return new String(chars).intern();
    }

    private static char getCryptKey(final int n) {
        switch (n % 5) {
            case 0: {
                return 'W';
            }
            case 1: {
                return 'o';
            }
            case 2: {
                return 'N';
            }
            case 3: {
                return '!';
            }
            default: {
                return 'g';
            }
        }
    }
}
