/*
 * On its own thread, reads the session's preview image, copies every pixel into one row-major ARGB
 * int array, and hands it with the listener's data to the listener's window.
 */
package com.ixnelix.panoweaver;

import java.awt.image.BufferedImage;

class SaveThread extends Thread {
    private final RenderStartListener owner;
    
    SaveThread(RenderStartListener owner) {
        this.owner = owner;
    }
    
    public void run() {            
        BufferedImage image = PanoramaSession.getInstance().getPreviewData().getImage();
        RenderStartListener.getWindow(owner).setPanoramaData(
            RenderStartListener.getData(owner),
            image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())
        );
    }
}
