/*
 * Finds an ImageIO reader for a file by its extension, then uses it to read the whole image, the
 * first thumbnail or the native metadata tree. findReader opens the input stream, binds it to the
 * chosen reader and returns that reader. readThumbnail, readWithListener and main start from
 * findReader, and getMetadataTree expects a reader already bound this way. Reader choice and null
 * handling read the shared static ImageTransforms.guardFlag, so results depend on how other
 * imaging calls have left that flag.
 */
package com.ixnelix.imaging;

import com.ixnelix.util.FileUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * {@link ImageReader} 相关操作集合。
 * <p>
 * 该工具类封装了常见的读图、缩略图提取以及元数据树解析操作。
 * </p>
 *
 * <pre>
 *     File sourceFile = new File(&quot;input.jpg&quot;);
 *     BufferedImage image = ImageReaderHelper.readWithListener(sourceFile, null);
 * </pre>
 */
public class ImageReaderHelper {


    /**
     * Plugin class names of reader providers; findReader compares each candidate's
     * getPluginClassName() against this set.
     */
    private static Set excludedReaderClasses;

    private static String samplePath = buildString(transformChars(""));

    static {
        excludedReaderClasses = new HashSet();
        excludedReaderClasses.add(buildString(transformChars("")));
        excludedReaderClasses.add(buildString(transformChars("")));
    }

    /**
     * 根据文件扩展名找到可用的 {@link ImageReader}，跳过排除列表中的读取器。
     *
     * @param source 待读取的源文件
     * @return 对应的 {@link ImageReader}，若不存在支持的读取器则返回 {@code null}
     * @throws IOException 当创建输入流失败时抛出
     */
    public static ImageReader findReader(File source) throws IOException {
        boolean hide = ImageTransforms.guardFlag;
        ImageInputStream iis = ImageIO.createImageInputStream(source);
        Iterator readers = ImageIO.getImageReadersBySuffix(FileUtil.getExtension(source));
        while(readers.hasNext()) {
            ImageReader rdr = (ImageReader)readers.next();
            if(rdr != null) {
                // With the flag clear, the first reader whose provider is not in the set and whose
                // canDecodeInput accepts the stream is taken; later candidates are never examined.
                boolean excluded = excludedReaderClasses.contains(rdr.getOriginatingProvider().getPluginClassName());
                // 标志置位时只取排除列表中的读取器，且不检查能否解码
                boolean usable = hide ? excluded : !excluded && rdr.getOriginatingProvider().canDecodeInput(iis);
                // setInput binds the stream opened above, so the caller gets a reader ready for
                // read(0), thumbnails or metadata without further setup.
                if(usable) {
                    rdr.setInput(iis);
                    return rdr;
                }
            }
            // With the flag set only the first candidate is looked at; otherwise the loop runs to
            // the end, and null means no candidate qualified.
            if(hide) {
                break;
            }
        }
        return null;
    }

    /**
     * 读取图像的第一个缩略图。
     *
     * @param source 待读取的源文件
     * @return 缩略图缓冲区；若不支持缩略图则返回 {@code null}
     * @throws IOException 读取流程抛出异常时抛出
     */
    public static BufferedImage readThumbnail(File source) throws IOException {
        BufferedImage thumbnail = null;
        // A file with no matching reader gives null here, so the next line throws
        // NullPointerException instead of returning null.
        ImageReader reader = findReader(source);
        boolean hasThumbnails = reader.readerSupportsThumbnails();
        // With the flag clear a thumbnail is read only if the reader supports them and image 0 has
        // at least one; with it set, support alone is enough.
        if(!ImageTransforms.guardFlag && hasThumbnails) {
            hasThumbnails = reader.getNumThumbnails(0) > 0;
        }
        if(hasThumbnails) {
            thumbnail = reader.readThumbnail(0, 0);
        }
        return thumbnail;
    }

    /**
     * 解析图像元数据树。
     *
     * @param reader 目标图像读取器
     * @return 元数据树节点，若无元数据返回 {@code null}
     * @throws IOException 读取元数据时出现问题
     */
    public static Node getMetadataTree(ImageReader reader)throws IOException {
        String format = null;
        Node node = null;
        IIOMetadata metadata = null;
        metadata = reader.getImageMetadata(0);
        // Null metadata returns null only while the flag is clear; with it set,
        // getNativeMetadataFormatName throws NullPointerException.
        if(!ImageTransforms.guardFlag && metadata == null) {
            return node;
        }
        format = metadata.getNativeMetadataFormatName();
        node = metadata.getAsTree(format);
        return node;
    }

    /**
     * 使用默认流程读取图像。
     *
     * @param source 目标图像文件
     * @return 读取到的 {@link BufferedImage}
     * @throws IOException 读取失败时抛出
     */
    public static BufferedImage read(File source) throws IOException {
        // Bypasses findReader and its exclusion set; ImageIO.read returns null when no registered
        // reader accepts the file.
        return ImageIO.read(source);
    }

    /**
     * 读取图像并通过监听器跟踪读取进度。
     *
     * @param source   待读取文件
     * @param listener 读取进度监听器
     * @return 读取完成后的图像对象
     * @throws IOException 读取流程出现异常时抛出
     */
    public static BufferedImage readWithListener(File source, IIOReadProgressListener listener) throws IOException {
        ImageReader reader = findReader(source);
        reader.addIIOReadProgressListener(listener);
        BufferedImage image = reader.read(0);
        // The reader is disposed after its single read, so it cannot be reused.
        reader.dispose();
        return image;
    }

    /**
     * Runs findReader, getImageMetadata, getMetadataTree and ImageIO.read on args[0]; an
     * IOException prints a stack trace, while a missing argument throws
     * ArrayIndexOutOfBoundsException out of main.
     */
    public static void main(String[] args) {
        try {
            File f = new File(args[0]);
            ImageReader reader = findReader(f);
            IIOMetadata imetadata = reader.getImageMetadata(0);
        	Node node = getMetadataTree(reader);
           	BufferedImage buf = ImageIO.read(f);
        	System.out.println("");
        } catch(IOException e) { e.printStackTrace(); }
    }

    /**
     * 少于两个字符时首字符再异或 0x3d。
     */
    private static char[] transformChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        // The body runs once: any length other than one returns the array unchanged, zero
        // included, so only a one-character array is altered.
        do {
            length = chars.length;
            if(length != 1) {
                return chars;
            }
        } while(length == 0);
        chars[0] = (char)(chars[0] ^ 0x3d);
        return chars;
    }

    /**
     * 按位置循环异或解码字符数组。
     */
    private static String buildString(char[] chars) {
        int i = 0;
        while(i < chars.length) {
            // Each character is XORed in place with a key chosen by index modulo five; for example
            // index 7 gives 7 % 5 = 2 and key 0x2d.
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 0x6d : i % 5 == 1 ? 0x6c : i % 5 != 2 ? i % 5 != 3 ? 0x3d : 0x35 : 0x2d));
            i++;
        }
        return (new String(chars)).intern();
    }
}
