/*
 * Runs a whole publish from a fresh session that holds a 400 by 200 preview image. Every format
 * flag except thumbs is turned off. The test then checks that the file written inside a folder
 * named after the output name keeps the image's size.
 */
package com.ixnelix.panoweaver.publish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.settings.FeatureFlags;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishTaskTest {

    @Test
    void publishesTheResultIntoAFolderOfThePublishName(@TempDir Path dir) throws Exception {
        PanoramaSession.setInstance(new PanoramaSession());
        PanoramaSession session = PanoramaSession.getInstance();
        // reload is called before anything is set, so the settings below are not overwritten
        // afterwards.
        session.reload();
        session.getPreviewData().applyImage(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), 2);
        FeatureFlags formats = session.getFormatConfig();
        formats.setIncludeViewer(false);
        formats.setIncludeTiles(false);
        formats.setIncludeHtml(false);
        formats.setIncludeThumbs(true);
        session.getExportConfig().setOpenAfterPublish(false);
        // The output folder is the temporary directory, and the output name is pano.
        session.setOutputFile(dir.toFile());
        session.setOutputName("pano");

        PublishTask task = new PublishTask();
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        // The task is the dialog's listener, and showing the dialog is what starts the publish.
        dialog.setListener(task);
        dialog.showDialog();
        // join waits for the task to end, so the file is complete before it is read.
        task.join();

        // The result sits at dir/pano/pano plus the format's suffix: a folder of the output name
        // inside the output folder.
        BufferedImage published = ImageIO.read(dir.resolve("pano").resolve("pano" + PublishFormat.FORMAT_TYPE_FOUR).toFile());
        assertEquals(400, published.getWidth());
        assertEquals(200, published.getHeight());
    }
}
