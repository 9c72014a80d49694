/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * SourceImageInfo and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai;

import java.awt.image.RenderedImage;

public class SourceImageInfo {

    public boolean supported;

    public boolean valid;

    public SourceImageInfo(RenderedImage p0) {
    }
}
