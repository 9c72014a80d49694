/*
 * Registers as a CRIFImpl under the operation name held in z, and renders by wrapping two rendered
 * sources, the hints and any layout hint in a jg image.
 */
package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.CRIFImpl;
import javax.media.jai.ImageLayout;

public class ac extends CRIFImpl {
    private static String z;

    // XOR-decodes the stored text with a five-value key.
    static {
        char[] e = "".toCharArray();
        {
            // Each char is XORed with the key value at its index modulo 5, and the interned result
            // is the name the constructor passes to CRIFImpl.
            for(int j = e.length, i = 0; j > i;i++) {
            e[i] ^= switch(i%5) {
                case 0 -> 80;
                case 1 -> 35;
                case 2 -> 73;
                case 3 -> 45;
                default -> 126;
            };
            }
        }
        z = new String(e).intern(); 
    }

    public ac() {
        super(z);
    }

    /**
     * Create a rendered image from the two rendered sources and the layout
     * hint.
     */
    public RenderedImage create(ParameterBlock block, RenderingHints hints) { 
        ImageLayout layout = RIFUtil.getImageLayoutHint(hints);
        return new jg(block.getRenderedSource(0), block.getRenderedSource(1),
                    hints, layout);
    }
}
