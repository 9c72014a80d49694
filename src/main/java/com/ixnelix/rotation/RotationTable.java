/*
 * Precomputes sine and cosine at angles i·π/rotationResolution into two static tables shared by
 * every instance, then slices them into per-row and per-column arrays for a source rectangle. The
 * four-argument constructor sets angleStep before fillTables because the table loop reads that
 * field, and calls fillRegion only after the tables exist. The getters hand out the arrays
 * themselves.
 */
package com.ixnelix.rotation;

import java.awt.Point;

public class RotationTable {
	private double[] rowSin;
	private double[] rowCos;
	
	private double[] colSin;
	private double[] colCos;
	
	private int width, height;
	
	private int sourceSize;
	private double angleStep;
	
	// Shared between all instances; rebuilt only when the requested size changes.
	private static double[] sinTable = null, cosTable = null;
	
	public RotationTable() {
	}
	
	public RotationTable(Point srcStart, Point srcEnd, int cubeSize, int rotationResolution) {
		sourceSize = cubeSize;
		
		angleStep = Math.PI / (double) rotationResolution;
		
		width = srcEnd.x - srcStart.x + 1;
		height = srcEnd.y - srcStart.y + 1;
		
		rowSin = new double[height];
		rowCos = new double[height];
		
		colSin = new double[width];
		colCos = new double[width];
		
		fillTables(cubeSize, rotationResolution);
		fillRegion(srcStart, srcEnd);
	}
	
	/**
	 * Fills only the shared tables. When they already have cubeSize entries it returns before
	 * setting angleStep, and on either path the per-instance row and column arrays stay null.
	 */
	public RotationTable(int cubeSize, int rotationResolution) {
		if( sinTable == null || cosTable == null
			|| sinTable.length != cubeSize || cosTable.length != cubeSize ) {
			sinTable = new double[cubeSize];
			cosTable = new double[cubeSize];
		}
		else { return; }
		
		angleStep = Math.PI / rotationResolution;
		
		double theta = 0;
		
		for( int i = 0; i < cubeSize; ++i ) {
			sinTable[i] = Math.sin(theta);
			cosTable[i] = Math.cos(theta);
			
			theta += angleStep;
		}
	}
	
	/**
	 * Only the length is compared, so a new rotationResolution with the same cubeSize keeps the
	 * angles computed earlier.
	 */
	private void fillTables(int cubeSize, int rotationResolution) {
		if( sinTable == null || cosTable == null
			|| sinTable.length != cubeSize || cosTable.length != cubeSize ) {
			sinTable = new double[cubeSize];
			cosTable = new double[cubeSize];
		}
		else {
			return;
		}
		
		double theta = 0;
		
		for( int i = 0; i < cubeSize; ++i ) {
			sinTable[i] = Math.sin(theta);
			cosTable[i] = Math.cos(theta);
			
			theta += angleStep;
		}
	}
	
	/**
	 * Rows take table indices from srcStart.y upward, so srcStart.y + height must not exceed the
	 * table length.
	 */
	private void fillRegion(Point srcStart, Point srcEnd) {
		
		for( int i = srcStart.y, r = 0; r < height; ++i, ++r ) {
			rowSin[r] = sinTable[i];
			rowCos[r] = cosTable[i];
		}
		
		// Columns are read from the tables in reverse, starting at the mirrored x position.
		for( int i = sourceSize - srcStart.x - 1, c = 0; c < width; --i, ++c ) {
			// With cubeSize 8, srcStart.x 2 and width 3, the indices read are 5, 4 and 3.
			// srcStart.x + width must not exceed sourceSize, or the index drops below zero.
			colSin[c] = sinTable[i];
			colCos[c] = cosTable[i];
		}
	}
	
	public double[] getRowSin() {
		return rowSin;
	}
	
	public double[] getRowCos() {
		return rowCos;
	}
	
	public double[] getColSin() {
		return colSin;
	}
	
	public double[] getColCos() {
		return colCos;
	}
	
	/**
	 * Returns the static array shared with all other instances, so writes to it affect every
	 * RotationTable.
	 */
	public double[] getSinTable() {
		return sinTable;
	}
	
	public double[] getCosTable() {
		return cosTable;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
