/*
 * Static helpers for the binary record format and for AWT images. The format uses length-prefixed
 * byte arrays, 8-bit strings, four-character codes and fixed-point matrices. The string helpers
 * keep only the low 8 bits of each char when writing. Reading widens each signed byte to a char,
 * so bytes above 127 come back as chars U+FF80 to U+FFFF. The image helpers block until an Image
 * reports its size, then pull its pixels as default-RGB ints through PixelGrabber.
 */
package com.ixnelix.panoweaver.interpolation;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class IoUtils {

	public static byte[] readByteArray(
			DataInputStream ds
	) throws IOException {
		// The length is a 4-byte big-endian int, the same prefix writeByteArray writes.
		int length = ds.readInt();
		if ( length < 0 ) {
			throw new IOException( "Invalid array length: " + length );
		}
		// Capacity and reads are capped at 8192 bytes, so a large declared length only allocates
		// as data actually arrives.
		ByteArrayOutputStream bos = new ByteArrayOutputStream( Math.min( length, 8192 ) );
		byte[] buf = new byte[8192];
		int remaining = length;
		while ( remaining > 0 ) {
			int n = ds.read( buf, 0, Math.min( buf.length, remaining ) );
			if ( n < 0 ) {
				throw new EOFException();
			}
			bos.write( buf, 0, n );
			remaining -= n;
		}
		return bos.toByteArray();
	}

	public static void writeByteArray(
			DataOutputStream ds,
			byte[] data
	) throws IOException {
		ds.writeInt( data.length );
		ds.write( data );
	}

	public static DataInputStream toDataInput(
			byte[] data
	) {
		return new DataInputStream(new ByteArrayInputStream(data) );
	}

	public static String readChars(
			DataInputStream ds,
			int length
	) throws IOException {
		int error = Settings.cancelled;
		char[] result = new char[length];
		for (int i = 0; i < result.length; ++i) {
			// Each byte is sign-extended: byte 0xE9 becomes char U+FFE9, not U+00E9.
			result[i] = (char) ds.readByte();
			if (error != 0) break;
		}
		return new String(result);
	}

	public static void writeChars(
			DataOutputStream ds,
			String data
	) throws IOException {
		int error = Settings.cancelled;
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			// writeByte keeps only the low 8 bits, so U+0141 is written as 0x41.
			ds.writeByte( chars[i] );
			if (error != 0) break;
		}
	}

	public static String readPrefixedString(
			DataInputStream ds
	) throws IOException {
		int error = Settings.cancelled;
		// The prefix is an unsigned byte, so lengths run from 0 to 255.
		char[] result = new char[ ds.readUnsignedByte() ];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (char) ds.readByte();
			if (error != 0) {
				break;
			}
		}
		return new String( result );
	}

	public static void writePrefixedString(
			DataOutputStream ds,
			String data
	) throws IOException {
		int error = Settings.cancelled;
		char[] chars = data.toCharArray();
		// Only the low 8 bits of the length are written. Strings must be at most 255 chars to read
		// back correctly through readPrefixedString.
		ds.writeByte( chars.length );
		for (int i = 0; i < chars.length; ++i) {
			ds.writeByte( chars[i] );
			if (error != 0) break;
		}
	}

	public static String bytesToString(
			byte[] data
	) {
		int error = Settings.cancelled;
		char[] result = new char[data.length];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (char) (data[i]);
			if (error != 0) {
				break;
			}
		}
		return new String( result );
	}

	/**
	 * Most significant byte first: 0x41424344 gives "ABCD".
	 */
	public static String intToFourCc( int i ) {
		char chars[] = new char[] {
				(char) (i >> 24 & 255),
				(char) (i >> 16 & 255),
				(char) (i >> 8 & 255),
				(char) (i & 255) };

		return new String( chars );
	}

	public static int fourCcToInt(
			String s
	) {
		// The string needs at least four chars, or getChars throws. Only the first four are used,
		// each masked to its low 8 bits.
		char chars[] = new char[4];
		s.getChars( 0, 4, chars, 0 );
		return (chars[0] & 255) << 24
				| (chars[1] & 255) << 16
				| (chars[2] & 255) << 8
				| (chars[3] & 255);
	}

	public static int[] toPixels(
			Image image
	) {

		int error = Settings.cancelled;
		// spin until the image reports its dimensions, or fails to load and gives no pixels
		while ( true ) {
			int width = image.getWidth( null );
			int height = image.getHeight( null );

			if ( width > 0 && height > 0 && error == 0 ) {
				// The true argument makes PixelGrabber return default-RGB ARGB ints, whatever the
				// image's own color model.
				PixelGrabber pg = new PixelGrabber( image, 0, 0, width, height, true );
				try {
					pg.grabPixels();
				}
				catch ( Exception e ) {
					e.printStackTrace();
				}
				return (int[]) pg.getPixels();
			}
			if ( ( Toolkit.getDefaultToolkit().checkImage( image, -1, -1, null ) & ImageObserver.ERROR ) != 0 ) {
				return null;
			}
		}
	}

	public static byte[] extractChannel(
			int[] pixelData,
			int channel
	) {
		int error = Settings.cancelled;
		byte[] result = new byte[pixelData.length];

		// only channels 0-3 exist; each is 8 bits wide
		int index = channel;
		int factor = 3;
		if (error == 0) {
			if (index > factor) {
				return null;
			}
			index = channel;
			factor = 8;
		}
		int shift = index * factor;
		for (int i = 0; i < pixelData.length; ++i) {
			if (error != 0) {
				return result;
			}
			result[i] = (byte) (pixelData[i] >> shift & 255);
			if (error != 0) break;
		}
		return result;
	}

	public static byte[] toRgbBytes(
			Image image
	) {
		int error = Settings.cancelled;
		int[] pixels = toPixels( image );
		byte[] bytes = new byte[pixels.length * 3];

		for (int i = 0; i < pixels.length; ++i) {
			// The output is planar, not interleaved: all red bytes, then all green, then all blue.
			// With 2 pixels, the order is R0 R1 G0 G1 B0 B1.
			bytes[i] = (byte) (pixels[i] >> 16 & 255);
			bytes[i + pixels.length] = (byte) (pixels[i] >> 8 & 255);
			if (error != 0) {
				break;
			}
			bytes[i + pixels.length * 2] = (byte) (pixels[i] & 255);
		}
		return bytes;
	}

	public static void waitForImage(
			Image image
	) {
		int error = Settings.cancelled;
		int width;
		do {
			width = image.getWidth( null );
			int height = image.getHeight( null );
			if ( (width > 0 && height > 0) || error != 0 ) {
				break;
			}
		} while (error == 0);
	}

	public static int currentMacTime() {
		Date mac = new Date( 1904, 1, 1 );
		Date java = new Date( 1970, 1, 1 );
		long now = System.currentTimeMillis();
		return (int) (((now + java.getTime()) - mac.getTime()) / 1000);
	}

	public static void setIdentityMatrix(
			int[] mat
	) {
		// Fills a 3×3 row-major matrix in which only the diagonal is nonzero. The third diagonal
		// entry uses a different fixed-point scale from the first two. The array must have at
		// least nine entries.
		mat[0] = 0x10000;
		mat[1] = 0;
		mat[2] = 0;
		mat[3] = 0;
		mat[4] = 0x10000;
		mat[5] = 0;
		mat[6] = 0;
		mat[7] = 0;
		mat[8] = 0x40000000;
	}

	public static int packShorts(
			int hi,
			int lo
	) {
		// Addition is used, not OR, so lo should be 0 to 65535. packShorts(2, 3) gives 0x20003,
		// which is 131075, and a negative lo borrows from hi.
		return (hi << 16) + lo;
	}

	static byte[] readFileBytes(
			String path
	) {
		byte[] bytes = null;
		try {
			FileInputStream fis = new FileInputStream( path );
			// The buffer is sized by available() and filled by one read call. If opening or
			// reading throws, the trace is printed and null is returned, or the array allocated so
			// far.
			bytes = new byte[fis.available()];
			fis.read( bytes );
			fis.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		return bytes;
	}
}
