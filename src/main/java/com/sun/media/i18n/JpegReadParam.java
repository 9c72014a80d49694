/*
 * Read parameter that copies the standard ImageReadParam settings from another parameter object
 * and adds a source flag and a destination flag. The copy constructor transfers the region, bands,
 * destination, offset, subsampling and type, then takes both flags from the given parameter or
 * from a newly built BaseReadParam.
 */
package com.sun.media.i18n;

import com.sun.media.api.plugins.param.BaseReadParam;

import javax.imageio.ImageReadParam;

/**
 * ImageReadParam used for reading JPEG 2000 files.
 */
public class JpegReadParam extends BaseReadParam {
    
    /**
     * Both flags start as true until a setter or the copy constructor changes them.
     */
    private boolean sourceFlag = true;
    private boolean destinationFlag = true;

    public JpegReadParam() {
	super();
    }
    
    /**
     * param must not be null, since its first use is the hasController call.
     */
    public JpegReadParam(ImageReadParam param) {
	super();
    
	// The controller is copied only when one is installed, so this object keeps its own controller
	// otherwise.
	if (param.hasController()) {
	    this.setController(param.getController());
	}
	this.setSourceRegion(param.getSourceRegion());
	this.setSourceBands(param.getSourceBands());
	this.setDestinationBands(param.getDestinationBands());
	this.setDestination(param.getDestination());
	this.setDestinationOffset(param.getDestinationOffset());
	// Periods and grid offsets are passed in one call because ImageReadParam validates them
	// together.
	this.setSourceSubsampling(param.getSourceXSubsampling(),
				  param.getSourceYSubsampling(),
				  param.getSubsamplingXOffset(),
				  param.getSubsamplingYOffset());
	this.setDestinationType(param.getDestinationType());
	
	/* Set the source and destination flags, falling back to the defaults */
	BaseReadParam tmpParam;
	if (param instanceof BaseReadParam) {
	    tmpParam = (BaseReadParam)param;
	} else {
	    tmpParam = new BaseReadParam();
	}
	this.setSourceFlag(tmpParam.isSourceFlag());
	this.setDestinationFlag(tmpParam.isDestinationFlag());
    }
    
    /**
     * Sets the source flag.
     */
    public void setSourceFlag(boolean sourceFlag) {
	this.sourceFlag = sourceFlag;
    }

    /**
     * Returns the source flag.
     */
    public boolean getSourceFlag() {
	return this.sourceFlag;
    }

    /**
     * Sets the destination flag.
     */
    public void setDestinationFlag(boolean destinationFlag) {
	this.destinationFlag = destinationFlag;
    }

    /**
     * Returns the destination flag.
     */
    public boolean getDestinationFlag() {
	return this.destinationFlag;
    }
}
