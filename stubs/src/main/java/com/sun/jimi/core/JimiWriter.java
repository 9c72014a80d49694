/*
 * Stand-in for Jimi's com.sun.jimi.core.JimiWriter: writes its source image through
 * javax.imageio in the format that the MIME type or file name it was made for names
 * (JPEG where they name none that javax.imageio knows), with the JPEG quality of its
 * options or of JPGEncoder, reporting to its ProgressListener.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.encoder.jpg.JPGEncoder;
import com.sun.jimi.core.options.JPGOptions;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JimiWriter {

    private final String type;
    private BufferedImage source;
    private JPGOptions options;
    private ProgressListener listener;

    JimiWriter(String type) {
        this.type = type;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setOptions(JPGOptions options) {
        this.options = options;
    }

    public void setSource(Image image) throws JimiException {
        if (image instanceof BufferedImage) {
            source = (BufferedImage) image;
            return;
        }
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            if (!grabber.grabPixels() || grabber.getWidth() < 0) {
                throw new JimiException(String.valueOf(grabber.getStatus()));
            }
        } catch (InterruptedException e) {
            throw new JimiException(e.getMessage());
        }
        int width = grabber.getWidth();
        int height = grabber.getHeight();
        source = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        source.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
    }

    public void setSource(ImageProducer producer) throws JimiException {
        setSource(Toolkit.getDefaultToolkit().createImage(producer));
    }

    public void putImage(String filename) throws JimiException {
        try (OutputStream out = new FileOutputStream(filename)) {
            putImage(out);
        } catch (IOException e) {
            throw new JimiException(e.getMessage());
        }
    }

    public void putImage(OutputStream out) throws JimiException {
        if (listener != null) {
            listener.setStarted();
        }
        ImageWriter writer = writerFor(type);
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            BufferedImage image = source;
            if (!writer.getOriginatingProvider().canEncodeImage(image)) {
                // e.g. an image with alpha for JPEG: write its colours
                image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.drawImage(source, 0, 0, null);
                g.dispose();
            }
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (param.canWriteCompressed()
                    && writer.getOriginatingProvider().getFormatNames()[0].equalsIgnoreCase("jpeg")) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                int quality = options != null ? options.getQuality() : JPGEncoder.getQuality();
                param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100f);
            }
            if (listener != null) {
                writer.addIIOWriteProgressListener(new Jimi.Progress(listener));
            }
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
            if (listener != null) {
                listener.setFinished();
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.setAbort(e.getMessage());
            }
            throw new JimiException(e.getMessage());
        } finally {
            writer.dispose();
        }
    }

    /** The writer for a MIME type, else for a file name's suffix, else JPEG's. */
    private static ImageWriter writerFor(String type) {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(type);
        if (!writers.hasNext()) {
            String suffix = type.substring(type.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            writers = ImageIO.getImageWritersBySuffix(suffix);
        }
        // In this stub, a name that no javax.imageio writer knows by MIME type or suffix still
        // gets the JPEG writer, so the image is written as JPEG; Jimi instead gives a
        // JimiException for a format it has no encoder for.
        if (!writers.hasNext()) {
            writers = ImageIO.getImageWritersByFormatName("jpeg");
        }
        return writers.next();
    }
}
