package com.sun.media.sunraster;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts a series of pixel values to SunRaster Byte-Encoded format. In this
 * format, runs of 3 or more values are converted into escape sequences.
 */

public class RunLengthOutputStream extends OutputStream {
	/**
	 * the destination for the encoded bytes
	 */
	protected OutputStream out;

	/**
	 * the current pixel value being examined
	 */
	protected byte runValue;

	/**
	 * the number of times the current pixel value has appeared
	 */
	protected int runLength;

	/**
	 * the byte to flag a run of identical pixel values
	 */
	protected static final byte ESCAPE = (byte)0x80;

	/**
	 * Constructs a run-length output stream.
	 *
	 * @param out	the down-level output stream to use
	 */
	public RunLengthOutputStream(OutputStream out) {

		this.out = out;

	}

	/**
	 * Takes the next sequence of pixel values, converts them to SunRaster
	 * byte encoded format, and writes the result to the target OutputStream.
	 * This is to be called only by the write() methods of this class.
	 *
	 * @param buffer	the bytes to convert
	 * @param offset	the starting point in the byte array
	 * @param num	the number of bytes to convert
	 *
	 * @exception IOException  if an I/O error occurs on the underlying
	 * OutputStream.
	 */
	protected synchronized void encodeBytes(byte[] buffer, int offset,
			int num) throws IOException {
		boolean enabled = SunRasterEncoder.enabled;

		int end = offset + num;
		int length = runLength;
		byte value = runValue;

		// with the flag set the first byte is taken before the bounds check
		boolean skipCheck = enabled;
		while (true) {
			if (!skipCheck && offset >= end) {
				runLength = length;
				runValue = value;
				return;
			}

			byte b = buffer[offset++];

			if (!enabled) {
				if (length == 0) {
					value = b;
					length = 1;
				}
				else if (b == value) {
					if (length < 255) {
						length += 1;
					}
					else {
						writeRun(length, value);
						value = b;
						length = 1;
					}
				}
				else {
					writeRun(length, value);
					value = b;
					length = 1;
				}
			}
			skipCheck = false;
		}
	}

	/**
	 * Flushes the stream's buffers. Note that this does not flush the
	 * underlying OutputStream. If your OutputStream is a FileOutputStream,
	 * call the flush() method on that when done with the entire file.
	 *
	 * @exception IOException  if an I/O error occurs on the underlying
	 * OutputStream.
	 */
	public void flush() throws IOException {
		flushRun();
		runLength = 0;
		runValue = (byte)0xFF;
	}

	/**
	 * Converts one more pixel value to SunRaster byte-encoded format, and
	 * writes the result to the output stream.
	 *
	 * @param value  the pixel value to convert; only the low-order byte is
	 * used, the other bytes are ignored
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	public void write(int value) throws IOException {
		byte[] value2 = new byte[1];
		value2[0] = (byte)value;
		write(value2);
	}

	/**
	 * Converts the next sequence of pixel values to SunRaster byte-encoded
	 * format, and writes the result to the output stream.
	 *
	 * @param buffer  the byte array to convert
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	/**
	 * Converts the next sequence of pixel values to SunRaster byte-encoded
	 * format, and writes the result to the output stream.
	 *
	 * @param buffer  the byte array to convert
	 * @param offset  the index to start from in the buffer
	 * @param num  the number of bytes to convert
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	public void write(byte[] buffer, int offset, int num)
			throws IOException {
		encodeBytes(buffer, offset, num);
	}

	/**
	 * Writes a single byte to the stream, using an escape sequence when the
	 * value is an escape character.
	 *
	 * @param b  the byte to write
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	protected void writeByte(byte b) throws IOException {
		OutputStream out = this.out;
		byte b2 = b;
		if (!SunRasterEncoder.enabled) {
			out.write(b2);

			if (b != ESCAPE) {
				return;
			}

			// a literal escape value is followed by a zero count
			out = this.out;
			b2 = 0;
		}
		out.write(b2);
	}

	/**
	 * Flushes any buffered pixel values to the output stream.
	 *
	 * @exception IOException  if an error occurs on the underlying
	 * OutputStream.
	 */
	protected void flushRun() throws IOException {
		writeRun(runLength, runValue);
	}

	/**
	 * Writes a run of identical pixel values to the output stream. The run
	 * length will be written using an escape sequence; single and double
	 * occurrences of the pixel value will be written as the byte itself.
	 *
	 * @param length  the number of times the pixel value is repeated
	 * @param value  the pixel value to write
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	protected void writeRun(int length, byte value) throws IOException {
		if (!SunRasterEncoder.enabled && length > 2) {
			OutputStream out = this.out;
			out.write(ESCAPE);
			out.write((byte)(length - 1));
			out.write(value);
			return;
		}

		while (length > 0) {
			length -= 1;
			writeByte(value);
		}
	}
}
