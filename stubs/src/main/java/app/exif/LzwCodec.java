/*
 * Stand-in for the JPEG reader of the media-utility library copy (LLJTran-like), under the
 * names the program calls (app.exif.LzwCodec, also called app.exif.m): reads a JPEG file's
 * header up to the scan and gives its APP1 Exif segment as an f, whose entries the callers
 * read and edit; v() writes the edited segment back into the file.
 */
package app.exif;

import app.media.ByteUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class LzwCodec {

    /** An empty APP1 Exif segment: big-endian TIFF header and an empty first directory. */
    public static final byte[] md = {(byte) 0xFF, (byte) 0xE1, 0, 22, 'E', 'x', 'i', 'f', 0, 0,
        'M', 'M', 0, 42, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0};

    private final File file;
    private f info;

    public LzwCodec(File file) {
        this.file = file;
    }

    /**
     * Reads the header up to the start of the scan, keeping the first Exif segment (the
     * callers ask for the image info and the APPx segments, which is all of that).
     */
    public void a(int readUpto, boolean keepAppx) throws b_2 {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readUnsignedShort() != 0xFFD8) {
                throw new b_2(file.getPath());
            }
            for (int marker = in.readUnsignedShort(); marker != 0xFFDA && marker != 0xFFD9;
                    marker = in.readUnsignedShort()) {
                int length = in.readUnsignedShort();
                byte[] segment = new byte[2 + length];
                segment[0] = (byte) (marker >> 8);
                segment[1] = (byte) marker;
                segment[2] = (byte) (length >> 8);
                segment[3] = (byte) length;
                in.readFully(segment, 4, length - 2);
                if (marker == 0xFFE1) {
                    a(segment, 0, segment.length, false);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new b_2(e.getMessage());
        }
    }

    /** Adds an APP1 Exif segment; it becomes the image info where there is none or where replace. */
    public void a(byte[] appx, int offset, int length, boolean replace) {
        if ((replace || info == null) && length > 10 && ByteUtil.matchesAt(appx, offset + 4, "Exif")) {
            info = new f(Arrays.copyOfRange(appx, offset, offset + length), 0);
        }
    }

    /** Sets the Exif thumbnail to the given bytes of an image in the given format. */
    public void a(byte[] thumbnail, int offset, int length, String format) {
        if (info != null) {
            info.setThumbnail(Arrays.copyOfRange(thumbnail, offset, offset + length));
        }
    }

    /** The image info: the Exif segment read or added, or null where there is none. */
    public f p() {
        return info;
    }

    /**
     * Saves the edits made in the image info: the file is written again with the Exif
     * segment of the info in the place of its first one, right after the start of image.
     */
    public void v() {
        if (info == null) {
            return;
        }
        try {
            byte[] jpeg = Files.readAllBytes(file.toPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length + 1024);
            out.write(jpeg, 0, 2);
            out.write(info.toSegment());
            boolean replaced = false;
            int at = 2;
            while (at + 4 <= jpeg.length && (jpeg[at + 1] & 0xFF) != 0xDA) {
                int length = 2 + ((jpeg[at + 2] & 0xFF) << 8 | jpeg[at + 3] & 0xFF);
                if (replaced || (jpeg[at + 1] & 0xFF) != 0xE1 || !ByteUtil.matchesAt(jpeg, at + 4, "Exif")) {
                    out.write(jpeg, at, length);
                } else {
                    replaced = true;
                }
                at += length;
            }
            out.write(jpeg, at, jpeg.length - at);
            Files.write(file.toPath(), out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
