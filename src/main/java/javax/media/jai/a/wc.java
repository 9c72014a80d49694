/*
 * Registers a JAI operation that takes one image source and no parameters, usable in both rendered
 * and renderable modes. The keys table, built once at class load by the character-mask helpers,
 * supplies the operation name, the source name and the two mode strings. createRendered and
 * createRenderable differ only in the mode string and in which JAI factory they call.
 */
package javax.media.jai.a;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;

import javax.media.jai.RenderableOp;
import javax.media.jai.RenderedOp;

public class wc extends javax.media.jai.OperationDescriptorImpl
{
    private static String keys[] = {
        xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))
    };
    /**
     * Must follow keys, since its first two entries read keys[1], the operation name used by both
     * factory methods.
     */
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
        }
    };

    public wc()
    {
        // One source and no parameters, so the types, names and defaults arrays are all null.
        super(paramInfo, 1, null, null, null);
    }

    public boolean isRenderableSupported()
    {
        // Returning true lets JAI accept this operation in renderable mode, which createRenderable
        // relies on.
        return true;
    }

    public static RenderedOp createRendered(RenderedImage renderedimage, RenderingHints renderinghints)
    {
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[1], keys[0]);
        // keys[2] names the single source in both factory methods.
        block.setSource(keys[2], renderedimage);
        return javax.media.jai.JAI.create(keys[1], block, renderinghints);
    }

    public static RenderableOp createRenderable(RenderableImage renderableimage, RenderingHints renderinghints)
    {
        // keys[3] is the renderable mode, versus keys[0] in createRendered.
        javax.media.jai.ParameterBlockJAI block = new javax.media.jai.ParameterBlockJAI(keys[1], keys[3]);
        block.setSource(keys[2], renderableimage);
        return javax.media.jai.JAI.createRenderable(keys[1], block, renderinghints);
    }

    private static char[] xorToChars(String s)
    {
        char chars[] = s.toCharArray();
        // Changes only one-character strings, by XOR with '|'; all other lengths return as they
        // were.
        while(chars.length == 1)
            if(chars.length != 0)
            {
                chars[0] = (char)(chars[0] ^ '|');
                break;
            }

        return chars;
    }

    private static String xorToString(char chars[])
    {
        int k = 0;
        while(k < chars.length)
        {
            // Key repeats every five chars by k % 5, and the String is interned.
            chars[k] = (char)(chars[k] ^ (k % 5 == 0 ? '?' : k % 5 == 1 ? 'a' : k % 5 == 2 ? 'M' : k % 5 == 3 ? 'j' : '|'));
            k++;
        }

        return (new String(chars)).intern();
    }
}
