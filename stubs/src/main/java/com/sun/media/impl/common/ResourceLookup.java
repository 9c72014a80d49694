/*
 * Stand-in for the Image I/O plug-in copy's message lookup base (I18N pattern; the copy
 * also calls it com.sun.media.raster.util.MessageBase and com.sun.media.b.b.d): the
 * message of a key in the named resource bundle, or the key where there is none.
 */
package com.sun.media.impl.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceLookup {

    protected static String lookup(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
