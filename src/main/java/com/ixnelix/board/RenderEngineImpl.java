/*
 * Implements the render pipeline on top of a Stitcher, a BundleOptimizer and a StripProjection.
 * setConfig must run first, because it builds the BoardIndex and the Stitcher and sets the image
 * count and the minimum width that the other methods read. A typical flow calls createView for
 * each source, renderPath to stitch a pair, renderTiles to lay out and optimize cameras, and then
 * renderProjection. renderTiles, renderProjection and the projector branch of renderPath check
 * pending once their work is done and return null when cancel was called.
 */
package com.ixnelix.board;

import java.util.Vector;
import com.ixnelix.circle.CircleFitter;
import com.ixnelix.cluster.Stitcher;
import com.ixnelix.optimize.jacobian.BundleOptimizer;
import com.ixnelix.projection2.PanoramaProjector;
import com.ixnelix.projection2.ViewSearch;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class RenderEngineImpl extends RenderEngine {

    private Stitcher tiles;
    public BoardIndex frame;
    private int imageCount;
    private int minWidth;
    RenderConfig config;

    public final void setConfig(RenderConfig _config) {
		frame = BoardIndex.build(_config);
		imageCount = _config.getCount();
    	tiles = new Stitcher(frame);
		config = _config;
		applyConfig(_config);
    }

	/**
	 * With Vec2.enabled false, MODE_TWELVE sets a 250-pixel floor and every other type sets 150;
	 * renderProjection raises smaller sizes to this floor.
	 */
	void applyConfig(RenderConfig config) {
		if(config.getType() == MODE_TWELVE)
		{
	    	minWidth = 250;
	    	if(!Vec2.enabled)
	    		return;
		}
	    minWidth = 150;
	}
	
	/**
	 * Seeds the camera's yaw from the configured image count and this source's position, then
	 * fills in the origin and radius. Outside MODE_TWELVE, CircleFitter derives them from the
	 * image. In MODE_TWELVE the origin is the image center and the radius is the half-diagonal: an
	 * 800x600 image gives origin (400, 300) and radius 500.
	 */
	public ViewParams createView(PanoSource source, int kind) {
		boolean flag = Vec2.enabled;
		ViewParams _camera = new Camera(imageCount, source.getCount());
		
	    if(flag || config.getType() != MODE_TWELVE)
	    {
	    	CircleFitter circleFitter = new CircleFitter();
	    	circleFitter.detect(source, _camera, kind);
	    	return _camera;
	    }
	    
	    double d = source.getImage().getHeight() / 2D;
	    double d1 = source.getImage().getWidth() / 2D;
	    _camera.setOrigin(new Vec2(d1, d));
	    _camera.setRadius(Math.sqrt(d * d + d1 * d1));
	    return _camera;
	}
    
    /**
     * Clears any earlier cancel first. With two images of type MODE_TEN, a ViewSearch feeds a
     * PanoramaProjector and its segments are returned, or null if cancel arrives during either
     * stage. Otherwise the Stitcher stitches the pair, and it is recreated here if reset dropped
     * it.
     */
    public Vector renderPath(PanoSource image1, PanoSource image2, double blend) {
    	boolean flag = Vec2.enabled;
    	RenderEngineImpl renderengineimpl;
    	
    	if(!flag)
    	{
    	    if(pending)
    	    {
    	    	pending = false;
    	    }
    	    if(flag || config.getCount() == MODE_TWO && config.getType() == MODE_TEN)
    	    {
    	    	ViewSearch viewsearch = new ViewSearch(image1, image2, blend);
    	    	if(!pending)
    	    	{
    	    		PanoramaProjector panoramaprojector = new PanoramaProjector(image1, image2, blend);
    	    		panoramaprojector.buildSegments(viewsearch.getRenderer());
    	    		if(pending)
    	    		{
    	    			pending = false;
    	    			return null;
    	    		}
    	    		return panoramaprojector.getSegments();
    	    	}
    	    	pending = false;
    	    	return null;
    	    }
    	}
    	renderengineimpl = this;
	    if(!flag && tiles == null)
	    	renderengineimpl.tiles = new Stitcher(frame);
	    
	    return renderengineimpl.tiles.stitch(image1, image2, blend);
    }

    /**
     * Builds one Camera per configured image, taking its yaw from initAngles and its origin and
     * radius from the matching input view, then adds optional head and tail cameras. All of them
     * share one Orientation, so setZoom on the first camera sets the heading for the whole path.
     * The head camera reads input index getCount, so with start mode 1 the input needs getCount +
     * 1 views; the tail reads the last view.
     */
    private Vector buildPath(Vector vector, double zoom) {
    	boolean flag = Vec2.enabled;
    	Vector vector1 = new Vector();
    	
    	int i = 0;
    	
	    ViewParams _camera = (ViewParams)vector.firstElement();
	    Orientation orientation = Orientation.createDefault();
	    // The outer loop returns on its first pass; the output order is the regular cameras, then
	    // the head, then the tail.
	    do
	    {
	    	do
	    	{
	    		if(i >= config.getCount())
	    			break;
	    		
		    	Camera camera = new Camera(orientation);
		        camera.initAngles(config.getCount(), i + 1);
		        ViewParams _camera1 = (ViewParams)vector.get(i);
		        camera.setOrigin(_camera1.getOrigin());
		        camera.setRadius(_camera1.getRadius());
		        vector1.addElement(camera);
		        
		    	i++;
		    	if(flag)
		    		break;
	    	} while(!flag);
	    	
		    if(flag || config.getStartMode() == 1)
		    {
		    	Camera camera1 = new Camera(orientation);
		    	camera1.initAngles(config.getCount(), PanoSource.INDEX_HEAD);
		    	ViewParams _camera1 = (ViewParams)vector.get(config.getCount());
		    	camera1.setOrigin(_camera1.getOrigin());
		    	camera1.setRadius(_camera1.getRadius());
		    	vector1.addElement(camera1);
		    }
	    
		    if(flag || config.getEndMode() == 1)
		    {
		    	Camera camera2 = new Camera(orientation);
		    	camera2.initAngles(config.getCount(), PanoSource.INDEX_TAIL);
		    	ViewParams _camera2 = (ViewParams)vector.lastElement();
		    	camera2.setOrigin(_camera2.getOrigin());
		    	camera2.setRadius(_camera2.getRadius());
		    	vector1.addElement(camera2);
		    }
	        Camera camera3 = (Camera)vector1.firstElement();
	        camera3.setZoom(zoom);
	    	return vector1;
	    } while(true);
    }
    
    /**
     * Passes blend to buildPath as the zoom, builds a BundleOptimizer over the resulting cameras
     * and returns its observations, or null if cancel was called meanwhile.
     */
    public Vector renderTiles(Vector vector, TileSource provider, double blend) {
    	boolean flag = Vec2.enabled;
    	if(!flag && pending)
    		pending = false;
	    
	    Vector vector1 = buildPath(vector, blend);
	    BundleOptimizer optimizer = new BundleOptimizer(provider, frame, vector1);
	    if(!pending)
	    	return optimizer.getObservations();
	    pending = false;
	    return null;
    }
    
    public Projection renderProjection(Vector vector, int kind, double blend) {
    	boolean flag = Vec2.enabled;
	    if(!flag && pending)
	    	pending = false;
	    // The renderer gets both the requested kind and the size raised to minWidth: kind 100
	    // under MODE_TWELVE gives size 250.
	    int size = kind;
	    if(size < minWidth)
	    	size = minWidth;
	    
	    StripProjection stripProjection = new StripProjection(vector, kind, size, blend, config);
	    stripProjection.startRendering();
	    // A cancel during rendering releases the projection before null is returned.
	    if(pending)
	    {
	    	pending = false;
	    	stripProjection.release();
	    	return null;
	    }
	    if(Box2.strictChecks)
	    	Vec2.enabled = !flag;
	    return stripProjection;
    }
    
    /**
     * With Vec2.enabled false a null listener is ignored and the current one stays; the field is
     * static and shared across engines.
     */
    public void setListener(ProgressListener2 progressListener2) {
        boolean flag = Vec2.enabled;
        if(flag || progressListener2 != null)
            listener = progressListener2;
    }
    
	public void cancel() {
		pending = true;
	}
    
    /**
     * Dropping the Stitcher makes the next renderPath build a fresh one; the shared geometry
     * projection cache is cleared as well.
     */
    public void reset() {
    	tiles = null;
    	com.ixnelix.geometry.Projection.clearCache();
    }

}
