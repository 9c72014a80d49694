/*
 * Describes an operation with one source and two parameters, one of type q and one of type p,
 * defaulting to firstMode and firstType. The six constants are built from the keys array with the
 * values 1 to 3. validateArguments adds a band-count rule for any type other than firstType.
 * getPropertyGenerators supplies one c generator. The two static factories fill a parameter block
 * for the rendered or renderable mode and create the operation.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;

public class wb extends javax.media.jai.OperationDescriptorImpl
{
    public static final q firstMode;
    public static final q secondMode;
    public static final q thirdMode;
    public static final p firstType;
    public static final p secondType;
    public static final p thirdType;
    private static final String paramInfo[][];
    private static final Class paramTypes[];
    private static final String paramNames[];
    private static final Object defaults[];
    private static final String keyNames[];
    static Class loadedClass;
    static Class typeClass;
    public static boolean skipChecks;
    /**
     * This initializer runs before the static block below, which reads keys, because static
     * initializers run in textual order.
     */
    private static String keys[] = {
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars(""))
    };

    static 
    {
        firstMode = new q(keys[12], 1);
        secondMode = new q(keys[10], 2);
        thirdMode = new q(keys[11], 3);
        firstType = new p(keys[7], 1);
        secondType = new p(keys[9], 2);
        thirdType = new p(keys[8], 3);
        paramInfo = new String[][] {
            {
                xorToString(xorToChars("")), keys[1]
            }, {
                xorToString(xorToChars("")), keys[1]
            }, {
                xorToString(xorToChars("")), xorToString(xorToChars(""))
            }, {
                xorToString(xorToChars("")), se.a(xorToString(xorToChars("")))
            }, {
                xorToString(xorToChars("")), xorToString(xorToChars(""))
            }, {
                xorToString(xorToChars("")), se.a(xorToString(xorToChars("")))
            }, {
                xorToString(xorToChars("")), se.a(xorToString(xorToChars("")))
            }, {
                xorToString(xorToChars("")), se.a(xorToString(xorToChars("")))
            }
        };
        // The order matches paramNames and defaults: the q parameter first, then the p parameter.
        paramTypes = new Class[] {
            loadedClass != null ? loadedClass : (loadedClass = q.class),
            typeClass != null ? typeClass : (typeClass = p.class)
        };
        paramNames = new String[] {
            keys[4], keys[3]
        };
        defaults = new Object[] {
            firstMode, firstType
        };
        // These are passed as the supported modes. createRendered uses keys[6] and
        // createRenderable uses keys[0].
        keyNames = new String[] {
            keys[6], keys[0]
        };
    }

    public wb()
    {
        super(paramInfo, keyNames, 1, paramNames, paramTypes, defaults, null);
    }

    public boolean validateArguments(String s, ParameterBlock parameterblock, StringBuffer stringbuffer)
    {
        boolean bypass = skipChecks;
        boolean valid = super.validateArguments(s, parameterblock, stringbuffer);
        // With skipChecks clear, a failing superclass check fails, and the type test below runs
        // only when the mode name equals keys[6], ignoring case.
        if(!bypass)
        {
            if(!valid)
                return false;
            valid = s.equalsIgnoreCase(keys[6]);
        }
        // A false value here returns true without the type test. That happens when the mode is not
        // keys[6], or when skipChecks is set and the superclass check failed.
        if(!valid)
            return true;
        // Parameter 1 is cast to javax.media.jai.tb and compared with firstType through equals.
        boolean isFirstType = ((javax.media.jai.tb)parameterblock.getObjectParameter(1)).equals(firstType);
        if(!isFirstType && !bypass)
        {
            // the other types need an even number of bands
            int bands = parameterblock.getRenderedSource(0).getSampleModel().getNumBands();
            // Worked example: a 3-band source gives 3 % 2 = 1 and fails with the keys[5] message,
            // while 4 bands give 0 and pass.
            if(bands % 2 != 0)
            {
                stringbuffer.append(getName() + " " + se.a(keys[5]));
                return false;
            }
            return true;
        }
        // This point is reached with the first type, or with skipChecks set. In both cases the
        // result is whether the type equals firstType.
        return isFirstType;
    }

    public javax.media.jai.PropertyGenerator[] getPropertyGenerators(String s)
    {
        // Builds a new array and a new generator on each call.
        javax.media.jai.PropertyGenerator generators[] = new javax.media.jai.PropertyGenerator[1];
        generators[0] = new c();
        return generators;
    }

    public static RenderedOp createRendered(RenderedImage renderedimage, q mode, p type, RenderingHints renderinghints)
    {
        // mode goes under keys[4] and type under keys[3], the same names as in paramNames.
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[1], keys[6]);
        block.setSource(keys[2], renderedimage);
        block.setParameter(keys[4], mode);
        block.setParameter(keys[3], type);
        return javax.media.jai.JAI.create(keys[1], block, renderinghints);
    }

    public static RenderableOp createRenderable(RenderableImage renderableimage, q mode, p type, RenderingHints renderinghints)
    {
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[1], keys[0]);
        block.setSource(keys[2], renderableimage);
        block.setParameter(keys[4], mode);
        block.setParameter(keys[3], type);
        return javax.media.jai.JAI.createRenderable(keys[1], block, renderinghints);
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Rethrows a failed lookup as NoClassDefFoundError, keeping only the message.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] xorToChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only a one-character array is changed, XORed once with 'd'.
        while(chars.length == 1)
            if(chars.length != 0)
            {
                chars[0] = (char)(chars[0] ^ 'd');
                break;
            }

        return chars;
    }

    private static String xorToString(char chars[])
    {
        int k = 0;
        while(k < chars.length)
        {
            // Keys by position modulo 5 are '6', 0x0B, 'M', '?' and 'd', so a single character
            // gets 'd' ^ '6' = 0x52 in total.
            chars[k] = (char)(chars[k] ^ (k % 5 == 0 ? '6' : k % 5 == 1 ? '\013' : k % 5 == 2 ? 'M' : k % 5 == 3 ? '?' : 'd'));
            k++;
        }

        return (new String(chars)).intern();
    }
}
