/*
 * Registers a JAI operation that takes no sources and two parameters: an a_2 that must be given
 * and a u that may be left out. The keys table is built once at class load by the character-mask
 * helpers and feeds the resource table, the parameter names and the call. createFromTwoSources
 * fills both parameters and invokes the operation under the name the resources declare.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;

import javax.media.jai.RenderedOp;

public class vd extends javax.media.jai.OperationDescriptorImpl
{
    /**
     * Declared before paramInfo and paramNames because their initializers read keys[0], keys[1]
     * and keys[2] in textual order.
     */
    private static String keys[] = {
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))
    };
    private static final String paramInfo[][] = {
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
    private static final String paramNames[] = {
        keys[0], keys[2]
    };
    private static final Class paramTypes[];
    private static final Object defaults[];
    static Class sourceClass;
    static Class secondSourceClass;

    static 
    {
        // Order matters: index 0 is the a_2 parameter and index 1 the u parameter, matching
        // paramNames and defaults position by position.
        paramTypes = new Class[] {
            sourceClass != null ? sourceClass : (sourceClass = com.sun.media.jai.e.a_2.class),
            secondSourceClass != null ? secondSourceClass : (secondSourceClass = com.sun.media.jai.e.u.class)
        };
        // The first parameter has no default and must be set. The second defaults to null, so a
        // block may leave it unset.
        defaults = (new Object[] {
            javax.media.jai.OperationDescriptor.NO_PARAMETER_DEFAULT, null
        });
    }

    public vd()
    {
        super(paramInfo, 0, paramTypes, paramNames, defaults);
    }

    public static RenderedOp createFromTwoSources(com.sun.media.jai.e.a_2 first, com.sun.media.jai.e.u second, RenderingHints renderinghints)
    {
        // keys[1] is both the operation name and the name in the first two resource entries, and
        // keys[3] picks the mode.
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[1], keys[3]);
        block.setParameter(keys[0], first);
        block.setParameter(keys[2], second);
        return javax.media.jai.JAI.create(keys[1], block, renderinghints);
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] xorToChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only a one-character string is XORed, with 0x38, and break ends the loop at once; other
        // lengths pass through untouched.
        while(chars.length == 1)
            if(chars.length != 0)
            {
                chars[0] = (char)(chars[0] ^ 0x38);
                break;
            }

        return chars;
    }

    private static String xorToString(char chars[])
    {
        int k = 0;
        while(k < chars.length)
        {
            // Five-position repeating XOR key chosen by k % 5; the result is interned, so equal
            // strings are the same object.
            chars[k] = (char)(chars[k] ^ (k % 5 == 0 ? '/' : k % 5 == 1 ? '\024' : k % 5 == 2 ? 'Z' : k % 5 == 3 ? '\032' : '8'));
            k++;
        }

        return (new String(chars)).intern();
    }
}
