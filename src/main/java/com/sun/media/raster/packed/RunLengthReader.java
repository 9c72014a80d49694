package com.sun.media.raster.packed;

import java.io.IOException;

import com.sun.media.imaging.stream.readers.RegionReader;

public class RunLengthReader extends RegionReader {
	private static final boolean DEBUG = false;
	
	public int decodeRuns(byte[] encoded, int encodedOffset,
	byte[] decoded, int decodedOffset) throws IOException {
		int begin = decodedOffset;
		int limit = decoded.length;
		int inputLimit = encoded.length;

		try {
			while (decodedOffset < limit &&
			encodedOffset < inputLimit) {
				int runLength = (int)encoded[encodedOffset++];
				if (runLength >= 0 && runLength <= 127) {
					// T bytes follow, where T = L + 1.
					int T = runLength + 1;
					
					for (int i = 0; i < T; i++) {
						decoded[decodedOffset++] = encoded[encodedOffset++];
					}
				} else if (runLength <= -1 && runLength >= -127) {
					// Replicate next byte T times, where T = -L + 1.
					int T = -runLength + 1;
					int val = encoded[encodedOffset++];
					
					for (int i = 0; i < T; i++) {
						decoded[decodedOffset++] = (byte)val;
					}
				} else { // runLength == -128
					// Skip the following byte as well.
					encodedOffset++;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Running past either buffer is reported to the owner.
			boolean hasReporter = owner instanceof ErrorReporter;
			
			if (hasReporter) {
				((ErrorReporter)owner).reportError(errorMessage);
			}
		}
		return decodedOffset - begin;
	}

	public void readRows(byte[] data, int offset, int bitDepth, int scanlineStride)
	throws IOException {
		// Set the file pointer to the first byte of data.
		input.seek(dataOffset);
		
		// Read all the encoded data at once.
		byte[] encoded = new byte[encodedLength];
		input.readFully(encoded);
		
		// Calculate the number of bytes used per scanline.
		int bytesPerRow = (rowStep*bitDepth+7)/8;
		
		// If bytesPerRow equals scanlinestride then we can decode
		// the runlength encoded data directly into data at offset.
		int decodedOffset = (bytesPerRow == scanlineStride) ? offset : 0;
		
		// Allocate the temp buffer for the decoded data.
		byte[] decoded = (bytesPerRow == scanlineStride) ?
		data : new byte[bytesPerRow*colStep];
		
		// Decode the RLE-encoded data.
		decodeRuns(encoded, 0, decoded, decodedOffset);
		
		if (bytesPerRow == scanlineStride) {
			// The image data has been decoded directly in data by now.
			return;
		}
		
		// The decoding was done into a temporary byte array. Now
		// copy this data into the data array.
		int srcOffset = 0;
		for (int j = 0; j < colStep; j++) {
			System.arraycopy(decoded, srcOffset, data, offset, bytesPerRow);
			offset += scanlineStride;
			srcOffset += bytesPerRow;
		}
	}

	private static String errorMessage; static {
		char[] chars = "".toCharArray();
		for (int n = chars.length, i = 0; i < n; i++) {
			chars[i] ^= new int[] {40,18,20,115,104}[i%5];
		} errorMessage = new String(chars).intern();
	}
}
