package com.ixnelix.panoweaver.publish.format.blocks;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class CubeTileExporter {

    /**
     * The layout used to render and order the cube faces.
     */
    private static IndexWalker layout = CrossFaceLayout.create();

    /**
     * The size to which the encoded faces should be resized to.
     * Used for setting the size through setPendingSize.
     * If pendingSize == -1, there is no size pending.
     */
    private static int pendingSize = -1;

    /**
     * Returns whether a size is pending.
     */
    private static boolean hasPendingSize() {
        return pendingSize != -1;
    }

    /**
     * Set the size to which encoded tiles should be resized.
     */
    public static void setPendingSize(int size) {
        pendingSize = size;
    }

    /**
     * Clear the size to which encoded tiles should be resized.
     */
    private static void clearPendingSize() {
        pendingSize = -1;
    }

    private static boolean isEquirectangular(Image source) {
        int w = source.getWidth(null);
        int h = source.getHeight(null);
        return w == h * 2 && w != 0;
    }

    public static void main(String[] args) throws Exception {
        Image source = Toolkit.getDefaultToolkit().getImage(args[0]);
        int[] rgbSrc = PanoIo.toPixels(source);
        PanoIo.waitForImage(source);
        if (!isEquirectangular(source))
            throw new RuntimeException(
                    decodeText(""));
        int srcWidth = source.getWidth(null);
        int srcHeight = source.getHeight(null);

        Jimi.putImage(toImage(sampleFacePixels(rgbSrc, srcHeight, -1), srcHeight, srcHeight), args[1] + 5 + decodeText(""));
        Jimi.putImage(toImage(sampleFacePixels(rgbSrc, srcHeight, 1), srcHeight, srcHeight), args[1] + 6 + decodeText(""));

        Jimi.putImage(toImage(samplePixels(rgbSrc, srcHeight, 0), srcHeight, srcHeight), args[1] + 1 + decodeText(""));
        Jimi.putImage(toImage(samplePixels(rgbSrc, srcHeight, 1), srcHeight, srcHeight), args[1] + 2 + decodeText(""));
        Jimi.putImage(toImage(samplePixels(rgbSrc, srcHeight, 2), srcHeight, srcHeight), args[1] + 3 + decodeText(""));
        Jimi.putImage(toImage(samplePixels(rgbSrc, srcHeight, 3), srcHeight, srcHeight), args[1] + 4 + decodeText(""));

        System.exit(0);
    }

    static Image toImage(int[] pixels, int width, int height) {
        return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
    }

    static int[] sampleFace(Stitcher srcSampler, int faceEdge, int face) {
        return layout.renderFaces(srcSampler, faceEdge, face);
    }

    static int[] samplePixels(int[] rgbSrc, int faceEdge, int face) {
        return sampleFace(new EquirectSampler(rgbSrc, faceEdge * 2, faceEdge), faceEdge, face);
    }

    static int[] sampleFaceAlt(Stitcher srcSampler, int faceEdge, int face) {
        int[] cache = null;

        cache = layout.renderSphere(srcSampler, faceEdge, face);
        return cache;
    }

    static int[] sampleFacePixels(int[] rgbSrc, int faceEdge, int face) {
        return sampleFaceAlt(new EquirectSampler(rgbSrc, faceEdge * 2, faceEdge), faceEdge, face);
    }

    public static Image[] renderCubeFaces(Stitcher frameStitcher, int edge
    ) throws Exception {
        Image[] images = new Image[6];

        images[4] = toImage(sampleFaceAlt(frameStitcher, edge, -1), edge, edge);
        images[5] = toImage(sampleFaceAlt(frameStitcher, edge, 1), edge, edge);

        images[0] = toImage(sampleFace(frameStitcher, edge, 0), edge, edge);
        images[1] = toImage(sampleFace(frameStitcher, edge, 1), edge, edge);
        images[2] = toImage(sampleFace(frameStitcher, edge, 2), edge, edge);
        images[3] = toImage(sampleFace(frameStitcher, edge, 3), edge, edge);


        // 设置编码之前是否需要调整大小
        if (hasPendingSize() && pendingSize != edge) {
            images = scaleFaces(images, pendingSize);
        }
        clearPendingSize();

        images = layout.reorderFaces(images);

        return images;
    }

    public static Image[] splitCubeFaces(Image source) throws Exception {


        int[] rgbSrc = PanoIo.toPixels(source);
        PanoIo.waitForImage(source);

        if (!isEquirectangular(source)) {
            clearPendingSize();
            throw new RuntimeException(
                    decodeText(""));
        }
        int srcWidth = source.getWidth(null);
        int srcHeight = source.getHeight(null);

        Stitcher equirect = new EquirectSampler(rgbSrc, srcWidth, srcHeight);
        return renderCubeFaces(equirect, srcHeight
        );
    }

    /**
     * Splits an equirectangular image into cube faces, rescaled to the given size.
     */
    public static Image[] splitWithSize(Image source, int size
    ) throws Exception {
        setPendingSize(size);
        return splitCubeFaces(source);
    }

    /**
     * Encodes an Image with Jimi and returns the encoded image as a byte array.
     *
     * @param image Image to encode.
     * @return the encoded image as a byte array.
     */
    private static byte[] encodeImage(Image image) throws JimiException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Jimi.putImage(decodeText(""), image, baos);
        return baos.toByteArray();
    }

    private static byte[] encodePixels(int[] rgbSrc, int srcWidth, int srcHeight
    ) throws JimiException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Image source = toImage(rgbSrc, srcWidth, srcHeight);
        Jimi.putImage(decodeText(""), source, baos);
        return baos.toByteArray();
    }

    private static File saveImage(Image image, String pathString) throws JimiException {
        Jimi.putImage(image, pathString);
        return new File(pathString);
    }

    private static File savePixels(int[] rgbSrc, int srcWidth, int srcHeight, String pathString
    ) throws JimiException {
        Jimi.putImage(toImage(rgbSrc, srcWidth, srcHeight),
                pathString);
        return new File(pathString);
    }

    /**
     * Scales each image of the array in place to size x size.
     */
    private static Image[] scaleFaces(Image[] tiles, int size) {
        for (int i = 0; i < tiles.length; i++)
            tiles[i] = tiles[i].getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return tiles;
    }

    public static byte[][] encodeCubeFaces(Image source) throws Exception {
        Image[] images = splitCubeFaces(source);
        byte[][] encodedFaces = new byte[6][];
        for (int i = 0; i < encodedFaces.length; i++) {
            encodedFaces[i] = encodeImage(images[i]);
        }
        return encodedFaces;
    }

    /**
     * Splits an equirectangular image into 6 cube faces scaled to the given size
     * and writes the encoded data to an array of byte arrays.
     *
     * @param source Equirectangular image to split.
     * @param size   The size of the faces.
     * @return an array of byte arrays, containing the encoded image data.
     */
    public static byte[][] encodeCubeFacesSized(Image source, int size) throws Exception {
        setPendingSize(size);
        Image[] images = splitCubeFaces(source);
        byte[][] encodedFaces = new byte[6][];
        for (int i = 0; i < encodedFaces.length; i++) {
            encodedFaces[i] = encodeImage(images[i]);
        }
        return encodedFaces;
    }

    /**
     * Splits an equirectangular image into 6 cube faces and writes them to 6 files.
     *
     * @param source Equirectangular image to split.
     * @param prefix Path prefix of the files.
     * @return an array of 6 files, containing the image data.
     */
    public static File[] saveCubeFaces(Image source, String prefix) throws Exception {
        Image[] images = splitCubeFaces(source);
        File[] files = new File[6];
        for (int i = 0; i < files.length; i++) {
            String filename = prefix + i + decodeText("");
            files[i] = saveImage(images[i], filename);
            files[i] = new File(filename);
        }
        return files;
    }

    static void setLayout(IndexWalker layout) {
        CubeTileExporter.layout = layout;
    }

    public static void useCrossLayout() {
        setLayout(CrossFaceLayout.create());
    }

    public static void useFlatLayout() {
        setLayout(FlatFaceLayout.create());
    }

    private static String decodeText(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0, j = chars.length; i < j; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 15;
                    break;
                case 1:
                    chars[i] ^= 24;
                    break;
                case 2:
                    chars[i] ^= 58;
                    break;
                case 3:
                    chars[i] ^= 44;
                    break;
                default:
                    chars[i] ^= 22;
            }
        }
        return new String(chars);
    }
}
