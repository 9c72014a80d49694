/*
 * Static colour helpers on packed 0xAARRGGBB ints. They extract channels, report luminance,
 * brightness, hue, saturation and gray levels, build opaque colours, scale brightness while
 * keeping alpha, and blend two colours. The HSB-based getters and gray return values scaled to the
 * range 0..25500.
 */
package com.ixnelix.geometry;

import java.awt.Color;

public class ColorUtils {
	/**
	 * When true, blend first raises the darker of the two colours to the other's HSB brightness
	 * before mixing.
	 */
	static boolean useFlag = false;
	public static double luminance(int rgb){
		int r = (rgb&0xFF0000)>>16;
		int g = (rgb&0x00FF00)>>8;
		int b = rgb&0x0000FF;
		// Plain mean of the three channels in [0, 1]; white gives 765/765 = 1.
		return (r+g+b)/765.0;
	}
	
	public static int rgb(int r, int g, int b){
		// The sum binds before the OR, so alpha is forced to opaque. Channel values outside 0..255
		// spill into the neighbouring channel.
		return (r<<16)+(g<<8)+b|0xFF000000;
	}
	
	public static int brightness(int rgb) {
		int R = (rgb & 0xFF0000) >> 16;
		int G = (rgb & 0xFF00) >> 8;
		int B = (rgb & 0xFF);
		return (int) (Color.RGBtoHSB(R, G, B, null)[2]*25500.0f);
	}
	
	public static int hue(int rgb) {
		int R = (rgb & 0xFF0000) >> 16;
		int G = (rgb & 0xFF00) >> 8;
		int B = (rgb & 0xFF);
		return (int) (Color.RGBtoHSB(R, G, B, null)[0]*25500.0f);
	}
	
	public static int saturation(int rgb) {
		int R = (rgb & 0xFF0000) >> 16;
		int G = (rgb & 0xFF00) >> 8;
		int B = (rgb & 0xFF);
		return (int) (Color.RGBtoHSB(R, G, B, null)[1]*25500.0f);
	}
	
	public static int gray(int rgb){
		int R = (rgb & 0xFF0000) >> 16;
		int G = (rgb & 0xFF00) >> 8;
		int B = (rgb & 0xFF);
		// The weights sum to 100, so white gives 255·100 = 25500, matching the scale of the HSB
		// getters.
		return (int) (R*22.2015+G*70.6655+B*7.133);
	}
	
	public static int scaleBrightness(int rgb, double factor){
		// Only the alpha byte, restored onto the new RGB below.
		int style = rgb & 0xFF000000;
		int r = (rgb & 0xFF0000) >> 16;
		int g = (rgb & 0xFF00) >> 8;
		int b = (rgb & 0xFF);
		float[] hsb = Color.RGBtoHSB(r, g, b, null);
		hsb[2] = (float) (factor*hsb[2]);
		// HSBtoRGB takes brightness as a fraction, so values at or above 1 are held just below it;
		// the colour keeps its alpha.
		if(hsb[2] >= 1) hsb[2] = 0.999999f;
		return (Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]) & 0x00FFFFFF) | style;		
	}
	
	// blends the two colours in squared-RGB space
	public static int blend(int sfgd, int sbgd, double alpha){
		int sfgdR = (sfgd & 0xFF0000) >> 16;
		int sfgdG = (sfgd & 0xFF00) >> 8;
		int sfgdB = (sfgd & 0xFF);
		int sbgdR = (sbgd & 0xFF0000) >> 16;
		int sbgdG = (sbgd & 0xFF00) >> 8;
		int sbgdB = (sbgd & 0xFF);
		double foregroundRed = 0;
		double foregroundGreen = 0;
		double foregroundBlue = 0;
		double backgroundRed = 0;
		double backgroundGreen = 0;
		double backgroundBlue = 0;
		if(useFlag){
			float[] hsbFgd = Color.RGBtoHSB(sfgdR, sfgdG, sfgdB, null);
			float[] hsbBgd = Color.RGBtoHSB(sbgdR, sbgdG, sbgdB, null);
			if(hsbFgd[2]>hsbBgd[2]){
				hsbBgd[2] = hsbFgd[2];
				int tmp = Color.HSBtoRGB(hsbBgd[0], hsbBgd[1], hsbBgd[2]);
				sbgdR = (tmp & 0xFF0000) >> 16;
				sbgdG = (tmp & 0xFF00) >> 8;
				sbgdB = (tmp & 0xFF);
			}
			else{
				hsbFgd[2] = hsbBgd[2];
				int tmp = Color.HSBtoRGB(hsbFgd[0], hsbFgd[1], hsbFgd[2]);
				sfgdR = (tmp & 0xFF0000) >> 16;
				sfgdG = (tmp & 0xFF00) >> 8;
				sfgdB = (tmp & 0xFF);
			}
		}
		// Channels are squared before mixing and square-rooted after it. Pure red over black at
		// alpha 0.5 gives sqrt(0.5·65025 + 0.5) ≈ 180.3, which becomes 180, not 128.
		foregroundRed = sfgdR*sfgdR;
		foregroundGreen = sfgdG*sfgdG;
		foregroundBlue = sfgdB*sfgdB;
		backgroundRed = sbgdR*sbgdR;
		backgroundGreen = sbgdG*sbgdG;
		backgroundBlue = sbgdB*sbgdB;
	    // alpha 0 yields the foreground and alpha 1 the background; the result is always opaque.
	    double blendedRed = ((1.0 - alpha) * foregroundRed + alpha * backgroundRed + 0.5);
	    double blendedGreen = ((1.0 - alpha) * foregroundGreen + alpha  * backgroundGreen + 0.5);
	    double blendedBlue = ((1.0 - alpha) * foregroundBlue + alpha  * backgroundBlue + 0.5);
	    blendedRed = Math.sqrt(blendedRed);
	    blendedGreen = Math.sqrt(blendedGreen);
	    blendedBlue = Math.sqrt(blendedBlue);
	    return 0xFF000000 + 
	    	((((int)(Math.min((blendedRed),255)+0.5)) << 16) + 
	    	(((int)(Math.min((blendedGreen),255)+0.5)) << 8) + 
	    	(((int)(Math.min((blendedBlue),255)+0.5))));
	}
}
