/*
 * Builds a stitched result from four solid-coloured fisheye frames with the render engine, then
 * saves it through ImageSaveTask in three ways. It saves JPEG at two qualities, files read back by
 * the reader for their suffix, and a layered file whose header and total length are checked. Every
 * save goes through the save helper, which runs the task from a dialog and waits for it.
 */
package com.ixnelix.panoweaver.imageloading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.board.Camera;
import com.ixnelix.board.Orientation;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Projection;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.ViewParams;
import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.model.ImageSource;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageSaveTaskTest {

    @Test
    void savesTheStitchedResultAsImagesAndItsLayersAsALayeredFile(@TempDir Path dir) throws Exception {
        PanoramaSession.setInstance(new PanoramaSession());
        PanoramaSession session = PanoramaSession.getInstance();
        ImageSource result = session.getPreviewData();
        result.applyProjection(stitchOfFour(), 2);
        BufferedImage image = result.getImage();
        int w = image.getWidth(), h = image.getHeight();

        File good = save(new ImageSaveTask(dir.resolve("good.jpg").toFile(), image, 95));
        File poor = save(new ImageSaveTask(dir.resolve("poor.jpg").toFile(), image, 10));
        // Quality 10 must give the smaller file; the message shows both lengths if it does not.
        assertTrue(poor.length() < good.length(), poor.length() + " < " + good.length());
        for (String name : new String[] {"result.png", "result.bmp", "result.tga", "good.jpg"}) {
            // read back by the reader of the file's suffix, so a file must be in the format it names
            File file = save(new ImageSaveTask(dir.resolve(name).toFile(), image));
            // The suffix is the text after the first dot, so result.png gives png. next throws if
            // no reader is registered for that suffix.
            ImageReader reader = ImageIO.getImageReadersBySuffix(name.substring(name.indexOf('.') + 1)).next();
            reader.setInput(ImageIO.createImageInputStream(file));
            BufferedImage back = reader.read(0);
            assertEquals(w, back.getWidth(), name);
            assertEquals(h, back.getHeight(), name);
        }

        // the layered file: its header, the records of one layer per frame, then the composite
        File layered = save(new ImageSaveTask(dir.resolve("layers").toFile(), result.getLayers(), w, h));
        try (DataInputStream in = new DataInputStream(new FileInputStream(layered))) {
            // Of the 22 header bytes counted in the length check, 10 come before rows and columns
            // and 4 follow them.
            in.skipBytes(10);
            assertEquals(h, in.readInt());
            assertEquals(w, in.readInt());
            in.skipBytes(4);
            // The colour and resource sections each begin with their byte length, so skipping that
            // many bytes reaches the next section.
            int colours = in.readInt();
            in.skipBytes(colours);
            int resources = in.readInt();
            in.skipBytes(resources);
            int layers = in.readInt();
            // The next int is read and discarded. The layer count follows it and must be 4, one
            // for each frame from stitchOfFour.
            in.readInt();
            assertEquals(4, in.readShort());
            // The total is the header, three length-prefixed sections, then a composite. The
            // composite is 2 bytes plus, for each of 3 channels, 2 bytes and one byte per pixel. A
            // 300 by 150 result would add 3 * 45002 bytes.
            assertEquals(22 + 4 + colours + 4 + resources + 4 + layers + 2 + 3 * (2 + w * h), layered.length());
        }
    }

    /**
     * The dialog runs the task and join then waits for it to end, so the returned file is fully
     * written before it is read.
     */
    static File save(ImageSaveTask task) throws Exception {
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        dialog.setListener(task);
        dialog.showDialog();
        task.join();
        return task.file;
    }

    /** Four fisheye frames round the ring, each of its own colour, stitched by the render engine. */
    static Projection stitchOfFour() {
        RenderEngine engine = PanoramaSession.getInstance().getEngineInstance();
        engine.setConfig(new RenderConfig() {
            public int getType() { return 11; }
            public int getCount() { return 4; }
            public int getStartMode() { return 0; }
            public int getEndMode() { return 0; }
        });
        engine.setListener((percent, text, code) -> { });
        Vector frames = new Vector();
        Orientation lens = Orientation.createDefault();
        for (int i = 1; i <= 4; i++) {
            Camera camera = new Camera(lens);
            camera.initAngles(4, i);
            // Each 200 by 200 frame has its lens centre at the middle of the image and a radius of
            // 95, inside the frame's edge.
            camera.setOrigin(new Vec2(100, 100));
            camera.setRadius(95);
            camera.setZoom(95);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++)
                for (int x = 0; x < 200; x++)
                    image.setRGB(x, y, 0x305070 * i);
            // A copy of i is needed because the anonymous class can only capture an effectively
            // final local.
            int index = i;
            frames.add(new PanoSource() {
                public ViewParams getViewParams() { return camera; }
                public BufferedImage getImage() { return image; }
                public String getLabel() { return ""; }
                public int getCount() { return index; }
            });
        }
        return engine.renderProjection(frames, 150, 1.0);
    }
}
