package com.ixnelix.panoweaver.model;

import com.ixnelix.board.ImageLayer;
import com.ixnelix.board.Projection;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * The stitched result that the session shows: the image with its type
 * (1: spherical, 2: cube faces) and the projection that rendered it; beside
 * it the extra images (extra image, thumbnail) and their angles (width,
 * height) that PanoramaPreviewPanel gives the session. The projection's layers,
 * one per source image, are what the layered writer saves.
 */
public class ImageSource
{
	private BufferedImage image = null;
	
	private BufferedImage thumbnail = null;
	
	private BufferedImage extraImage = null;
	
	private int width;
	
	private int height;
	
	private int type;
	
	private Projection projection = null;
	
	private final ImageSourceComponent observer = new ImageSourceComponent(this);
	
	public BufferedImage getImage()
	{
		return this.image;
	}
	
	// the extra image of the panorama (PanoramaPreviewPanel), kept apart from the result
	public BufferedImage getExtraImage()
	{
		return this.extraImage;
	}
	
	public void setExtraImage(BufferedImage image)
	{
		this.extraImage = image;
	}
	
	public void setImage(BufferedImage image, int type)
	{
		this.image = image;
		this.type = type;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public BufferedImage getThumbnail()
	{
		return this.thumbnail;
	}
	
	public void setThumbnail(BufferedImage thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public int getWidth()
	{
		return this.width;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public int getHeight()
	{
		return this.height;
	}
	
	public void setHeight(int height)
	{
		this.height = height;
	}
	
	// Takes the image of the type given; false when there is none.
	public boolean applyImage(BufferedImage image, int type)
	{
		if( image == null )
			return false;
		setImage(image, type);
		return true;
	}
	
	// Takes the projection and the image that it renders.
	public boolean applyProjection(Projection source, int type)
	{
		if( source == null )
			return false;
		this.projection = source;
		return applyImage(source.getImage(), type);
	}
	
	public Projection getProjection()
	{
		return this.projection;
	}
	
	// The layers of the projection as the layered writer takes them; none without a projection.
	public com.ixnelix.panoweaver.encoder.pano.ImageSource[] getLayers()
	{
		ImageLayer[] layers = projection != null ? projection.getLayers() : new ImageLayer[0];
		com.ixnelix.panoweaver.encoder.pano.ImageSource[] sources = new com.ixnelix.panoweaver.encoder.pano.ImageSource[layers.length];
		for( int i = 0; i < layers.length; i++ )
			sources[i] = new ImageRenderer(this, layers[i], false);
		return sources;
	}
	
	// Drawn over a layer in panorama coordinates where its renderer asks for it; the files hold nothing to draw.
	void paintOverlay(Graphics2D g, int width)
	{
	}
	
	static ImageObserver getObserver(ImageSource source)
	{
		return source.observer;
	}
}
