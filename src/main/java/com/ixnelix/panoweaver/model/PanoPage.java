/*
 * Keeps one panorama page: a label, an order value, padding, an optional file, the full image with
 * a thumbnail derived from it, and a ViewState served as its view parameters. setImage keeps the
 * thumbnail in step with the image, and clone gives the copy its own ViewState.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.ViewParams;
import com.ixnelix.panoweaver.image.ImageUtil;

import java.awt.image.BufferedImage;
import java.io.File;

public class PanoPage implements PanoSource, Cloneable {
	public static int flag;
	/**
	 * Shared by all pages; each generateName call takes the current value and then increments it,
	 * so names run 1, 2, 3 in call order.
	 */
	private static int idCounter = 1;
	private String name = "";
	private int order = 1;
	private int padding = 20;
	
	private BufferedImage image;
	private BufferedImage thumbnail;
	
	private ViewState viewState = new ViewState();
	
	private File file;


	public PanoPage() {
		this( generateName() );
	}
	
	public PanoPage(String name) {
		setName(name);
	}
	
	public ViewParams getViewParams() {
		return viewState;
	}
	
	public ViewState getViewState() {
		return viewState;
	}
	
	public void setViewState(ViewState viewState) {
		this.viewState = viewState;
	}
	
	public void setImage(BufferedImage image) {
		this.image = image;
		if (image != null) {
			int width = image.getWidth();
			int height = image.getHeight();
			float aspect = (float) width / height;
			int maxSize = 200;
			// The longer side becomes 200 and the other keeps the ratio: 800x400 gives aspect 2.0
			// and a 200x100 thumbnail, 300x600 gives 100x200, and a square takes the else branch
			// and becomes 200x200.
			if (aspect > 1) {
				width = maxSize;
				height = (int) (width / aspect);
			} else {
				height = maxSize;
				width = (int) (height * aspect);				
			}
			
			this.thumbnail = ImageUtil.scaleImage(image, width, height);
		} else {
			this.thumbnail = null;
		}
	}
	
	public BufferedImage getImage() {
		return image;
	}
	
	public BufferedImage getThumbnail() {
		return thumbnail;
	}
	
	public String getLabel() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	

	public static String generateName()  {
		return new StringBuffer().append( idCounter++ ).append( "" ).toString();
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}


	public Object clone() {
		PanoPage clone = null;
		try {
			clone = (PanoPage) super.clone();
		} catch ( CloneNotSupportedException ex ) {
			ex.printStackTrace();
		}
		
		// super.clone leaves image, thumbnail and file shared with the original; only the view
		// state is replaced by its own clone.
		clone.viewState = (ViewState) clone.viewState.clone();
		return clone;
	}

	
}
