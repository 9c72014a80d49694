/*
 * Stand-in for the Jimi-like copy's image loading helper: the image at a URL, read by AWT.
 */
package com.sun.app.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageLoader {

    public static Image load(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }
}
