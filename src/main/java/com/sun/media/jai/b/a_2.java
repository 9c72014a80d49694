package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.media.jai.CollectionImage;
import javax.media.jai.CollectionImageFactory;
import javax.media.jai.CollectionOp;
import javax.media.jai.RenderedOp;

/**
 * Creates a collection of rendered images from a source collection and
 * updates an earlier rendering, reusing the renderings of the sources that
 * the old and new source collections share.
 */
public class a_2 implements CollectionImageFactory {   

    /**
     * Create a collection from the source collection, the rendering hints
     * and the double[] object parameter.
     */
    public CollectionImage create(ParameterBlock pb, 
                                    RenderingHints hints) {
        return new wb((Collection)pb.getSource(0), hints,
                                (double[])pb.getObjectParameter(0));
    }
            
    /**
     * Update an old rendering for new parameters.  Returns null unless the
     * object parameters and the hints are equal and the old and new source
     * collections share at least one image.
     */
    public CollectionImage update(ParameterBlock pbv, 
             RenderingHints hintsv,
	     ParameterBlock pbw,
             RenderingHints hintsw, CollectionImage results,
             CollectionOp policy) {
        boolean opaque = RIFUtil.a;
        CollectionImage newCollection = null;
        if (pbv.getObjectParameter(0).equals(pbw.getObjectParameter(0)))
                if(opaque ? hintsv.equals(hintsw) : (hintsv == null) ? (hintsw == null) :
                                    hintsv.equals(hintsw)) {
                Collection vImages = (Collection)pbv.getSource(0);
                Collection wImages = (Collection)pbw.getSource(0);
                double[] noData = (double[])pbv.getObjectParameter(0);
                // Collect the source images that both collections contain.
                ArrayList common = new ArrayList();
                for (Iterator it = vImages.iterator(); opaque | it.hasNext();) {
                    Object image = it.next();
                    if (opaque | wImages.contains(image)) {
                        common.add(image);
                    }
                }
                // Nothing shared: no part of the old rendering can be reused.
                if (!opaque & common.size() == 0) {
                    return newCollection;
                }
                ArrayList reused;
                if (!opaque) {
                    reused = new ArrayList(common.size());
                } else 
                    reused = common;
                for (Iterator it = results.iterator(); opaque |  it.hasNext();) {
                    RenderedOp op = (RenderedOp)it.next();
                    if (opaque | common.contains(op.getSourceObject(0)))
                        reused.add(op);
                }
                newCollection = new wb(wImages, hintsw, noData);
                // Allocated but not used.
                new ArrayList(results.size() - common.size());
                // Drop the new entries for shared sources; the old renderings replace them.
                for (Iterator it = newCollection.iterator(); opaque | it.hasNext();) {
                    RenderedOp op = (RenderedOp)it.next();
                    if (opaque | common.contains(op.getSourceObject(0))) {
                        it.remove();
                    } 
                }
                for (Iterator it = reused.iterator();  opaque | it.hasNext();) {
                    newCollection.add(it.next());
                }
        }
        return newCollection;
    }

}
