/*
 * Registers as a CRIFImpl under the operation name in z, and renders by passing rendered sources 0
 * and 1, the hints and any layout hint to a kh image.
 */
package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.CRIFImpl;
import javax.media.jai.ImageLayout;

public class ae extends CRIFImpl {
    private static String z;

    // XOR-decodes the stored text with a five-value key.
    static {
        char[] e = "".toCharArray();
        {
            // Each char is XORed with the key value at its index modulo 5, and the interned result
            // is the name the constructor hands to CRIFImpl.
            for(int j = e.length, i = 0; j > i;i++) {
            e[i] ^= switch(i%5) {
                case 0 -> 106;
                case 1 -> 44;
                case 2 -> 94;
                case 3 -> 102;
                default -> 87;
            };
            }
        }
        z = new String(e).intern(); 
    }

    public ae() {
        super(z);
    }

    /**
     * Create a rendered image from the two rendered sources and the layout
     * hint.
     */
    public RenderedImage create(ParameterBlock block, RenderingHints hints){ 
        ImageLayout layout = RIFUtil.getImageLayoutHint(hints);
        return new kh(block.getRenderedSource(0), block.getRenderedSource(1),
                    hints, layout);
    }
}
