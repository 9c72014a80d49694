/*
 * Acts as a CRIFImpl named by z that renders its one rendered source, with the hints and any
 * layout hint, as a qh image.
 */
package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.CRIFImpl;
import javax.media.jai.ImageLayout;

public class ad extends CRIFImpl {
    private static String z;

    // XOR-decodes the stored text with a five-value key.
    static {
        char[] e = "".toCharArray();
        {
            // Each char is XORed with the key value at its index modulo 5, and the interned result
            // becomes the operation name given to CRIFImpl.
            for(int j = e.length, i = 0; j > i;i++) {
            e[i] ^= switch(i%5) {
                case 0 -> 31;
                case 1 -> 22;
                case 2 -> 96;
                case 3 -> 101;
                default -> 47;
            };
            }
        }
        z = new String(e).intern(); 
    }

    public ad() {
        super(z);
    }

    /**
     * Create a rendered image from the rendered source and the layout hint.
     */
    public RenderedImage create(ParameterBlock block, RenderingHints hints){ 
        ImageLayout layout = RIFUtil.getImageLayoutHint(hints);
        return new qh(block.getRenderedSource(0), hints, layout);
    }
}
