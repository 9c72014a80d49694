/*
 * Adapts a ProjectionRenderer to the Projection API, with each instance method passing straight
 * through to the renderer built in the constructor. Construction only prepares the renderer:
 * startRendering must be called to begin, and release frees it, as RenderEngineImpl does on
 * cancel. scaleImage is a separate static helper for resizing images.
 */
package com.ixnelix.board;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.Vector;
import com.ixnelix.projection.ProjectionRenderer;

public class StripProjection extends Projection {

    ProjectionRenderer engine;
        
    public StripProjection(Vector vector, int kind, int size, double blend, RenderConfig config) {
    	createEngine(vector, kind, size, blend, config);
    }
    
	private void createEngine(Vector vector, int kind, int size, double blend, RenderConfig config) {
		engine = new ProjectionRenderer(vector, kind, size, blend, config);
	}
    
    public BufferedImage getImage() {
    	return engine.getImage();
    }
    
    /**
     * Returns null for a missing or empty source or for a non-positive target size. The scale
     * factors are target over source, so 400x200 to 200x100 scales by 0.5 on both axes. A
     * TYPE_CUSTOM source gets a null destination so AffineTransformOp creates a compatible one;
     * interpolation type 1 is nearest neighbour.
     */
    public static final BufferedImage scaleImage(BufferedImage src, int nw, int nh) {
    	boolean flag = Vec2.enabled;
    	if(!flag && src == null)
    		return null;
    	if(!flag && src.getWidth() <= 0)
    		return null;
    	if(!flag && src.getHeight() <= 0)
    		return null;
    	if(!flag && nw <= 0)
    		return null;
    	if(!flag && nh <= 0)
    		return null;
    	if(nw > 0 && nh > 0)
        {
        	BufferedImage dst = src.getType() == BufferedImage.TYPE_CUSTOM ? null : new BufferedImage(nw, nh, src.getType());
        	AffineTransform transform = AffineTransform.getScaleInstance((double)nw / (double)src.getWidth(), (double)nh / (double)src.getHeight());
        	
        	AffineTransformOp op = new AffineTransformOp(transform, 1);
        	return op.filter(src, dst);
        }
        else
        {
        	return null;
        }
    }

	public void refresh() {
		engine.refresh();
	}

	public Tile[] getTiles() {
		return engine.getTiles();
	}

	public ImageLayer[] getLayers() {
		return engine.getLayers();
	}
	
	public void release() {
		engine.release();
	}

	public void startRendering() {
		engine.start();
	}

}
