package com.sun.media.raster.packed;

import java.io.IOException;

import com.sun.media.imaging.stream.readers.RegionReader;

public class PassReader extends RegionReader {
	private static final boolean DEBUG = false;
	
	private boolean saved = false;
	private int savedRowStart;
	private int savedColStart;
	private int savedRowStep;
	private int savedColStep;
		
	public void advancePass() {
		// Set up the save/restore state.
		int passRows = 0;
		for (int i = 0; i < pattern.length; i++) {
			passRows += pattern[i];
		}
		
		if (row != nextRow || col != nextCol ||
		rowStep != nextRowStep || colStep != nextColStep) {
			// The state is only switched if the new start lies
			// on a byte boundary.
			if (((nextRow - row)*passRows)%8 == 0) {
				saved = true;
				savedRowStart = row;
				savedColStart = col;
				savedRowStep = rowStep;
				savedColStep = colStep;
				
				row = nextRow;
				col = nextCol;
				rowStep = nextRowStep;
				colStep = nextColStep;
			} else {
				saved = false;
			}
		} else {
			saved = false;
		}
		
		// Call the superclass.
		super.advancePass();
	}
	
	public void restoreState() throws IOException {
		// Call the superclass.
		super.restoreState();
		
		if (!saved) {
			return;
		}
		
		row = savedRowStart;
		col = savedColStart;
		rowStep = savedRowStep;
		colStep = savedColStep;
		saved = false;
	}
	
	public void readRows(byte[] data, int offset, int bitDepth, int scanlineStride)
	throws IOException {
		// Calculate the number of bytes used for a row.
		int bytesPerRow = (rowStep*bitDepth+7)/8;
		
		if (saved) {
			int nextBytesPerRow = (nextRowStep*bitDepth+7)/8;
			int savedBytesPerRow = (savedRowStep*bitDepth+7)/8;
			int scanlineOffset = savedBytesPerRow - nextBytesPerRow;
			
			// Calculate the position of the first row.
			long offset0 =
			dataOffset + // Image data start
			savedBytesPerRow*(nextCol - savedColStart) + // Row group
			(nextRow - savedRowStart)*bitDepth/8; // Row in group
			
			input.seek(offset0);
    
			// Read the rows sequentially.
			for (int j = 0; j < nextColStep; j++) {
				input.read(data, offset, nextBytesPerRow);
				offset += scanlineStride;

				if (j != nextColStep-1) {
					input.skipBytes(scanlineOffset);
				}
			}
			return;
		} else {
			// Start reading at the beginning of the data.
			input.seek(dataOffset);
		}
		
		if (bytesPerRow == scanlineStride) {
			// If bytesPerRow equals scanlinestride then we can block read.

			// Read the rows sequentially in one block.
			input.read(data, offset, bytesPerRow*colStep);
		} else {
			// Otherwise read rows sequentially one by one.
			for (int j = 0; j < colStep; j++) {
				input.read(data, offset, bytesPerRow);
				offset += scanlineStride;
			}
		}
	}
}
