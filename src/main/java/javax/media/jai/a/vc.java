/*
 * Registers a JAI operation that takes no sources and one required parameter of type a_2, and
 * offers a static helper that runs it. Every name, resource entry and mode string comes from the
 * keys table, which the two character-mask helpers build once when the class loads.
 * createFromSource then invokes the operation under the same name that the resource table
 * declares.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;

import javax.media.jai.RenderedOp;

public class vc extends javax.media.jai.OperationDescriptorImpl
{
    /**
     * Must stay above paramInfo and paramNames, because static fields initialize in textual order
     * and those arrays read keys[1] and keys[2].
     */
    private static String keys[] = {
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))
    };
    /**
     * Resource table of key/value pairs; the first two entries reuse keys[2], the operation name
     * that createFromSource later passes to JAI.create.
     */
    private static final String paramInfo[][] = {
        {
            xorToString(xorToChars("")), keys[2]
        }, {
            xorToString(xorToChars("")), keys[2]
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
        }
    };
    private static final String paramNames[] = {
        keys[1]
    };
    private static final Class paramTypes[];
    private static final Object defaults[];
    static Class loadedClass;

    static 
    {
        // The ternary caches the Class in loadedClass, and a static block runs only once per class
        // load.
        paramTypes = new Class[] {
            loadedClass != null ? loadedClass : (loadedClass = com.sun.media.jai.e.a_2.class)
        };
        defaults = (new Object[] {
            javax.media.jai.OperationDescriptor.NO_PARAMETER_DEFAULT
        });
    }

    public vc()
    {
        // Zero sources; paramTypes, paramNames and defaults are parallel arrays, so index 0 of
        // each describes the single parameter, which NO_PARAMETER_DEFAULT makes mandatory.
        super(paramInfo, 0, paramTypes, paramNames, defaults);
    }

    public static RenderedOp createFromSource(com.sun.media.jai.e.a_2 value, RenderingHints renderinghints)
    {
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[2], keys[0]);
        // The name keys[1] must match paramNames, or ParameterBlockJAI refuses the parameter.
        block.setParameter(keys[1], value);
        return javax.media.jai.JAI.create(keys[2], block, renderinghints);
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turns the checked exception into an unchecked Error, so callers need no throws
            // clause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] xorToChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only a one-character input is changed: that char is XORed once with 0x2e and break
        // leaves the loop. Any other length skips the loop and returns unchanged.
        while(chars.length == 1)
            if(chars.length != 0)
            {
                chars[0] = (char)(chars[0] ^ 0x2e);
                break;
            }

        return chars;
    }

    private static String xorToString(char chars[])
    {
        int k = 0;
        while(k < chars.length)
        {
            // Each char is XORed with a key picked by k % 5, so the key repeats every five
            // positions; for example, k = 7 uses the k % 5 == 2 key. Interning makes equal results
            // share one String instance.
            chars[k] = (char)(chars[k] ^ (k % 5 == 0 ? '4' : k % 5 == 1 ? '2' : k % 5 == 2 ? '\007' : k % 5 == 3 ? '\026' : '.'));
            k++;
        }

        return (new String(chars)).intern();
    }
}
