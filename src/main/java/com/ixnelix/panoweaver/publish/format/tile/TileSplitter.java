/*
 * Cuts a panorama image into a grid of tiles, encodes each one, and orders them starting from the
 * tile under a given yaw and pitch, working outward through the neighbours. The image constructor
 * runs computeGrid, locateCenter, then collectNeighbors, which itself calls cutTiles. Between
 * steps it checks PanoWriter.cancelled and reports progress levels 60, 80 and 90 to
 * PanoWriter.progressListener. Callers read the result through getTile, by position in the ordered
 * list. Behaviour hangs on the shared static Block.mode: at zero the full grid paths run, and
 * otherwise the counts take the plus-one form and the loops end after their first pass.
 */
package com.ixnelix.panoweaver.publish.format.tile;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class TileSplitter {
	/**
	 * Grid geometry and view angles. centerRow and centerColumn start as the tile under the yaw
	 * and pitch, and collectNeighbors keeps moving them while it orders the tiles.
	 */
	int centerRow, centerColumn, yaw, pitch, imageWidth, imageHeight, tileSize, rowCount, columnCount, tileCount, startColumn, startRow, state = 0;
	BufferedImage image;
	/**
	 * Tiles in raster layout. collectNeighbors sets each cell to null once its tile has moved into
	 * tileList, which is how a tile is marked as taken.
	 */
	Tile[][] tiles;
	Tile[] tileList;
	
	public TileSplitter(){
		
	}
	
	/**
	 * tileSize is a side length in pixels. yaw is expected in -180..180 and pitch in -90..90, the
	 * ranges locateCenter maps onto the image.
	 */
	public TileSplitter(BufferedImage src, int tileSize, int yaw, int pitch){
		this.imageWidth = src.getWidth();
		this.imageHeight = src.getHeight();
		this.tileSize = tileSize;
		this.yaw = yaw;
		this.pitch = pitch;
		image = src;
		
		computeGrid();
		locateCenter();
		// Returning early here leaves the later steps undone, so tileList may never be built.
		if (PanoWriter.cancelled)
			return;
		ProgressListener progressListener = PanoWriter.progressListener;
		// When the mode is zero, the listener is only called if one is registered.
		if (Block.mode == 0) {
			if (progressListener != null) {
				progressListener = PanoWriter.progressListener;
				progressListener.setProgressLevel(60);
			}
		} else {
			progressListener.setProgressLevel(60);
		}
		
		collectNeighbors();
		if (PanoWriter.cancelled)
			return;
		ProgressListener progressListener2 = PanoWriter.progressListener;
		if (Block.mode == 0) {
			if (progressListener2 != null) {
				progressListener2 = PanoWriter.progressListener;
				progressListener2.setProgressLevel(90);
			}
		} else {
			progressListener2.setProgressLevel(90);
		}
		// While Box2.strictChecks is set, each splitter built this way adds one to the shared
		// Block.mode, which moves later splitters and TileSettings onto their other branches.
		if (Box2.strictChecks)
			Block.mode++;
	}
	
	/**
	 * Finds the column and row counts by rounding up in mode zero. For example, a width of 1250
	 * with tileSize 500 leaves a remainder of 250, giving 3 columns, while a width of 1000 gives
	 * 2. In any other mode the count is always quotient plus one, so 1000 also gives 3.
	 */
	private void computeGrid(){
		if (Block.mode == 0) {
			if (imageWidth % tileSize == 0) {
				columnCount = imageWidth / tileSize;
				if (Block.mode != 0)
					columnCount = imageWidth / tileSize + 1;
			} else {
				columnCount = imageWidth / tileSize + 1;
			}
		} else {
			columnCount = imageWidth / tileSize + 1;
		}
		if (Block.mode == 0) {
			if (imageHeight % tileSize == 0) {
				rowCount = imageHeight / tileSize;
				if (Block.mode != 0)
					rowCount = imageHeight / tileSize + 1;
			} else {
				rowCount = imageHeight / tileSize + 1;
			}
		} else {
			rowCount = imageHeight / tileSize + 1;
		}
		tileCount = rowCount * columnCount;
	}
	
	/**
	 * Maps yaw linearly onto x and pitch onto y, then clamps each to the last pixel. For example,
	 * with yaw 0, width 2000 and tileSize 500, x is 1000 and the column is 2. Yaw 180 gives 2000,
	 * which is clamped to 1999. With pitch 0 and height 1000, y is 500 and the row is 1.
	 */
	private void locateCenter(){
		int centerX = Math.min((int)(imageWidth * ((yaw + 180) / 360.0F)), imageWidth - 1);
		int centerY = Math.min((int)(imageHeight * ((pitch + 90) / 180F)), imageHeight - 1);
		if (Block.mode == 0) {
			if (centerY / tileSize != 0) {
				centerRow = centerY / tileSize;
			} else {
				centerRow = 0;
			}
		} else {
			centerRow = centerY / tileSize;
		}
		if (centerX / tileSize == 0) {
			centerColumn = 0;
			if (Block.mode == 0)
				return;
		}
		centerColumn = centerX / tileSize;
	}
	
	/**
	 * Creates the tiles in row-major order, so index follows raster order: in a 3-column grid, row
	 * 1, column 0 gets index 3. It relies on computeGrid having set rowCount and columnCount.
	 */
	private void cutTiles(){
		int tileIndex = 0;
		tiles = new Tile[rowCount][columnCount];
		int row = 0;
		int y = 0;
		do{
			if (row >= rowCount)
				break;
			int col = 0;
			int x = 0;
			do{
				if (col >= columnCount)
					break;
				tiles[row][col] = new Tile();
				tiles[row][col].x = x * tileSize;
				tiles[row][col].y = y * tileSize;
				if (Block.mode != 0)
					break;
				// tiles in the last row or column take what is left of the image
				if (row < rowCount - 1 && col < columnCount - 1) {
					tiles[row][col].width = tileSize;
					tiles[row][col].height = tileSize;
				} else if (row == rowCount - 1 && col == columnCount - 1) {
					if (imageWidth % tileSize == 0) {
						tiles[row][col].width = tileSize;
					} else {
						tiles[row][col].width = imageWidth % tileSize;
					}
					if (imageHeight % tileSize == 0) {
						tiles[row][col].height = tileSize;
					} else {
						tiles[row][col].height = imageHeight % tileSize;
					}
				} else if (row == rowCount - 1) {
					tiles[row][col].width = tileSize;
					if (imageHeight % tileSize == 0) {
						tiles[row][col].height = tileSize;
					} else {
						tiles[row][col].height = imageHeight % tileSize;
					}
				} else {
					if (imageWidth % tileSize == 0) {
						tiles[row][col].width = tileSize;
					} else {
						tiles[row][col].width = imageWidth % tileSize;
					}
					tiles[row][col].height = tileSize;
				}
				// getSubimage shares the source image's pixel data instead of copying it, and the
				// rectangle must lie inside the image.
				BufferedImage tmpBI = image.getSubimage(tiles[row][col].x, tiles[row][col].y, tiles[row][col].width, tiles[row][col].height);
				try{
					ByteArrayOutputStream tmpBAO = new ByteArrayOutputStream();
					// Encodes the tile with Jimi into memory. If that throws, the stack trace is
					// printed, data stays null and size stays 0, but the tile still gets its row,
					// column and index below.
					Jimi.putImage(xorDecode(""), tmpBI, tmpBAO);
					tiles[row][col].data = tmpBAO.toByteArray();
					tiles[row][col].size = tiles[row][col].data.length;
					tmpBAO.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				tiles[row][col].row = row;
				tiles[row][col].column = col;
				tiles[row][col].index = tileIndex++;
				col++;
				x++;
			}while (Block.mode == 0);
			row++;
			y++;
		}while (Block.mode == 0);
	}
	
	// Orders the tiles so that each visited tile is followed by its not yet taken neighbours
	private void collectNeighbors(){
		cutTiles();
		if (PanoWriter.cancelled)
			return;
		ProgressListener progressListener = PanoWriter.progressListener;
		if (Block.mode == 0) {
			if (progressListener != null) {
				progressListener = PanoWriter.progressListener;
				progressListener.setProgressLevel(80);
			}
		} else {
			progressListener.setProgressLevel(80);
		}
		// Fills tileList with blank Tiles first, so that a read at countIndex finds an object even
		// before a real tile has been placed there. A blank tile reports row 0, column 0.
		int tmpCounter = 0, countIndex = 0;
		tileList = new Tile[tileCount];
		do{
			if (countIndex >= tileCount) {
				countIndex = 0;
				break;
			}
			tileList[countIndex] = new Tile();
			countIndex++;
		}while (Block.mode == 0);
		// countIndex restarts at 0. The first pass uses the centre found by locateCenter. Each
		// later pass re-centres on the tile already stored at tileList[countIndex] and appends
		// whichever of its eight neighbours are still untaken, at tmpCounter, going clockwise from
		// the right. For example, in a 3x3 grid centred on (1,1), the first pass places all nine
		// tiles: the centre, then (1,2), (2,2), (2,1), (2,0), (1,0), (0,0), (0,1) and (0,2).
		for(tmpCounter = 0; countIndex < tileCount; countIndex++){
			if(countIndex > 0){
				centerRow = tileList[countIndex].row;
				centerColumn = tileList[countIndex].column;
			}
			// After the first pass the current centre has already been taken and its cell is null,
			// so this branch only adds the starting tile.
			if (tiles[centerRow][centerColumn] != null) {
				tileList[tmpCounter] = tiles[centerRow][centerColumn];
				tiles[centerRow][centerColumn] = null;
				tmpCounter++;
			}
			// right
			if (centerColumn < columnCount - 1 && tiles[centerRow][centerColumn + 1] != null) {
				tileList[tmpCounter] = tiles[centerRow][centerColumn + 1];
				tiles[centerRow][centerColumn + 1] = null;
				tmpCounter++;
			}
			// lower right
			if (centerColumn < columnCount - 1 && centerRow < rowCount - 1 && tiles[centerRow + 1][centerColumn + 1] != null) {
				tileList[tmpCounter] = tiles[centerRow + 1][centerColumn + 1];
				tiles[centerRow + 1][centerColumn + 1] = null;
				tmpCounter++;
			}
			// below
			if (centerRow < rowCount - 1 && tiles[centerRow + 1][centerColumn] != null) {
				tileList[tmpCounter] = tiles[centerRow + 1][centerColumn];
				tiles[centerRow + 1][centerColumn] = null;
				tmpCounter++;
			}
			// lower left
			if (centerColumn > 0 && centerRow < rowCount - 1 && tiles[centerRow + 1][centerColumn - 1] != null) {
				tileList[tmpCounter] = tiles[centerRow + 1][centerColumn - 1];
				tiles[centerRow + 1][centerColumn - 1] = null;
				tmpCounter++;
			}
			// left
			if (centerColumn > 0 && tiles[centerRow][centerColumn - 1] != null) {
				tileList[tmpCounter] = tiles[centerRow][centerColumn - 1];
				tiles[centerRow][centerColumn - 1] = null;
				tmpCounter++;
			}
			// upper left
			if (centerColumn > 0 && centerRow > 0 && tiles[centerRow - 1][centerColumn - 1] != null) {
				tileList[tmpCounter] = tiles[centerRow - 1][centerColumn - 1];
				tiles[centerRow - 1][centerColumn - 1] = null;
				tmpCounter++;
			}
			// above
			if (centerRow > 0 && tiles[centerRow - 1][centerColumn] != null) {
				tileList[tmpCounter] = tiles[centerRow - 1][centerColumn];
				tiles[centerRow - 1][centerColumn] = null;
				tmpCounter++;
			}
			// upper right
			if (centerRow > 0 && centerColumn < columnCount - 1 && tiles[centerRow - 1][centerColumn + 1] != null) {
				tileList[tmpCounter] = tiles[centerRow - 1][centerColumn + 1];
				tiles[centerRow - 1][centerColumn + 1] = null;
				tmpCounter++;
			}
			if (Block.mode != 0)
				break;
		}
	}
	
	/**
	 * index is a position in the ordered list, with 0 being the centre tile. It is not the raster
	 * index stored in Tile.index.
	 */
	public Tile getTile(int index){
		return tileList[index];
	}
	
	/**
	 * Loads the image named by args[0] and splits it into 500-pixel tiles centred on yaw 0 and
	 * pitch 0. It then calls the three steps again, which the constructor has already run, so the
	 * tiles are cut a second time.
	 */
	public static void main(String[] args){
		TileSplitter test = new TileSplitter(loadSourceImage(args[0]), 500, 0, 0);
		test.computeGrid();
		test.locateCenter();
		test.collectNeighbors();
	}
	
	/**
	 * Returns null if reading throws, and ImageIO.read itself returns null when no reader
	 * recognises the file.
	 */
	static BufferedImage loadSourceImage(String path){
		BufferedImage result = null;
		try{
			result = ImageIO.read(new File(path));
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String xorDecode(String encoded){
		char[] arr = encoded.toCharArray();
		int len = arr.length;
		int i = 0;
		while (i < len){
			int key;
			// Same scheme as in TileSettings, but with its own key: for i = 7 the case is 2, so
			// the key is 96.
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 14;
					break;
			}
			arr[i] = (char) (arr[i] ^ key);
			i++;
		}
		return new String(arr);
	}
}
