package com.sun.bmp.encode.writer;

import com.sun.imaging.core.ImageException;
import com.sun.imaging.core.image.PixelSink;

import java.io.DataOutputStream;

public interface ImageDataWriter
{
	public abstract void writeRaster(PixelSink pixelsource, DataOutputStream dataoutputstream, int i)
      throws ImageException;
}
