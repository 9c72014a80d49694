/*
 * Decodes an image into a PixelSink. a() wraps the stream in a source and must be called before
 * d(). d() passes the source's e(), c(), d() and b() to drawIndexed as width, height, pixel bytes
 * and palette. drawIndexed builds an 8-bit IndexColorModel and sends the sink its dimensions,
 * model, header end and pixels in that order. state is 0 after a(), 4 after success and 1 after
 * any failure.
 */
package com.sun.a.a.b.d;

import com.sun.imaging.core.ImageDecoder;
import com.sun.imaging.core.decoder.PixelSink;
import com.sun.jimi.core.JimiException;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.media.jai.ld;

public class b_2 extends ImageDecoder
{
    /**
     * Static, so one setting is shared by every instance.
     */
    public static boolean debugMode = false;

    private static final String errMsg;

    static {
	// each character is unmasked with a five-value repeating key
	char[] chars = "".toCharArray();
	int i = 0;
	while (i < chars.length) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 52;
		break;
	    case 1:
		key = 1;
		break;
	    case 2:
		key = 125;
		break;
	    case 3:
		key = 113;
		break;
	    default:
		key = 1;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	    i++;
	}
	errMsg = new String(chars).intern();
    }

    protected com.sun.a.a.h.a.c source;
    protected PixelSink target;
    protected int state;

    public boolean d() throws JimiException
    {
	boolean flag = debugMode;
	try {
	    // with the flag set the source is not asked first, and the drawn image is rejected afterwards
	    if (!flag && !source.f())
		throw new JimiException(errMsg);

	    drawIndexed(source.e(), source.c(),
			source.d(), source.b());

	    if (flag)
		throw new JimiException(errMsg);
	} catch (JimiException e) {
	    // A failure records state 1 before the exception propagates.
	    state = 1;
	    throw e;
	} catch (RuntimeException e) {
	    state = 1;
	    // Runtime errors reach the caller as JimiException with the same message.
	    throw new JimiException(e.getMessage());
	}
	// The sink hears imageComplete only after a drawing that did not throw.
	state = 4;
	target.imageComplete();
	if (ld.w != 0) {
		debugMode = !flag;
	}
	return false;
    }

    public void f() {
    }

    public PixelSink n() {
	return target;
    }

    public int i() {
	return state;
    }

    public void a(InputStream stream, PixelSink sink) {
	source = new com.sun.a.a.h.a.c(stream);
	target = sink;
	// Resets state so i() reports 0 for the new stream.
	state = 0;
    }

    protected void drawIndexed(int width, int height, byte[] pixels, Color[] colors)
	throws JimiException {
	boolean flag = debugMode;
	int count = colors.length;
	// Three bytes per palette entry: with 4 colours the array has 12 bytes, and entry 2 fills
	// offsets 6 to 8.
	byte[] rgb = new byte[count * 3];
	// -1 means no transparent entry.
	int transparent = -1;
	if (flag) {
	    ld.w++;
	}
	int index;
	// with the flag set the first entry is read before the bound is checked
	for (index = 0; (flag && index == 0) || index < count; index++) {
	    if (colors[index] == null) {
		// A null colour marks its index as transparent and its bytes stay 0. If several are null,
		// the last one wins.
		transparent = index;

		if (flag) {
		    rgb[index * 3]     = (byte)colors[index].getRed();
		    rgb[index * 3 + 1] = (byte)colors[index].getGreen();
		    rgb[index * 3 + 2] = (byte)colors[index].getBlue();
		}
	    } else {
		rgb[index * 3]     = (byte)colors[index].getRed();
		rgb[index * 3 + 1] = (byte)colors[index].getGreen();
		rgb[index * 3 + 2] = (byte)colors[index].getBlue();
	    }
	}

	// Eight bits per pixel, so each pixel byte selects one of count entries.
	IndexColorModel model = new IndexColorModel(8,
						    count,
						    rgb,
						    0,
						    false,
						    transparent);
	// The header calls must finish before pixels are sent.
	target.setDimensions(width, height);

	target.setColorModel(model);

	target.headerComplete();
	// The whole image goes in one call with scan width equal to width, so pixels must hold width *
	// height bytes, row by row.
	target.setPixels(0, 0, width, height, pixels, 0, width);

	if (flag)
	    rgb[index * 3 + 2] = (byte)colors[index].getBlue();
    }
}
