/*
 * Builds BufferedImages around caller-supplied pixel arrays, waits for AWT images to finish
 * loading, and writes images through the first ImageIO writer matched by suffix. Each create
 * method wraps the given arrays in a DataBuffer, pairs it with a sample model that fixes where
 * each sample sits and a color model that interprets it, and returns an image sharing those
 * arrays, so later writes to them show in the image. The writers take their suffix from
 * writerSuffixes, filled once at class load. Several methods branch on the shared
 * ImageTransforms.guardFlag.
 */
package com.ixnelix.imaging;

import com.sun.media.a.b.d.yf;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferFloat;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * 图像处理公共函数与便捷入口。
 * <p>
 * 类内封装多种 {@link ColorModel} 场景的构建、字节/整型数据写入以及常用写出逻辑。
 * </p>
 *
 * <pre>
 *     int[] pixels = new int[width * height];
 *     BufferedImage image = ImageUtils.createFromIntArray(pixels, width, height, true, BufferedImage.TYPE_INT_ARGB);
 * </pre>
 */
public class ImageUtils {

    /**
     * Slot 0 supplies the suffix for both compressed writers and slot 1 for writeFileDefault; the
     * file writers use a non-empty slot in place of the output file's extension.
     */
    private static String[] writerSuffixes = {"", ""};

    static {
        // Runs after the array initializer, replacing both initial entries with decoded, interned
        // strings.
        char chars[] = buildString("");
        String s = (new String(chars)).intern();
        writerSuffixes[0] = s;
        char chars2[] = buildString("");
        String s2 = (new String(chars2)).intern();
        writerSuffixes[1] = s2;
    }

    private ImageUtils() {
    }

    /**
     * 根据像素数据创建 {@link BufferedImage}。
     *
     * @param data         整型像素数组
     * @param width        目标宽度
     * @param height       目标高度
     * @param alpha        是否预乘 Alpha
     * @param imgType      目标颜色模型类型常量
     * @return 根据数据创建的 {@link BufferedImage}
     * @throws Exception 根据透明度或类型无法构建图像时抛出
     */
 	public static BufferedImage createFromIntArray(int data[], int width, int height, boolean alpha, int imgType) throws Exception {
        ColorSpace colorSpace = ColorSpace.getInstance(1000);
        ColorModel model = null;
        try {
            // The switch only chooses masks: the two 24-bit types have no alpha mask and swap red
            // and blue positions, while both ARGB types share one 32-bit layout; premultiplication
            // follows the alpha argument alone for every type.
            switch(imgType) {
                case BufferedImage.TYPE_INT_RGB:
                    model = new DirectColorModel(colorSpace, 24, 0xff0000, 0xff00, 0xff, 0, alpha, DataBuffer.TYPE_INT);
                    break;
                case BufferedImage.TYPE_INT_ARGB:
                    // Example: pixel 0xFF112233 reads as alpha 0xFF, red 0x11, green 0x22, blue
                    // 0x33.
                    model = new DirectColorModel(colorSpace, 32, 0xff000000, 0xff0000, 0xff00, 0xff, alpha, DataBuffer.TYPE_INT);
                    break;
                case BufferedImage.TYPE_INT_ARGB_PRE:
                    model = new DirectColorModel(colorSpace, 32, 0xff000000, 0xff0000, 0xff00, 0xff, alpha, DataBuffer.TYPE_INT);
                    break;
                case BufferedImage.TYPE_INT_BGR:
                    model = new DirectColorModel(colorSpace, 24, 0xff, 0xff00, 0xff0000, 0, alpha, DataBuffer.TYPE_INT);
                    break;
            }
            // Any other imgType leaves model null, so this call throws NullPointerException, which
            // the catch passes on unchanged.
            SampleModel sampleModel = model.createCompatibleSampleModel(width, height);
            // The raster wraps data itself, which must hold at least width × height ints, one
            // packed pixel each in row order.
            WritableRaster buffer = Raster.createWritableRaster(sampleModel,
                                                new DataBufferInt(data, data.length),
                                                new Point(0,0));

            // alpha is passed again as the image's premultiplied flag so image and color model
            // agree.
            BufferedImage image = new BufferedImage(model, (WritableRaster)buffer, alpha, null);
            return image;
        } catch(Exception err) {
            throw err;
        }
    }

    /**
     * 根据像素交错的字节数据创建图像。
     *
     * @param data         像素字节数据
     * @param bandOffsets  每个波段的偏移
     * @param pixelStride  像素步幅
     * @param width        宽
     * @param height       高
     * @return 构建完成的 {@link BufferedImage}
     */
    public static BufferedImage createFromBytes(byte[] data, int[] bandOffsets, int pixelStride, int width, int height) {
        BufferedImage image = null;
        // Null data returns null only while guardFlag is clear; with it set, data.length throws
        // NullPointerException. Each create method below opens with the same check.
        if(!ImageTransforms.guardFlag && data == null)
            return image;
        DataBufferByte dataBuffer = new DataBufferByte(data, data.length);
        // Samples are interleaved: a row spans width × pixelStride elements and band b of pixel
        // (x, y) sits at y·width·pixelStride + x·pixelStride + bandOffsets[b]; with width 4,
        // stride 3 and offsets {0, 1, 2}, band 1 of (1, 2) is at 24 + 3 + 1 = 28.
        PixelInterleavedSampleModel sampleModel =
                    new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE,
                                                    width,
                                                    height,
                                                    pixelStride,
                                                    width * pixelStride,
                                                    bandOffsets);
        Point origin = new Point(0,0);
        WritableRaster buffer = Raster.createWritableRaster(
                                            sampleModel,
                                            dataBuffer,
                                            origin);
        ColorSpace colorSpace = ColorSpace.getInstance(1000);
        // The model is opaque with no alpha, so bandOffsets must give exactly as many bands as the
        // color space has components, or the BufferedImage constructor rejects the raster.
        ColorModel model = new ComponentColorModel(
                                        colorSpace,
                                        false,
                                        false,
                                        Transparency.OPAQUE,
                                        DataBuffer.TYPE_BYTE);
        image = new BufferedImage(model, buffer, false, null);
        return image;
    }

    /**
     * 根据像素交错的整型数据创建图像。
     *
     * @param data         像素整型数据
     * @param bandOffsets  每个波段的偏移
     * @param pixelStride  像素步幅
     * @param width        宽
     * @param height       高
     * @return 构建完成的 {@link BufferedImage}
     */
    public static BufferedImage createFromInts(int[] data, int[] bandOffsets, int pixelStride, int width, int height) {
        BufferedImage image = null;
        if(!ImageTransforms.guardFlag && data == null)
            return image;
        DataBufferInt dataBuffer = new DataBufferInt(data, data.length);
        // Same layout as createFromBytes, but each sample fills a whole int, so stride and offsets
        // count ints.
        PixelInterleavedSampleModel sampleModel =
                    new PixelInterleavedSampleModel(DataBuffer.TYPE_INT,
                                                    width,
                                                    height,
                                                    pixelStride,
                                                    width * pixelStride,
                                                    bandOffsets);
        Point origin = new Point(0,0);
        WritableRaster buffer = Raster.createWritableRaster(sampleModel, dataBuffer, origin);
        ColorSpace colorSpace = ColorSpace.getInstance(1000);
        // Each int is one component here, not a packed pixel as in createFromIntArray.
        ColorModel model = new ComponentColorModel(
                                        colorSpace,
                                        false,
                                        false,
                                        Transparency.OPAQUE,
                                        DataBuffer.TYPE_INT);
        image = new BufferedImage(model, buffer, false, null);
        return image;
    }

    /**
     * 由字节 Banded 数据构建指定尺寸的图像。
     *
     * @param data           Banded 字节数据
     * @param width          图像宽
     * @param height         图像高
     * @return               构建完成的 {@link BufferedImage}
     */
    public static BufferedImage createBandedByteImage(byte[][] data, int width, int height) {
        BufferedImage image = null;
        if(!ImageTransforms.guardFlag && data == null)
            return image;
        // Each inner array is one band in row order, so sample (x, y) of band b is data[b][y·width
        // + x]; an empty outer array fails at data[0].
        DataBufferByte dataBuffer = new DataBufferByte(data, data.length * data[0].length);
        BandedSampleModel sampleModel =
                    new BandedSampleModel(DataBuffer.TYPE_BYTE, width, height, data.length);
        Point  origin = new Point(0,0);
        WritableRaster buffer = Raster.createWritableRaster(sampleModel, dataBuffer, origin);
        ColorSpace colorSpace = ColorSpace.getInstance(1000);
        ColorModel model = new ComponentColorModel(
                                        colorSpace,
                                        false,
                                        false,
                                        Transparency.OPAQUE,
                                        DataBuffer.TYPE_BYTE);
        image = new BufferedImage(model, buffer, false, null);
        return image;
    }

    /**
     * 由短整型 Banded 数据构建图像。
     *
     * @param data  Banded short[][] 数据
     * @param width 图像宽
     * @param height 图像高
     * @return 构建完成的 {@link BufferedImage}
     */
	public static BufferedImage createBandedShortImage(short[][] data, int width, int height){
    	BufferedImage image = null;
    	if(!ImageTransforms.guardFlag && data == null)
    		return image;
	    // Samples are 16-bit and read as unsigned, so 0xFFFF means 65535.
	    DataBufferUShort dataBuffer = new DataBufferUShort(data, data.length * data[0].length);
	    BandedSampleModel sampleModel =
            		new BandedSampleModel(DataBuffer.TYPE_USHORT, width, height, data.length);
	    Point  origin = new Point(0,0);
	    WritableRaster buffer = Raster.createWritableRaster(sampleModel, dataBuffer, origin);
	    ColorSpace colorSpace = ColorSpace.getInstance(1000);
	    ColorModel model = new ComponentColorModel(
	    								colorSpace,
	    								false,
	    								false,
	    								Transparency.OPAQUE,
	    								DataBuffer.TYPE_USHORT);
	    image = new BufferedImage(model, (WritableRaster) buffer, false, null);
	    return image;
	}

    /**
     * 由浮点型 Banded 数据构建图像。
     *
     * @param data Banded float[][] 数组
     * @param width 宽
     * @param height 高
     * @return 构建完成的 {@link BufferedImage}
     */
	public static BufferedImage createBandedFloatImage(float[][] data, int width, int height){
    	BufferedImage image = null;
    	if(!ImageTransforms.guardFlag && data == null)
    		return image;
	    // Same banded layout as createBandedByteImage, with one float per sample.
	    DataBufferFloat dataBuffer = new DataBufferFloat(data, data.length * data[0].length);
	    BandedSampleModel sampleModel =
            		new BandedSampleModel(DataBuffer.TYPE_FLOAT, width, height, data.length);
	    Point  origin = new Point(0,0);
	    WritableRaster buffer = Raster.createWritableRaster(sampleModel, dataBuffer, origin);
	    ColorSpace colorSpace = ColorSpace.getInstance(1000);
	    ColorModel model = new ComponentColorModel(
	    								colorSpace,
	    								false,
	    								false,
	    								Transparency.OPAQUE,
	    								DataBuffer.TYPE_FLOAT);
	    image = new BufferedImage(model, (WritableRaster) buffer, false, null);
	    return image;
	}

    /**
     * 通过 URL 加载图像并等待加载完成。
     *
     * @param src 图像资源 URL
     * @return 加载完成的 {@link Image}
     */
	public static Image loadImage(URL src) {
    	// Toolkit.getImage returns before loading finishes; waiting here ensures the caller gets
    	// an image with size and pixels available.
    	Image img = Toolkit.getDefaultToolkit().getImage(src);
    	waitForImage(img);
    	return img;
	}

    /**
     * 等待 AWT 图像加载完毕。
     *
     * @param image 需要等待的图像
     */
    public static final void waitForImage(Image image) {
        // MediaTracker requires a Component; PlaceholderComponent provides one that is never
        // shown.
        MediaTracker mt = new MediaTracker(new PlaceholderComponent());
        try {
            mt.addImage(image, 0);
            // An interrupt ends the wait early, prints the stack trace and returns normally with
            // the image possibly incomplete; finally unregisters the image either way.
            mt.waitForAll();
        } catch(InterruptedException ie) {
            ie.printStackTrace();
        } finally {
        	mt.removeImage(image);
        }
    }

	/**
	 * 按指定质量导出压缩后的图片文件。
	 *
	 * @param dir 输出文件
	 * @param src 需要写出的图像
	 * @param quality 压缩质量 (0-100)
	 * @param listener 写出进度监听器
	 * @throws FileNotFoundException 目标文件无法创建时抛出
	 * @throws IOException 写入过程中发生异常时抛出
	 */
    public static void writeCompressedFile(File dir, BufferedImage src, int quality, IIOWriteProgressListener listener)
                                                            throws FileNotFoundException, IOException {
        // Without a slot value the suffix is the text after the last dot: photo.jpg gives jpg, and
        // a name with no dot gives the whole name because lastIndexOf returns -1.
        String suffix = writerSuffixes[0].length() > 0 ? writerSuffixes[0] : dir.getName().substring(dir.getName().lastIndexOf('.') + 1);
        Iterator writers = ImageIO.getImageWritersBySuffix(suffix);
        // Only the first matching writer is used; with none, the method returns without creating
        // the file.
        if(writers.hasNext()) {
            ImageOutputStream ios = new FileImageOutputStream(dir);
            ImageWriter writer = (ImageWriter)writers.next();
            ImageWriteParam iwp = writer.getDefaultWriteParam();
            // MODE_EXPLICIT is required before a quality can be set; a writer that cannot compress
            // throws UnsupportedOperationException here.
            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Maps 0–100 onto 0.0–1.0, e.g. 75 becomes 0.75; results outside 0.0–1.0 make
            // setCompressionQuality throw IllegalArgumentException.
            float fq = (float)quality/(float)100;
            iwp.setCompressionQuality(fq);
            writer.setOutput(ios);
            writer.addIIOWriteProgressListener(listener);
            // The image is written with no thumbnails and no metadata.
            writer.write(null, new IIOImage((BufferedImage)src, null, null), iwp);
            writer.dispose();
            ios.flush();
            ios.close();
        }
    }

	/**
	 * 将压缩后的图片写入输出流，写完后关闭该输出流。
	 *
	 * @param os 输出流
	 * @param src 需要写出的图像
	 * @param quality 压缩质量 (0-100)
	 * @param listener 写出进度监听器
	 * @throws IOException 写入过程中发生异常时抛出
	 */
    public static void writeCompressedStream(OutputStream os, BufferedImage src, int quality, IIOWriteProgressListener listener)
            throws IOException {
    	ImageOutputStream ios = ImageIO.createImageOutputStream(os);
    	// Unlike the file writers there is no fallback to an extension; slot 0 alone picks the
    	// writer.
    	Iterator writers = ImageIO.getImageWritersBySuffix(writerSuffixes[0]);
    	// 标志置位时不取下一个元素，而是直接把迭代器本身转换为写出器
    	Object found = writers;
    	if(!ImageTransforms.guardFlag) {
    		// With no writer the method returns before writing and leaves os open.
    		if(!writers.hasNext())
    			return;
    		found = writers.next();
    	}
    	ImageWriter writer = (ImageWriter) found;
    	ImageWriteParam iwp = writer.getDefaultWriteParam();
    	iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    	float fq = (float)quality/(float)100;
    	iwp.setCompressionQuality(fq);
    	writer.setOutput(ios);
    	writer.addIIOWriteProgressListener(listener);
    	writer.write(null, new IIOImage((BufferedImage)src, null, null), iwp);
    	writer.dispose();
    	// Closing ios pushes its cached bytes into os without closing os; only then is os flushed
    	// and closed, which also ends the caller's stream.
    	ios.close();
    	os.flush();
    	os.close();
    }

	/**
	 * 使用自定义写参数将图像写出到文件。
	 *
	 * @param dir 输出文件
	 * @param src 需要写出的图像
	 * @param listener 写出进度监听器
	 * @throws FileNotFoundException 目标文件无法创建时抛出
	 * @throws IOException 写入过程中发生异常时抛出
	 */
    public static void writeFileDefault(File dir, BufferedImage src, IIOWriteProgressListener listener)
            throws FileNotFoundException, IOException {
        // Same suffix rule as writeCompressedFile, taken from slot 1.
        String suffix = writerSuffixes[1].length() > 0 ? writerSuffixes[1] : dir.getName().substring(dir.getName().lastIndexOf('.') + 1);
        Iterator writers = ImageIO.getImageWritersBySuffix(suffix);
        if(writers.hasNext()) {
            ImageOutputStream ios = new FileImageOutputStream(dir);
            ImageWriter writer = (ImageWriter)writers.next();
            // When slot 1 has no text the writer's default parameters are used, so no explicit
            // compression mode or quality is set.
            ImageWriteParam iwp = writerSuffixes[1].length() > 0 ? new yf(null) : writer.getDefaultWriteParam();
            writer.setOutput((ImageOutputStream) ios);
            writer.addIIOWriteProgressListener(listener);
            writer.write(null, new IIOImage((BufferedImage)src, null, null), iwp);
            writer.dispose();
            ios.flush();
            ios.close();
        }
    }

	/**
	 * 等待指定组件追踪的图像 ID 加载完成。
	 *
	 * @param comp 在该组件上参与绘制的图像容器
	 * @param image 等待加载的图像
	 */
    public static void waitForImageId(Component comp, Image image) {
        // Unlike waitForImage, this tracks on the caller's component, waits only for ID 0 and
        // leaves the image registered; an interrupt prints the stack trace and returns.
        MediaTracker mt = new MediaTracker(comp);
        try {
            mt.addImage(image, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按位置循环异或解码字符串。
     */
    private static char[] buildString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while(i < chars.length) {
            // Each character is XORed in place with a key chosen by index modulo five, e.g. index
            // 3 uses 0x7c; callers wrap the array in an interned String.
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 0x42 : i % 5 == 1 ? 0x7e : i % 5 == 2 ? 0x40 : i % 5 == 3 ? 0x7c : 0x59));
            i++;
        }
        return chars;
    }
}
