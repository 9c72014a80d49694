/*
 * Holds the options for a tiled panorama export: yaw, pitch and zoom ranges in degrees, output
 * size, JPEG quality, padding, background colour, preview image and several flags. The constructor
 * fills in defaults, and after that most fields change only through plain setters that do no range
 * checks. The pairs and previewMode fields are private and have no setter, so they keep the values
 * they get here: false and 2. Building an instance can also change shared static state in Box2,
 * depending on Block.mode.
 */
package com.ixnelix.panoweaver.publish.format.tile;

import com.ixnelix.panoweaver.publish.format.ExportSettings;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class TileSettings implements ExportSettings {
	/**
	 * The defaults keep yaw in -180..180 and pitch in -90..90, which are the ranges
	 * TileSplitter.locateCenter maps onto image pixels.
	 */
	private int minYaw, maxYaw, yawOffset, minPitch, maxPitch, pitchOffset, minZoom, maxZoom, zoomLevel,  jpegQuality, padding, levels, previewMode;
	private Dimension outputSize;
	private BufferedImage preview;
	private Color backgroundColor;
	private boolean transparent, smoothing, showGrid, pairs, tiled;
	private String outputName;

	/**
	 * Sets the defaults: full yaw and pitch ranges, zoom between 30 and 150 starting at 70, an
	 * 800x600 output, quality 75, an opaque white background, padding 20, smoothing on, 3 levels
	 * and tiled output.
	 */
	public TileSettings(){
		minYaw = -180;
		maxYaw = 180;
		yawOffset = 0;
		minPitch = -90;
		maxPitch = 90;
		pitchOffset = 0;
		
		minZoom = 30;
		maxZoom = 150;
		zoomLevel = 70;
		
		outputSize = new Dimension(800, 600);
		jpegQuality = 75;
		transparent = false;
		backgroundColor = new Color(255,255,255);
		padding = 20;
		smoothing = true;
		showGrid = false;
		levels = 3;
		tiled = true;
		previewMode = 2;
		
		// The name comes from xorDecode, which XORs each char with a key picked by its position.
		outputName = xorDecode("");
		// Only while the shared Block.mode is nonzero does building a settings object toggle the
		// global Box2.strictChecks. Building two of them in that state flips it back again, so the
		// result depends on how many are built.
		if (Block.mode != 0) {
			Box2.strictChecks = !Box2.strictChecks;
		}
	}
	
	public int getZoomLevel(){
		return zoomLevel;
	}
	
	public int getYawOffset(){
		return yawOffset;
	}
	
	public int getPitchOffset(){
		return pitchOffset;
	}
	
	public int getMaxZoom(){
		return maxZoom;
	}
	
	public int getMaxYaw(){
		return maxYaw;
	}
	
	public int getMaxPitch(){
		return maxPitch;
	}
	
	public int getMinZoom(){
		return minZoom;
	}
	
	public int getMinYaw(){
		return minYaw;
	}
	
	public int getMinPitch(){
		return minPitch;
	}
	
	public BufferedImage getPreview(){
		return preview;
	}
	
	public int getPadding(){
		return padding;
	}
	
	public String getOutputName(){
		return outputName;
	}
	
	/**
	 * Returns the stored Dimension itself, so a caller that changes it also changes these
	 * settings.
	 */
	public Dimension getOutputSize(){
		return outputSize;
	}
	
	public int getJpegQuality(){
		return jpegQuality;
	}
	
	public boolean isSmoothing(){
		return smoothing;
	}
	
	public Color getBackgroundColor(){
		return backgroundColor;
	}
	
	public boolean isTransparent(){
		return transparent;
	}
	
	public boolean isShowGrid(){
		return showGrid;
	}
	
	public int getLevels(){
		return levels;
	}

	/**
	 * pairs is never assigned in this class, so it keeps the Java default of false.
	 */
	public boolean hasPairs(){
		return pairs;
	}

	public boolean isTiled(){
		return tiled;
	}

	// 2: the preview scaled down, 3: scaled down in gray, 4: none
	public int getPreviewMode(){
		return previewMode;
	}
	
	public void setZoomLevel(int zoomLevel){
		this.zoomLevel = zoomLevel;
	}
	
	public void setYawOffset(int yawOffset){
		this.yawOffset = yawOffset;
	}
	
	public void setPitchOffset(int pitchOffset){
		this.pitchOffset = pitchOffset;
	}
	
	public void setMaxZoom(int maxZoom){
		this.maxZoom = maxZoom;
	}
	
	public void setMaxYaw(int maxYaw){
		this.maxYaw = maxYaw;
	}
	
	public void setMaxPitch(int maxPitch){
		this.maxPitch = maxPitch;
	}
	
	public void setMinZoom(int minZoom){
		this.minZoom = minZoom;
	}
	
	public void setMinYaw(int minYaw){
		this.minYaw = minYaw;
	}
	
	public void setMinPitch(int minPitch){
		this.minPitch = minPitch;
	}
	
	public void setPreview(BufferedImage preview){
		this.preview = preview;
	}
	
	public void setPadding(int padding){
		this.padding = padding;
	}
	
	public void setOutputName(String outputName){
		this.outputName = outputName;
	}
	
	public void setOutputSize(Dimension outputSize){
		// Keeps the caller's Dimension reference without copying it.
		this.outputSize = outputSize;
	}
	
	public void setJpegQuality(int jpegQuality){
		this.jpegQuality = jpegQuality;
	}
	
	public void setSmoothing(boolean smoothing){
		this.smoothing = smoothing;
	}
	
	public void setBackgroundColor(Color backgroundColor){
		this.backgroundColor = backgroundColor;
	}
	
	public void setTransparent(boolean transparent){
		this.transparent = transparent;
	}

	public void setShowGrid(boolean showGrid){
		this.showGrid = showGrid;
	}
	
	public void setLevels(int levels){
		// Takes any int without checking it, the same as every other setter here.
		this.levels = levels;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String xorDecode(String encoded){
		char[] arr = encoded.toCharArray();
		int len = arr.length;
		int i = 0;
		while (i < len){
			int key;
			// The key depends on i % 5. For i = 7 the case is 2, so the key is 51. XOR is its own
			// inverse, so running the result through again restores the input.
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 105;
					break;
			}
			arr[i] = (char) (arr[i] ^ key);
			i++;
		}
		return new String(arr);
	}
}
