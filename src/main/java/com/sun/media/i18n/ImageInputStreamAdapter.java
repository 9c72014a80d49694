/*
 * Presents an ImageInputStream as an InputStream by forwarding every read, skip, mark, reset and
 * close call to the wrapped stream. The wrapped stream is shared, so its position moves with each
 * call made through this adapter.
 */
package com.sun.media.i18n;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * This is an InputStream wrapper of an ImageInputStream to provide the
 * functionality of an ImageInputStream by using an InputStream.
 *
 */
public class ImageInputStreamAdapter
    extends InputStream
{
    
    private ImageInputStream stream = null;
    
    public ImageInputStreamAdapter (ImageInputStream is) {
	stream = is;
    }

    public int read() throws IOException 
    {
	return stream.read();
    }
    
    public void close() throws IOException
    {
	stream.close();
    }
    
    public synchronized void mark(int readlimit)
    {
	// The readlimit is ignored because ImageInputStream keeps its own stack of marked positions,
	// so each mark should be matched by one reset.
	stream.mark();
    }
    
    public boolean markSupported()
    {
	return true;
    }

    public int read (byte[] b) throws IOException
    {
	return stream.read(b, 0, b.length) ;
    }
    
    public int read (byte[] b, int off, int len) throws IOException
    {
	return stream.read(b, off, len);
    }
    
    public synchronized void reset() throws IOException
    {
	stream.reset();
    }

    public long skip(long n) throws IOException
    {
	// skipBytes returns the count actually skipped, which can be fewer than n near the end of the
	// stream.
	return stream.skipBytes(n);
    }
}
