/*
 * Stand-in for JAI's javax.media.jai.CollectionImage: a collection of images.
 */
package javax.media.jai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Unlike JAI's CollectionImage, this stub neither extends ImageJAI nor implements Collection.
 */
public abstract class CollectionImage {

    protected Collection imageCollection = new ArrayList();

    public boolean add(Object o) {
        return imageCollection.add(o);
    }

    public Iterator iterator() {
        return imageCollection.iterator();
    }

    public int size() {
        return imageCollection.size();
    }
}
