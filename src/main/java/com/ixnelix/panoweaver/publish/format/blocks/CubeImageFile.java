/*
 * Builds and writes a cube panorama container, and can also read one back. The static save methods
 * fill a PanoramaConfig with six encoded faces, buildLayout places the header entries and payload
 * blocks and writes each block's offset and size into the config, and saveToFile writes the
 * entries in order. load reads entries back, walks them to collect byte ranges into the block
 * list, then dumps the blocks, a tree listing and a rewritten copy. The entries vector and
 * blockList are shared per instance, and buildLayout must run before saveToFile.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Dimension;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class CubeImageFile {
    /**
     * Top-level entries, written by writeEntries in the order they appear here.
     */
    Vector entries = new Vector();
    Box2 headerEntry;
    Box2 levelEntry;
    Box2 tileEntry;
    Box2 indexEntry;
    /**
     * Payload blocks: after buildLayout, index 0 is the extended header, 1 the standard header and
     * 2 to 7 the six faces, and buildLayout reads them back by these indices.
     */
    BlockList blockList = new BlockList();
    /**
     * Waits for the image to load, then uses half its height as the face size; a 1024-pixel-high
     * image gives 512-pixel faces.
     */
    public static void saveCube(
        Image image,
        int width,
        int height,
        File outputFile) throws Exception {
        PanoIo.waitForImage(image);
        saveCubeSized(image, width, height, image.getHeight(null) / 2, outputFile);
    }
    
    /**
     * Encodes the six faces at the given size and stores them in the config before laying out and
     * writing the file.
     */
    public static void saveCubeSized(
        Image image,
        int width,
        int height,
        int tileSize, // size of cube faces
        File outputFile) throws Exception {
        PanoIo.waitForImage(image);
        PanoramaConfig config = new PanoramaConfig(
            width, height,
            tileSize, tileSize,
            decode(""));
        byte[][] faceData = CubeTileExporter.encodeCubeFacesSized(image, tileSize);
        for (int i = 0; i < 6; i++) {
            config.setTileData(i, faceData[i]);
        }
        CubeImageFile file = new CubeImageFile();
        file.buildLayout(config);
        file.saveToFile(outputFile.getAbsolutePath());
    }

    /**
     * Copies the settings into the config, pairing each getter with the setter shown; yaw start
     * and the DPI value are cast to float. faceData must hold at least six faces.
     */
    public static void saveWithSettings(
        byte[][] faceData,
        ImageSettings settings,
        int tileSize, // size of cube face
        File outputFile,
        ProgressListener progressListener) throws Exception {
        Dimension size = settings.getSize();
        PanoramaConfig config = new PanoramaConfig(
            size.width, size.height,
            tileSize, tileSize,
            decode(""));
        config.setStartYaw(settings.getXOrigin());
        config.setEndYaw(settings.getSpanHorizontal());
        config.setStartPitch((float) settings.getYawStart());
        config.setMinPitch(settings.getPitchMin());
        config.setMaxPitch(settings.getPitchMax());
        config.setRoll(settings.getRollStart());
        config.setZoomStep(settings.getFaceCount());
        config.setYawStep(settings.getSpanVertical());
        config.setPitchStep((float) settings.getDpi());
        for (int i = 0; i < 6; i++) {
            config.setTileData(i, faceData[i]);
        }
        CubeImageFile file = new CubeImageFile();
        file.buildLayout(config);
        file.saveToFile(outputFile.getAbsolutePath());
    }

    /**
     * Same as saveCubeSized but takes faces that are already encoded.
     */
    public static void saveBlocks(
        byte[][] faceData,
        int width,
        int height,
        int faceSize,
        File outputFile) throws Exception {
        PanoramaConfig config = new PanoramaConfig(
            width, height,
            faceSize, faceSize,
            decode(""));
        for (int i = 0; i < 6; i++) {
            config.setTileData(i, faceData[i]);
        }
        CubeImageFile file = new CubeImageFile();
        file.buildLayout(config);
        file.saveToFile(outputFile.getAbsolutePath());
    }

    /**
     * Offsets are computed cumulatively: the header entries come first, then each block follows
     * the previous one, and every offset and length is written into the config before the final
     * index entry is built. The block indices 0, 1 and 2 plus i assume blockList was empty at the
     * call.
     */
    public void buildLayout(PanoramaConfig config) {
        int offset;
        int tileSize;
        int headerSize = 0,levelSize;
        entries.removeAllElements();
        headerEntry = new TileIndex2(config);
        entries.addElement(headerEntry);
        headerSize += headerEntry.getSize();
        levelEntry = new Box2(32,decode(""));
        entries.addElement(levelEntry);
        headerSize += levelEntry.getSize();
        tileEntry = new Box2(8,decode(""));
        entries.addElement(tileEntry);
        headerSize += tileEntry.getSize();
        headerSize += 24;
        // The first block starts after the header entries plus 24; if the three entries total 200
        // bytes, the extended header starts at 224.
        offset = headerSize;
        blockList.addSource(new ExtendedHeader());
        config.header.setItemValue(0, offset);
        // Records the extended header's length and moves the offset past it, so the standard
        // header starts immediately after.
        offset += (levelSize = blockList.getBlock(0).getLength());
        config.encoder.setValueAt(0, levelSize);
        blockList.addSource(new StandardHeader(config));
        config.dimensions.offsets.setItemValue(0, offset);
        offset += (levelSize = blockList.getBlock(1).getLength());
        config.dimensions.sizes.setValueAt(0, levelSize);
        // A complete config supplies faces as file paths, read only when blocks are written;
        // otherwise the in-memory bytes are stored.
        if(config.isComplete()){
            for (int i = 0; i < 6; i++) {
                blockList.addPath(config.getTileFile(i).getAbsolutePath());
            }
        }else{
            for (int i = 0; i < 6; i++) {
                blockList.addBytes(config.getTileBytes(i));
            }
        }
        // Record offset and size of each tile block
        for (int i = 0; i < 6; i++) {
            // With offset 1000 and faces of 500 and 600 bytes, face 0 starts at 1000, face 1 at
            // 1500, and the next starts at 2100.
            config.tileSet.offsets.setItemValue(i, offset);
            tileSize = blockList.getBlock(2 + i).getLength();
            config.tileSet.sizes.setValueAt(i, tileSize);
            offset += tileSize;
        }
        // Added after every offset and size has been set, so it is the last entry written.
        indexEntry = new LevelEntry(blockList);
        entries.addElement(indexEntry);
    }

    /**
     * Reads Box2 entries until the stream reports no available bytes; two type checks pick out the
     * header and index entries, and every entry is kept in order.
     */
    void readEntries(DataInputStream in) throws IOException {
        Box2 child;
        while (in.available() > 0) {
            child = Box2.read(in);
            if (child.getType().equals(decode(""))) {
                headerEntry = child;
            } else if (child.getType().equals(decode(""))) {
                indexEntry = child;
            }
            entries.addElement(child);
        }
    }
    public void writeEntries(DataOutputStream out) throws IOException {
        Box2 child;
        for (int i = 0; i < entries.size(); i++) {
            child = (Box2) entries.elementAt(i);
            child.write(out);
            // Progress grows by 7 per entry from 72; with four entries it reports 79, 86, 93 and
            // 100.
            if (TileExporter.listener != null) {
                TileExporter.listener.setProgressLevel(
                72 + 7 * (i + 1));
            }
	        // Cancellation is checked after each entry, so a cancelled write leaves a file cut off
	        // after the last complete entry.
	        if (TileExporter.cancelled) {
	            return;
	        }
        }
    }

    public void saveToFile(String path) throws IOException {
        FileOutputStream fileOut = new FileOutputStream(path);
        DataOutputStream out = new DataOutputStream(fileOut);
        writeEntries(out);
        fileOut.close();
    }

    /**
     * Prints each entry with the current indent unless its text contains the marker string, then
     * recurses into non-empty children with a longer indent.
     */
    static void printTree(Vector entries, String indent)
        throws IOException {
        Box2 child;
        for (int i = 0; i < entries.size(); i++) {
            child = (Box2) entries.elementAt(i);
            String s = child.withPrefix(indent);
            if (s.indexOf(decode("")) == -1) {
                System.out.println(s);
            }
            if (child.getChildren() != null) {
                if (child.getChildren().size() > 0) {
                    printTree(
                        child.getChildren(),
                        indent + decode(""));
                }
            }
        }
    }

    static void printTreeToFile(Vector entries, String name)
        throws IOException {
        // Redirects System.out to the file while printTree runs, then restores the previous
        // stream.
        PrintStream old = System.out;
        FileOutputStream fileOut = new FileOutputStream(name);
        System.setOut(new PrintStream(fileOut));
        printTree(entries, "");
        System.setOut(old);
        fileOut.close();
    }

    void fillOffsets() {
        collectEntries(headerEntry, blockList);
    }

    /**
     * Depth-first walk: at a node of the matching type, item i of its table child is paired with
     * entry i of its value child, or with the single shared value when the entries array is null.
     * The pair is reported to the visitor, and the walk does not go below that node. With item
     * 4096 and value 512, onPixel gets 4096, 4608 and 512, and BlockList stores offset 4096 and
     * length 512.
     */
    void collectEntries(Box2 node, PixelListener visitor) {
        TableNode content;
        EntryBlock values;
        int start,end;
        if (node.getType().equals(decode(""))) {
            content = (TableNode) node.findChild(decode(""));
            values = (EntryBlock) node.findChild(decode(""));
            for (int i = 0; i < content.count; i++) {
                start = ((values.entries != null) ? values.entries[i].value : values.value);
                end = content.items[i].value + start;
                visitor.onPixel(content.items[i].value, end, start);
            }
            return;
        }
        Vector kids = node.getChildren();
        if (kids == null){
            return;
        }
        for (int i = 0; i < kids.size(); i++) {
            // Recurse through subtree
            collectEntries((Box2) kids.elementAt(i), visitor);
        }
    }

    /**
     * Order matters: fillOffsets must create the range blocks before writeToFile loads their bytes
     * and writeFiles dumps them.
     */
    static void load(String path) throws Exception {
        FileInputStream input = new FileInputStream(path);
        DataInputStream in = new DataInputStream(input);
        CubeImageFile file = new CubeImageFile();
        file.readEntries(in);
        file.fillOffsets();
        file.blockList.writeToFile(path);
        file.blockList.writeFiles(path + decode(""));
        printTreeToFile(file.entries, path + decode(""));
        file.saveToFile(path + decode(""));
        input.close();
    }
    /**
     * XORs each character with a key chosen by its position modulo 5; the length is unchanged and
     * applying it twice restores the input.
     */
    private static String decode(String s){
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch(i % 5){
                case 0: key = 122; break;
                case 1: key = 66; break;
                case 2: key = 74; break;
                case 3: key = 122; break;
                default: key = 107; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
