/*
 * Holds mutable panorama export settings behind the ExportSettings interface. The no-argument
 * constructor sets a 360 by 240 size and the defaults in resetDefaults. The width and height
 * constructor sets only the size, so every other int stays 0 and the label and preview stay null
 * until set. Transparency, background, border, interlacing, progressive mode and version are fixed
 * answers with no setters. CubeImageFile.saveWithSettings reads the size and the angle and count
 * getters to fill its config.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import com.ixnelix.panoweaver.publish.format.ExportSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class ImageSettings implements ExportSettings {
    private int xOrigin;        // Image X Origin
    private int spanHorizontal; // Horizontal Span in degrees
    private int yawStart;       // Start Yaw
    private int pitchMin;       // Min Pitch
    private int pitchMax;       // Max Pitch
    private int rollStart;      // Start Roll
    private int faceCount;      // Face Count
    private int spanVertical;   // Vertical Span in Degrees
    private int dpi;            // Image DPI
    private Dimension size;     // Image width and height
    private BufferedImage previewImage;
    private int jpegQuality;
    private String label;
    public ImageSettings(){
        size = new Dimension(360,240);
        resetDefaults();
    }
    /**
     * Does not call resetDefaults, so for example pitchMax and jpegQuality stay 0.
     */
    public ImageSettings(int w,int h){
        size = new Dimension(w,h);
    }
    /**
     * Leaves the size, preview image and label untouched.
     */
    public void resetDefaults(){
        xOrigin = 0;
        spanHorizontal = 360;
        yawStart = 0;
        pitchMin = -90;
        pitchMax = 90;
        rollStart = 0;
        faceCount = 1;
        spanVertical = 180;
        dpi = 72;
        jpegQuality = 75;
    }
    public int getDpi(){
        return dpi;
    }
    public int getYawStart(){
        return yawStart;
    }
    public int getRollStart(){
        return rollStart;
    }
    public int getSpanVertical(){
        return spanVertical;
    }
    public int getSpanHorizontal(){
        return spanHorizontal;
    }
    public int getPitchMax(){
        return pitchMax;
    }
    public int getFaceCount(){
        return faceCount;
    }
    public int getXOrigin(){
        return xOrigin;
    }
    public int getPitchMin(){
        return pitchMin;
    }
    /**
     * Returns the stored Dimension object itself, so changes made by the caller change these
     * settings.
     */
    public Dimension getSize(){
        return size;
    }
    public BufferedImage getPreviewImage(){
        return previewImage;
    }
    public int getJpegQuality(){
        return jpegQuality;
    }
    public String getLabel(){
        return label;
    }
    /**
     * Fixed values: not transparent, null background, zero border, not interlaced, not
     * progressive, version 1.
     */
    public boolean isTransparent(){
        return false;
    }
    public Color getBackground(){
        return null;
    }
    public int getBorderWidth(){
        return 0;
    }
    public boolean isInterlaced(){
        return false;
    }
    public boolean isProgressive(){
        return false;
    }
    public int getVersion(){
        return 1;
    }
    public void setDpi(int n){
        this.dpi = n;
    }
    public void setYawStart(int n){
        this.yawStart = n;
    }
    public void setRollStart(int n){
        this.rollStart = n;
    }
    public void setSpanVertical(int n){
        this.spanVertical = n;
    }
    public void setSpanHorizontal(int n){
        this.spanHorizontal = n;
    }
    public void setPitchMax(int n){
        this.pitchMax = n;
    }
    public void setFaceCount(int n){
        this.faceCount = n;
    }
    public void setXOrigin(int n){
        this.xOrigin = n;
    }
    public void setPitchMin(int n){
        this.pitchMin = n;
    }
    /**
     * Stored as given; saveWithSettings reads width and height from it, so it must be non-null by
     * then.
     */
    public void setSize(Dimension size){
        this.size = size;
    }
    public void setPreviewImage(BufferedImage previewImage){
        this.previewImage = previewImage;
    }
    /**
     * No range check; the value is stored as given.
     */
    public void setJpegQuality(int quality){
	   this.jpegQuality = quality;
    }
    public void setLabel(String label){
        this.label = label;
    }
}
