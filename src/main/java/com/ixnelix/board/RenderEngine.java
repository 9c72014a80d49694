/*
 * Declares the rendering pipeline behind a single factory, create, which returns a
 * RenderEngineImpl. Callers set a RenderConfig first, then move from source images to camera
 * views, paths and tiles, and finally to a Projection. The cancellation flag and the progress
 * listener are static, so every engine in the process shares them. The concrete helpers at the end
 * each build a fresh cube-map tool on every call and return its result.
 */
package com.ixnelix.board;

import java.awt.image.BufferedImage;
import java.util.Vector;
import com.ixnelix.projection.cubemap.CubeMapConverter;
import com.ixnelix.projection.cubemap.CubeMapResampler;
import com.ixnelix.projection.cubemap.ImageBlender;

public abstract class RenderEngine {
	
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
	public static final int MODE_TEN = 10;
	public static final int MODE_ELEVEN = 11;
	public static final int MODE_TWELVE = 12;
	
	public static final String LABEL_A = "";
	public static final String LABEL_B = "";
	public static final String LABEL_C = "";
	public static final String LABEL_D = "";
	
    /**
     * Set by cancel, then polled and cleared by the render methods; because it is static,
     * cancelling one engine affects all of them.
     */
    public static boolean pending = false;
    public static ProgressListener2 listener = null; 
    
	public static final RenderEngine create() {
		return new RenderEngineImpl();
	}
	
	public abstract void setConfig(RenderConfig config);
	
	public abstract ViewParams createView(PanoSource _source, int i);

	public abstract Vector renderPath(PanoSource image1, PanoSource image2, double blend);
	
	public abstract Vector renderTiles(Vector vector, TileSource provider, double blend);

	public abstract Projection renderProjection(Vector vector, int kind, double blend);
    
	public abstract void setListener(ProgressListener2 progressListener2);

	public abstract void cancel();

	public abstract void reset();

	
	public BufferedImage blendImages(BufferedImage mImages[], int kindNumber)
	{
		ImageBlender imageblender = new ImageBlender(kindNumber);
		return imageblender.blend(mImages);
	}

	public BufferedImage resizeImage(BufferedImage iImages, int kindNumber)
	{
		CubeMapConverter cubemapconverter = new CubeMapConverter(kindNumber);
		return cubemapconverter.convert(iImages);
	}

	public BufferedImage cropImage(BufferedImage mImages, int kindNumber)
	{
		CubeMapResampler cubemapresampler = new CubeMapResampler(kindNumber);
		return cubemapresampler.resample(mImages);
	}

	/**
	 * Unlike cropImage, the region number configures the resampler, and the kind number is passed
	 * to resampleStrip.
	 */
	public BufferedImage cropImageRegion(BufferedImage mImages, int regionNumber, int kindNumber)
	{
		CubeMapResampler cubemapresampler = new CubeMapResampler(regionNumber);
		return cubemapresampler.resampleStrip(mImages, kindNumber);
	}
}
