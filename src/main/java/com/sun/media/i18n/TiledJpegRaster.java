package com.sun.media.i18n;

import com.sun.media.impl.common.TiledImageBase;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class TiledJpegRaster extends TiledImageBase {

    private Point tileIndex;       /* The indexes of the current tile */
    private Raster tile;           /* The current tile */
    private JpegStreamDecoder reader;
    
    private static String text;

    static {
	// XOR-decodes the message key with the sequence {74, 36, 76, 39, 23}
	char[] chars = "".toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 74;
		break;
	    case 1:
		key = 36;
		break;
	    case 2:
		key = 76;
		break;
	    case 3:
		key = 39;
		break;
	    default:
		key = 23;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	text = new String(chars).intern();
    }
    
    public TiledJpegRaster(ImageInputStream input,
			   JpegReadParam readParam, 
			   ExtraDecodeOptions extraOptions,
			   DecodeOptions decodeOptions) throws IOException { 
		    
	this(new JpegStreamDecoder(input, readParam, extraOptions, 
				   decodeOptions));
    }

    public TiledJpegRaster(ImageInputStream input,
			   JpegReadParam readParam, 
			   DecodeOptions decodeOptions) throws IOException { 
	
	this(new JpegStreamDecoder(input, readParam, decodeOptions));
    }
    
    public TiledJpegRaster(JpegStreamDecoder reader) {
	super();
	this.reader = reader;
	jj2000.j2k.b.b.d byteDecoder = reader.getDataSource();
	Rectangle r = reader.getImageBounds();
	width = r.width;
	height = r.height;
	minX = r.x;
	minY = r.y;
	tileWidth = byteDecoder.g();
	tileHeight = byteDecoder.h();

	// Determine minimum tile offset
	Point p = byteDecoder.a(null);
	tileGridXOffset = p.x;
	tileGridYOffset = p.y;
	
        // Determine sample model and color model
	sampleModel = reader.getSampleModel();
	colorModel = reader.getColorModel();
	
	// Align the tile grid offset with the image origin
	tileGridXOffset += (xToTileX(minX)-xToTileX(tileGridXOffset))*tileWidth;
	tileGridYOffset += (yToTileY(minY)-yToTileY(tileGridYOffset))*tileHeight;
    }
    
    /**
     * Retrieves the specified tile, reading it if it is not already cached.
     *
     * @param tileX The column index of the tile.
     * @param tileY The row index of the tile.
     *
     * @return The <code>Raster</code> corresponding to the tile.
     */
    public synchronized Raster getTile(int tileX, int tileY) {
	if (tile == null || tileIndex.x != tileX || tileIndex.y != tileY) {
	    if (tileX >= getNumXTiles() || tileY >= getNumYTiles()) {
		throw new IllegalArgumentException(ResourceStrings.lookup(text));
	    }

	    try {
		int pixelX = tileXToX(tileX);
		int pixelY = tileYToY(tileY);
		tile =
		    Raster.createWritableRaster(sampleModel,
						new Point(pixelX, pixelY));
		tile = reader.readTile(tileX, tileY, (WritableRaster)tile);
		if(tileIndex == null) {
		    tileIndex = new Point(tileX, tileY);
		} else {
		    tileIndex.x = tileX;
		    tileIndex.y = tileY;
		}
	    } catch (IOException e) {
		throw new RuntimeException(e);
	    }
	}
	return tile;
    }
}
