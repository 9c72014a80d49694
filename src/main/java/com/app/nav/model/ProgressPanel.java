/*
 * Draws a progress bar over an optional centred image and background colour, all painted through
 * an off-screen buffer. setProperty reads colours, the bar rectangle and an image key from string
 * values, matched against names decoded once in the static block. loadImage accepts an image only
 * when its key matches. setProgress converts a percentage to pixels of the bar width, so barBounds
 * should be set before progress is reported.
 */
package com.app.nav.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

import com.c.a.image.GraphicsUtil;

public class ProgressPanel extends Panel {

	Image image;
	String imageKey = "";
	int imageWidth = 0;
	int imageHeight = 0;
	Color fillColor;
	Color barColor;
	Rectangle barBounds = new Rectangle();
	/**
	 * Filled bar width in pixels, not a percentage.
	 */
	int progress = 0;
	Color backgroundColor;
	
	Image buffer = null;
    Graphics bufferGraphics = null;
    
	public void loadImage(Image img, String key)
	{
		if(key.equals(imageKey))
		{
			setImage(img);
		}
	}
	
	public void setImage(Image image)
	{
		this.image = image;
		// AWT reports -1 for a dimension that is not yet known, which would shift the centred
		// image.
		imageWidth = image.getWidth(this);
		imageHeight = image.getHeight(this);
		repaint();
	}
	
	public void setProperty(String key, String value)
	{
		if(key.equals(keys[2]))
		{
			backgroundColor = GraphicsUtil.parseColor(value);
		}
		if(key.equals(keys[4]))
			imageKey = value;	
		else 
			if(key.equals(keys[0]))
			{
				barColor = GraphicsUtil.parseColor(value);
			}
			else if(key.equals(keys[1]))
			{
				fillColor = GraphicsUtil.parseColor(value);
			}
			else if(key.equals(keys[3]))
			{
				barBounds = GraphicsUtil.parseRectangle(value);					
			}
				
	}
	
	public void setProgress(int progress)
	{
		
		// Scales against the bar width at call time: 50 percent of a 200-pixel bar gives 100, and
		// 33 gives 66.
		this.progress = (int)((progress / 100.0) * barBounds.width);
		repaint();
	}
	
	public void update(Graphics g)
	{
		paint(g);
	}
	
	public void paint(Graphics g)
	{
		Rectangle r = getBounds();
		// The buffer is created at the panel's size on the first paint and kept until release.
		if(buffer == null)
		{
			buffer = createImage(r.width, r.height);
			bufferGraphics = buffer.getGraphics();
		}
		if(backgroundColor != null)
		{
			bufferGraphics.setColor(backgroundColor);
			bufferGraphics.fillRect(0, 0, r.width, r.height);
		}
	
		// Centred: a 300-pixel panel with a 100-pixel image draws it at x=100.
		if(image != null)
			bufferGraphics.drawImage(image, (r.width - imageWidth)/2, (r.height - imageHeight) / 2, this);
		if(fillColor != null)
		{
			bufferGraphics.setColor(fillColor);
			bufferGraphics.fillRect(barBounds.x, barBounds.y, barBounds.width, barBounds.height);
		}
		if(barColor != null)
		{
			bufferGraphics.setColor(barColor);
			// The bar is drawn after the fill, over the same rectangle but only progress pixels
			// wide, so the fill shows as the unfilled remainder.
			bufferGraphics.fillRect(barBounds.x, barBounds.y, progress, barBounds.height); 
		}
		 g.drawImage(buffer, 0, 0, this);
	}
	
    public void release()
    {
        if(bufferGraphics != null)
            bufferGraphics.dispose();
        
        // Dropping the buffer makes the next paint create a new one.
        buffer = null;
        image = null;
    }
    
    // property names, kept encoded
    private static String keys[];

    static {
        String[] encoded = new String[] { "", "", "", "", "" };
        keys = new String[encoded.length];
        // Runs once when the class loads, so setProperty always compares against decoded names.
        for(int n = 0; n < encoded.length; n++)
            keys[n] = decode(encoded[n]);
    }

    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            switch(i % 5)
            {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 106;
                    break;
            }
            // Each character is XORed with one of five masks picked by its position modulo 5, and
            // the result is interned.
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
