package com.ixnelix.panoweaver.image;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a published file or folder in the system's browser.
 */
public class BrowserOpener {

    public static void openUrlInBrowser(String path) {
        try {
            Desktop.getDesktop().browse(new File(path).toURI());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
