package com.ixnelix.panoweaver.encoder.pano;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportDemoTest {

    @Test
    void theMainWritesThreeImagesAsLayersOfA640By480File(@TempDir Path dir) throws Exception {
        String[] args = {dir.resolve("layers").toString(), "", "", ""};
        for (int i = 1; i <= 3; i++) {
            args[i] = dir.resolve(i + ".png").toString();
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", new File(args[i]));
        }
        // the main ends the program, so it runs in a program of its own
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), ExportDemo.class.getName(), args[0], args[1], args[2], args[3]);
        assertEquals(0, builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());

        // the header after its (hidden) signature: version, reserved, channels, rows, columns, depth, mode
        try (DataInputStream in = new DataInputStream(new FileInputStream(args[0]))) {
            assertEquals(1, in.readShort());
            in.skipBytes(6);
            assertEquals(3, in.readShort());
            assertEquals(480, in.readInt());
            assertEquals(640, in.readInt());
            assertEquals(8, in.readShort());
            assertEquals(3, in.readShort());
            // no colour table, no resources; the layer section's and the layer list's lengths, then the layer count
            assertEquals(0, in.readInt());
            assertEquals(0, in.readInt());
            in.skipBytes(8);
            assertEquals(3, in.readShort());
        }
    }
}
