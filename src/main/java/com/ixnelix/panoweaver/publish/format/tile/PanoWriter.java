/*
 * Writes a tiled or single-image panorama file in one call to write. It first builds every block
 * object and sums their sizes from the inside out, so each container knows its size before
 * anything is written. Image bytes are collected in entries through addEntry, and blocks refer to
 * images by the index addEntry returns. The blocks are then written in the same nesting, followed
 * by a size table and the image chunks. Progress goes to the static listener at 0, 5, 40 or 60, 95
 * and 100, and the static cancelled flag is checked between stages.
 */
package com.ixnelix.panoweaver.publish.format.tile;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.imageio.ImageIO;

public class PanoWriter {
    BufferedImage image;
    /**
     * Each element is a PayloadHeader; its position is the image index that blocks store and that
     * the size table and chunk list repeat.
     */
    Vector entries = new Vector();
    /**
     * Static, so every PanoWriter shares one listener and setProgressListener on any instance
     * replaces it for all.
     */
    public static ProgressListener progressListener;
    /**
     * Static as well; a cancel on one instance affects whichever write is running.
     */
    public static boolean cancelled;
    /**
     * Cached PanoWriter.class, used for loading the bundled resources; it is filled in on first
     * use.
     */
    static Class resourceClass;

    public void setProgressListener(ProgressListener p)
    {
        progressListener = p;
    }

    /**
     * Only sets the flag. write clears it at its start, so a cancel made before write begins is
     * lost.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Loads a bundled image resource twice: once through ImageIO to learn its width and height,
     * then as raw bytes. The raw bytes, not re-encoded, are registered as an entry with an empty
     * payload, and their index is returned.
     */
    private int addResourceEntry()
        throws Exception
    {
        Class cls;
        // resourceClass ends up as PanoWriter.class here when Block.mode is zero.
        if (Block.mode == 0)
            if (resourceClass == null)
                cls = resourceClass = PanoWriter.class;
            else
                cls = resourceClass;
        else cls = resourceClass;
        // getResourceAsStream returns null for a missing resource, and ImageIO.read then throws
        // IllegalArgumentException.
        BufferedImage image = ImageIO.read(cls.getResourceAsStream(unscramble("")));
        int w = image.getWidth(); int h = image.getHeight();
        // A second stream is opened because ImageIO.read has already consumed the first one.
        DataInputStream din = new DataInputStream(new BufferedInputStream((resourceClass == null ? (resourceClass = PanoWriter.class) : resourceClass).getResourceAsStream(unscramble(""))));

        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream(10240);
        int count;
        while (true) {
            // read returns -1 at the end of the stream, which ends the copy; the output buffer
            // starts at 10 KB and grows as needed.
            if ((count = din.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                if (Block.mode != 0) break;
                continue;
            }
            out.close();
            din.close();
            break;
        }
        byte[] data = out.toByteArray();
        // The stored size is the full byte length, which later becomes the chunk's data size and
        // feeds the offset sums.
        return addEntry(data, data.length, new byte[0], w, h);

    }

    /**
     * Encodes the image through Jimi into memory, in the format named by the decoded string. The
     * encoded bytes are registered with the image's own width and height.
     */
    private int addImageEntry(BufferedImage image, byte[] payload)
        throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Jimi.putImage(unscramble(""), image, out);

        int w = image.getWidth();
        int h = image.getHeight();
        byte[] data = out.toByteArray();
        return addEntry(data, data.length, payload, w, h);
    }

    /**
     * Appends one PayloadHeader and returns its zero-based index; the third call on a fresh
     * instance returns 2.
     */
    private int addEntry(byte[] data, int size, byte[] payload, int width, int height)
    {
        PayloadHeader ph = new PayloadHeader();

        ph.size = size;
        ph.bytes = data;
        // Every entry added here is marked compressed, so write later counts each entry as a
        // chunk.
        ph.compressed = true;
        ph.payload = payload;
        // Width and height are stored in the offset and length fields; write copies them into the
        // chunk header's width and height.
        ph.offset = width;
        ph.length = height;
        entries.add(ph);
        return entries.size() - 1;
    }

    // Scales the preview down to 800x400; format 3 also turns it gray.
    private void prepareImage(Image source, int format)
    {
        try {
            // A hint of 1 is Image.SCALE_DEFAULT.
            Image small = source.getScaledInstance(800, 400, 1);
            // Type 1 is TYPE_INT_RGB; toGrayscale needs this because it casts the raster's buffer
            // to DataBufferInt.
            this.image = new BufferedImage(small.getWidth(null), small.getHeight(null), 1);
            if (Block.mode == 0) {
                this.image.getGraphics().drawImage(small, 0, 0, null);
                if (format != 3) return;
            }
            // Any exception in this block is printed and swallowed, which leaves this.image as it
            // was before or only partly set.
            this.image = toGrayscale(this.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in place on the int pixel array and replaces each pixel with equal red, green and blue
     * taken from the weighted sum. Pure red 0xFF0000 gives (int)(0.3 × 255 + 0.5) = 77, so the
     * pixel becomes 0xFF4D4D4D, with the full alpha coming from Color.getRGB.
     */
    private BufferedImage toGrayscale(BufferedImage orig)
    {
        int temprgb;
        int gray;
        // grb caches Block.mode; when it is nonzero the method returns orig unchanged at the first
        // row.
        int grb = Block.mode;
        int width = orig.getWidth();
        int height = orig.getHeight();
        // The array is the raster's own storage, so each assignment below changes the image
        // directly.
        int[] data = ((DataBufferInt)orig.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < height; y++) {
            if (grb != 0) {
                return orig;
            }
            for (int x = 0; x < width; x++) {
                temprgb = data[x + y * width];
                // weighted luminance of the red, green and blue channels
                gray = (int) (0.3F * ((temprgb & 0xFF0000) >> 16) + 0.59F * ((temprgb & 0xFF00) >> 8) + 0.11F * (temprgb & 255) + 0.5F);
                data[x + y * width] = new Color(gray, gray, gray).getRGB();
                if (grb != 0) break;
            }
            if (grb != 0) {
                break;
            }
        }

        // Writes the same array back over the whole image.
        orig.setRGB(0, 0, width, height, data, 0, width);
        return orig;
    }

    /**
     * Builds the whole block tree before opening the output file, so a cancel before the writing
     * stage leaves no file behind. grb caches Block.mode, and the comments below follow the path
     * taken when it is zero.
     */
    public void write(TileSettings ExportSettings)
        throws Exception
    {
        int grb = Block.mode;
        // Clears a cancel left over from an earlier run.
        cancelled = false;
        // Logs the start time in the format given by the decoded pattern.
        System.out.println(unscramble("") + new SimpleDateFormat(unscramble("")).format(new Long(System.currentTimeMillis())));
        if (cancelled) return;
        if (grb == 0) {
            // The listener may be null, so each progress report is guarded.
            if (progressListener != null) {
                progressListener.setProgressLevel(0);
            }
        } else {
            progressListener.setProgressLevel(0);
        }

        // eb is the outermost block. Every container size is added into eb.size, so eb.size ends
        // up as the total length of everything before the chunk header.
        EmptyBlock eb = new EmptyBlock();
        PadBlock pb = new PadBlock();
        CountBlock cb = new CountBlock();
        int tmpSize = 0; int bCount = 0;
        PairBlock prb = new PairBlock();
        // The pair block is counted only when the settings have pairs. bCount counts the pair,
        // short-count and index blocks, so cb.count becomes 3 with pairs and 2 without.
        boolean flag = ExportSettings.hasPairs();
        if (grb == 0) {
            if (flag) {
                prb.first = 1;
                prb.second = 0;
                ++bCount;
                tmpSize += prb.size;
            }
        } else {
            tmpSize = flag ? 1 : 0;
        }

        ShortCountBlock sb = new ShortCountBlock(); sb.count = 1; ++bCount;
        tmpSize += sb.size;
        IndexBlock ib = new IndexBlock(); ib.index = 1; ++bCount;
        tmpSize += ib.size;
        // pb holds cb and its child blocks, and eb holds pb; each parent adds the children's sizes
        // to its own starting size.
        cb.count = bCount;
        pb.size += cb.size;
        pb.size += tmpSize;
        eb.size += pb.size;
        ExtendedTableBlock etb = new ExtendedTableBlock();
        etb.backgroundColor = ExportSettings.getBackgroundColor().getRGB();
        // The progress bar sits at 1/5 of the width and 9/10 of the height, is 3/5 as wide and 20
        // high. For an 800 × 600 output that is x 160, y 540 and width 480.
        etb.barX = (ExportSettings.getOutputSize().width / 5);
        etb.barY = (ExportSettings.getOutputSize().height * 9 / 10);
        etb.barWidth = (ExportSettings.getOutputSize().width * 3 / 5);
        etb.barHeight = 20;
        etb.barColor = new Color(227, 225, 86, 0).getRGB();
        etb.barBorderColor = new Color(186, 156, 128, 0).getRGB();
        // On a fresh PanoWriter the bundled resource is the first addEntry call, so its index is
        // 0.
        etb.imageIndex = addResourceEntry();
        eb.size += etb.size;
        ReservedBlock reserved = new ReservedBlock();
        RegionBlock region = new RegionBlock();
        region.width = ExportSettings.getOutputSize().width;
        region.height = ExportSettings.getOutputSize().height;
        region.red = ExportSettings.getBackgroundColor().getRed();
        // -1 lies outside the indices addEntry returns, so it refers to no entry; the same value
        // is used for the other empty image and link fields.
        region.imageIndex = -1;
        StringBlock string = new StringBlock();
        string.text = unscramble("");
        // The text is counted at two bytes per character, so 10 characters add 20 bytes.
        string.size += string.text.length() * 2;
        MarkerBlock marker = new MarkerBlock();
        AuxTableBlock auxa = new AuxTableBlock();
        auxa.count = 1;
        MatrixBlock matrix = new MatrixBlock();
        matrix.x = 0;
        matrix.y = 0;
        matrix.layer = 0;
        matrix.width = ExportSettings.getOutputSize().width;
        matrix.height = ExportSettings.getOutputSize().height;
        matrix.color = ExportSettings.getBackgroundColor().getRGB();
        int flg = ExportSettings.isTransparent() ? 1 : 0;
        if (grb == 0)
            flg = flg != 0 ? 1 : 0;
        matrix.transparent = flg;
        matrix.imageIndex = -1;
        // marker holds auxa and matrix; reserved holds region, string and marker; then reserved
        // goes into eb.
        marker.size += auxa.size;
        marker.size += matrix.size;
        reserved.size += region.size;
        reserved.size += string.size;
        reserved.size += marker.size;
        eb.size += reserved.size;
        SpacerBlock2 spacer2 = new SpacerBlock2();
        TileBlock tilelock = new TileBlock();
        tilelock.count = 1;
        PaddingBlock pad = new PaddingBlock();
        PanoramaSection panorama = new PanoramaSection();
        panorama.originX = 0;
        panorama.originY = 0;
        panorama.scale = 1;
        panorama.padding = ExportSettings.getPadding();
        panorama.visible = 1; panorama.tiltX = 0.0F;
        panorama.tiltY = 0.0F;
        panorama.minYaw = ExportSettings.getMinYaw();
        panorama.maxPitch = ExportSettings.getMaxPitch();
        panorama.minPitch = ExportSettings.getMinPitch();
        panorama.yawOffset = ExportSettings.getYawOffset();
        panorama.pitchOffset = ExportSettings.getPitchOffset();
        panorama.maxYaw = ExportSettings.getMaxYaw();
        panorama.zoomLevel = ExportSettings.getZoomLevel();
        panorama.maxZoom = ExportSettings.getMaxZoom();
        panorama.minZoom = ExportSettings.getMinZoom();
        panorama.roll = 0.0F; panorama.projection = 2; panorama.linkIndex = -1;
        panorama.previewWidth = ExportSettings.getPreview().getWidth(null);
        panorama.previewHeight = ExportSettings.getPreview().getHeight(null);
        // isTiled becomes 1 or 0, and panorama.tiled then picks the tiled or single-image path
        // below and decides whether the grid is written.
        int tiled = ExportSettings.isTiled() ? 1 : 0;
        if (grb == 0)
            tiled = tiled != 0 ? 1 : 0;
        panorama.tiled = tiled;
        panorama.previewMode = ExportSettings.getPreviewMode();
        if (cancelled) return;
        if (grb == 0) {
            if (progressListener != null) {
                progressListener.setProgressLevel(5);
            }
        } else {
            progressListener.setProgressLevel(5);
        }

        // Tiled output stores no full image, so imageIndex is -1, and a thumbnail depends on the
        // preview mode: 2 scales the preview, 3 also turns it gray, and 4 stores none.
        // Single-image output stores the whole preview as one entry and no thumbnail.
        if (grb == 0) {
            if (panorama.tiled == 1) {
                if (panorama.previewMode == 2) {
                    prepareImage(ExportSettings.getPreview(), ExportSettings.getPreviewMode());
                    panorama.thumbnailIndex = addImageEntry(this.image, new byte[0]);
                }
                if (panorama.previewMode == 3) {
                    prepareImage(ExportSettings.getPreview(), 3);
                    panorama.thumbnailIndex = addImageEntry(this.image, new byte[0]);
                }
                if (panorama.previewMode == 4)
                    panorama.thumbnailIndex = -1;
                panorama.imageIndex = -1;
                if (cancelled)
                    return;
                if (progressListener != null) {
                    progressListener.setProgressLevel(40);
                }
            } else {
                panorama.imageIndex = addImageEntry(ExportSettings.getPreview(), new byte[0]);
                panorama.thumbnailIndex = -1;
                if (cancelled)
                    return;
                if (progressListener != null) {
                    progressListener.setProgressLevel(60);
                }
            }
        } else {
            if (panorama.tiled != 0)
                return;
            progressListener.setProgressLevel(60);
        }

        panorama.overlayIndex = -1;
        PlaceholderBlock ph = new PlaceholderBlock();
        GridBlock grid = new GridBlock();
        TileSplitter tspg = null;
        if (panorama.tiled == 1) {
            tspg = new TileSplitter(ExportSettings.getPreview(), 500, ExportSettings.getYawOffset(), ExportSettings.getPitchOffset());
            grid.tileCount = tspg.tileCount;
        }
        // img is sized by grid.tileCount, which the splitter sets only for tiled output.
        ImageInfoBlock[] img = new ImageInfoBlock[grid.tileCount];
        if (cancelled)
            return;
        if (grb == 0) {
            if (progressListener != null) {
                progressListener.setProgressLevel(95);
            }
        } else {
            progressListener.setProgressLevel(95);
        }

        // Tile records are built only for tiled output; otherwise ph stays out of pad, and the
        // write stage below skips the grid.
        if (grb != 0 || panorama.tiled == 1) {
            tilesDone: {
                for (int i = grb == 0 ? 0 : panorama.tiled; i < grid.tileCount; i++) {
                    img[i] = new ImageInfoBlock();
                    Tile t = tspg.getTile(i);
                    img[i].x = t.x;
                    img[i].y = t.y;
                    img[i].width = t.width;
                    img[i].height = t.height;
                    // Each tile's bytes become an entry with the tile's width and height, and img
                    // keeps its position and entry index.
                    img[i].imageIndex = addEntry(t.data, t.size, new byte[0], t.width, t.height);
                    if (grb != 0) break tilesDone;
                }
                // Each tile record is counted as 44 bytes, so 12 tiles add 528. This must match
                // what the per-tile write loop emits.
                ph.size += grid.tileCount * 44;
                ph.size += grid.size;
            }
            // ph holds the grid and every tile record and goes into pad, together with the name
            // and panorama blocks.
            pad.size += ph.size;
        }
        NameBlock name = new NameBlock();
        name.name = unscramble("");
        // Two bytes per character, as with the string block.
        name.size += name.name.length() * 2;
        pad.size += name.size;
        pad.size += panorama.size;
        // spacer2 holds pad and tilelock and goes into eb.
        spacer2.size += pad.size;
        spacer2.size += tilelock.size;
        eb.size += spacer2.size;
        SpacerBlock spacer = new SpacerBlock();
        TableBlock table = new TableBlock();
        // The count is taken after the last addEntry call, so every image gets a size record: the
        // resource, the thumbnail or full preview, and the tiles.
        table.count = entries.size();
        SizeBlock[] sizes = new SizeBlock[table.count];
        sizesDone: {
            for (int i = 0; i < table.count; i++) {
                sizes[i] = new SizeBlock();
                sizes[i].index = i;
                // The data size is the entry's byte count: the encoded length for images and the
                // tile's own size for tiles.
                sizes[i].dataSize = ((PayloadHeader)entries.elementAt(i)).size;
                if (grb != 0) break sizesDone;
            }
            spacer.size += table.size;
            // Each size record is counted as 20 bytes, so 5 entries add 100 to spacer.
            spacer.size += table.count * 20;
            eb.size += spacer.size;
        }
        HeaderBlock header = new HeaderBlock();
        int compressed = 0;
        int chunkCount;
        int entry = 0;
        // Counts the entries marked compressed. addEntry marks every entry, so compressed equals
        // table.count and chunks gets one slot per entry.
        while (true) {
            if (entry < table.count) {
                chunkCount = ((PayloadHeader)entries.elementAt(entry)).compressed ? 1 : 0;
                if (grb != 0) break;
                if (chunkCount != 0) ++compressed;
                entry++;
                continue;
            }
            chunkCount = compressed;
            break;
        }
        ChunkHeaderBlock[] chunks = new ChunkHeaderBlock[chunkCount];
        int len = 0;
        int pos = 0;
        chunksDone: {
            // Copies each entry's payload, dimensions and byte count into its chunk header, and
            // grows the chunk's size by the data length.
            while (pos < compressed) {
                chunks[pos] = new ChunkHeaderBlock();
                // Chunk i is taken from entry i; this works because every entry is compressed, so
                // chunk and entry indices line up.
                chunks[pos].payload = ((PayloadHeader)entries.elementAt(pos)).payload;
                chunks[pos].width = ((PayloadHeader)entries.elementAt(pos)).offset;
                chunks[pos].height = ((PayloadHeader)entries.elementAt(pos)).length;
                chunks[pos].dataSize = ((PayloadHeader)entries.elementAt(pos)).size;
                chunks[pos].size += chunks[pos].dataSize;
                len += chunks[pos].dataSize;
                pos++;
                if (grb != 0) break chunksDone;
            }
            // pos goes back to 0 for the offset pass.
            pos = 0;
        }
        offsetsDone: {
            while (pos < table.count) {
                // Offsets are cumulative: entry i starts at eb.size plus the chunk header's
                // starting size plus all earlier chunk sizes. With chunk sizes 300 and 500, entry
                // 1 gets 300 more than entry 0. The pass indexes chunks by table.count, which
                // relies on chunks having one slot per entry.
                sizes[pos].offset += eb.size + header.size;
                // After the loop header.size covers the chunk header and all chunks.
                header.size += chunks[pos].size;
                pos++;
                if (grb != 0) break offsetsDone;
            }
            // Logs the total file length computed from the sizes.
            System.out.println(unscramble("") + (eb.size + header.size));
        }
        // The output order mirrors the size sums: each block goes out as its size, its data bytes,
        // then its fields, all encoded by ByteConverter.toBytes.
        FileOutputStream out = new FileOutputStream(ExportSettings.getOutputName());
        DataOutputStream dout = new DataOutputStream(out);
        dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(eb.size));
        dout.write(eb.data);
        dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(pb.size));
        dout.write(pb.data);
        dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(cb.size));
        dout.write(cb.data);
        dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(cb.count));
        // hasPairs is asked a second time, so it must give the same answer as before or the
        // written pair block will not match bCount and the summed sizes.
        int k = ExportSettings.hasPairs() ? 1 : 0;
        if (grb == 0) {
            if (k != 0) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(prb.size));
                dout.write(prb.data);
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(prb.first));
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(prb.second));
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sb.size));
            dout.write(sb.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sb.count));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(ib.size));
            dout.write(ib.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(ib.index));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.size));
            dout.write(etb.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.backgroundColor));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barX));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barY));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barWidth));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barHeight));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barColor));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.barBorderColor));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.imageIndex));
            // k returns to 0, so the reserved loop starts at the first element.
            k = 0;
        }
        etbDone: {
            // Each block's reserved array is written element by element right after that block's
            // fields; the same pattern follows for region, auxa, matrix, tilelock, panorama, the
            // grid, each tile record and each chunk.
            for (int i = k; i < etb.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(etb.reserved[i]));
                if (grb != 0) break etbDone;
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(reserved.size));
            dout.write(reserved.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.size));
            dout.write(region.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.width));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.height));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.red));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.imageIndex));
        }
        regionDone: {
            for (int i = 0; i < region.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(region.reserved[i]));
                if (grb != 0) break regionDone;
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(string.size));
            dout.write(string.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(string.text));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(marker.size));
            dout.write(marker.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(auxa.size));
            dout.write(auxa.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(auxa.count));
        }
        auxDone: {
            for (int i = 0; i < auxa.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(auxa.reserved[i]));
                if (grb != 0) break auxDone;
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.size));
            dout.write(matrix.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.x));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.y));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.layer));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.width));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.height));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.color));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.transparent));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.imageIndex));
        }
        matrixDone: {
            for (int i = 0; i < matrix.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(matrix.reserved[i]));
                if (grb != 0) break matrixDone;
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(spacer2.size));
            dout.write(spacer2.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(tilelock.size));
            dout.write(tilelock.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(tilelock.count));
        }
        tileDone: {
            for (int i = 0; i < tilelock.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(tilelock.reserved[i]));
                if (grb != 0) break tileDone;
            }
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(pad.size));
            dout.write(pad.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.size));
            dout.write(panorama.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.originX));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.originY));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.scale));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.padding));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.visible));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.tiltX));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.tiltY));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.minYaw));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.maxPitch));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.minPitch));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.yawOffset));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.pitchOffset));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.maxYaw));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.zoomLevel));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.maxZoom));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.minZoom));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.roll));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.projection));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.linkIndex));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.previewWidth));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.previewHeight));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.tiled));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.previewMode));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.imageIndex));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.thumbnailIndex));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.overlayIndex));
        }
        // row is reused below as the index for the table's reserved values and then for the size
        // records.
        int row = 0;
        panoramaDone: {
            for (int i = 0; i < panorama.reserved.length; i++) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(panorama.reserved[i]));
                if (grb != 0) break panoramaDone;
            }
            if (grb != 0) {
                row = panorama.tiled;
                break panoramaDone;
            }
            // The grid and the per-tile records are written only for tiled output, matching the ph
            // size that was added to pad earlier.
            if (panorama.tiled == 1) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(ph.size));
                dout.write(ph.data);
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(grid.size));
                dout.write(grid.data);
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(grid.tileCount));
                for (int i = 0; i < grid.reserved.length; i++) {
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(grid.reserved[i]));
                }
                // One record per tile in index order: size, data, position, dimensions, entry
                // index and reserved values.
                for (int j = 0; j < grid.tileCount; j++) {
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].size));
                    dout.write(img[j].data);
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].x));
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].y));
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].width));
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].height));
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].imageIndex));
                    for (int i = 0; i < img[j].reserved.length; i++) {
                        dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(img[j].reserved[i]));
                    }
                }
            }
            // The name block, the spacer and the table header follow; row is still 0 here, so the
            // table's reserved loop starts at the first element.
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(name.size));
            dout.write(name.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(name.name));
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(spacer.size));
            dout.write(spacer.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(table.size));
            dout.write(table.data);
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(table.count));
        }
        tableDone: {
            while (row < table.reserved.length) {
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(table.reserved[row]));
                row++;
                if (grb != 0) break tableDone;
            }
            // row is reset for the size-record loop.
            row = 0;
        }
        sizesWritten: {
            while (row < table.count) {
                // One record per entry: its index, the offset computed above and its data size.
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sizes[row].size));
                dout.write(sizes[row].data);
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sizes[row].index));
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sizes[row].offset));
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(sizes[row].dataSize));
                row++;
                if (grb != 0) break sizesWritten;
            }
            // The chunk header comes after the size table; the offsets were measured from eb.size
            // to point past it.
            dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(header.size));
            dout.write(header.data);
        }

        boolean stop;
        int chunk = 0;
        while (true) {
            if (chunk < compressed) {
                // Chunks follow in entry order, each as header fields, payload, width, height,
                // data size and reserved values, then the entry's raw bytes.
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(chunks[chunk].size));
                dout.write(chunks[chunk].data);
                dout.write(chunks[chunk].payload);
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(chunks[chunk].width));
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(chunks[chunk].height));
                dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(chunks[chunk].dataSize));
                stop = false;
                if (grb != 0) break;
                for (int i = 0; i < chunks[chunk].reserved.length; i++) {
                    dout.write(com.ixnelix.panoweaver.image.ByteConverter.toBytes(chunks[chunk].reserved[i]));
                }
                dout.write(((PayloadHeader)entries.elementAt(chunk)).bytes);
                chunk++;
                continue;
            }
            // Logs the number of bytes written, which can be checked against the total logged
            // earlier.
            System.out.println(unscramble("") + dout.size());
            // Closing the FileOutputStream directly is enough here, because DataOutputStream adds
            // no buffer of its own.
            out.close();
            // A cancel during writing still leaves a complete file; it only skips the final
            // progress report and the end-time log.
            stop = cancelled;
            break;
        }
        if (stop) {
            return;
        }
        if (grb == 0) {
            if (progressListener != null) {
                progressListener.setProgressLevel(100);
            }
        } else {
            progressListener.setProgressLevel(100);
        }
        System.out.println(unscramble("") + new SimpleDateFormat(unscramble("")).format(new Long(System.currentTimeMillis())));
    }

    /**
     * Reads the image named by args[0] as the preview and writes with default TileSettings; any
     * error is printed.
     */
    public static void main(String[] args)
    {
        try {
            PanoWriter ti = new PanoWriter();
            TileSettings exportSettings = new TileSettings();
            exportSettings.setPreview(ImageIO.read(new File(args[0])));
            ti.write(exportSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into a NoClassDefFoundError with the
     * original as its cause; rethrow throws the result without a checked declaration.
     */
    static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            try {
                throw new NoClassDefFoundError().initCause(classnotfoundexception);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        } catch (Throwable throwable1) {
            throw rethrow(throwable1);
        }
    }

    // XOR-decodes a string with a rolling five-value key.
    private static String unscramble(String s) {
        char ac[] = s.toCharArray();
        int k = ac.length;
        // An empty string returns at once. A one-character string skips the first end check and is
        // still XORed once before the check ends the loop.
        boolean flag = k != 1;
        int j = 0;
        do {
            if (flag) {
                if (j >= k)
                    return new String(ac);
                flag = false;
            }
            // The key repeats every five characters: positions 0, 5 and so on use 19, then 74, 8
            // and 30, and position 4 uses 31.
            ac[j] = (char)(ac[j] ^ (j % 5 != 0 ? (j % 5 != 1 ? (j % 5 != 2 ? (j % 5 != 3 ? 31 : 30) : 8) : 74) : 19));
            j++;
            flag = true;
        } while(true);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(t) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
