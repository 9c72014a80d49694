/*
 * Checks that the reset button of the output settings panel fills the viewer width and height
 * fields from the session's preview image, here a 1400 by 700 image applied to a fresh session in
 * one mode.
 */
package com.ixnelix.panoweaver.publish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.panoweaver.PanoramaSession;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class OutputSettingsPanelTest {

    @Test
    void resetSizesTheViewerOfAnImportedPanoramaByItsImage() {
        // The panel is given no session, so what it shows comes from the shared instance, which is
        // replaced first.
        PanoramaSession.setInstance(new PanoramaSession());
        PanoramaSession session = PanoramaSession.getInstance();
        session.setMode(PanoramaSession.MODE_60);
        session.getPreviewData().applyImage(new BufferedImage(1400, 700, BufferedImage.TYPE_INT_RGB), 2);
        OutputSettingsPanel panel = new OutputSettingsPanel();
        panel.resetButton.doClick();

        // a 1400 pixel wide image gives a 400 pixel viewer, as the automatic size does
        assertEquals("400", panel.widthField.getText());
        // The height follows the width at 300 for the 400-pixel viewer.
        assertEquals("300", panel.heightField.getText());
    }
}
