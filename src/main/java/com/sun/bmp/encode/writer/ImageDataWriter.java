/*
 * Declares the single call through which an encoder writes an image's pixel rows to a data stream.
 */
package com.sun.bmp.encode.writer;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.codec.PixelSink;

import java.io.DataOutputStream;

public interface ImageDataWriter
{
	public abstract void writeRaster(PixelSink pixelsource, DataOutputStream dataoutputstream, int i)
      throws JimiException;
}
