/*
 * Extends PixelBuffer with the ViewParams of the layer its pixels were read from; loadImage
 * refreshes pixels, size and layer together from one PanoSource.
 */
package com.ixnelix.projection;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.ViewParams;

public class TileImage extends PixelBuffer {
	private ViewParams layer = null;
	public TileImage(){
		
	}
	
	public TileImage(int[] pixels, ViewParams layer, int w, int h) {
		super(pixels, w, h);
		setLayer(layer);
	}

	public void loadImage(PanoSource s, int w, int h){
		// getRGB is passed null to get a new array when the pixel count changes, and the current
		// data array when the count is the same.
		if (w*h != height*width){
			data = s.getImage().getRGB(0, 0, w, h, null, 0, w);
			if(debug != 0)
				s.getImage().getRGB(0, 0, w, h, data, 0, w);
		} else{
			data = s.getImage().getRGB(0, 0, w, h, data, 0, w);
		}
		// Width and height are updated only after the read, so the size check above compares
		// against the previous image.
		width = w;
		height = h;
		this.setLayer(s.getViewParams());
	}
	
	public final void setLayer(ViewParams layer) {
		this.layer = layer;
	}

	public final ViewParams getLayer() {
		return layer;
	}
	
	
}
