/*
 * A source image of the panorama that keeps its file name and view state, reads the pixels through
 * ImageIoUtil on the first call that needs them, and reuses that image for every later call.
 */
package com.ixnelix.pano.io;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.projection.Coefficients;
import com.ixnelix.projection.Constants;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.ViewStateImpl;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.image.BufferedImage;

/**
 * A source image of a panorama, read from its file when first asked for.
 */
public class FileRenderOptions implements RenderOptions {
    private String name;
    private BufferedImage image;
    /**
     * Until setViewState is called, each instance has its own view state built from the default
     * coefficients.
     */
    private ViewState viewState = new ViewStateImpl(new Coefficients(Constants.DEFAULT));

    public FileRenderOptions(String name) {
        this.name = name;
    }

    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public BufferedImage getImage() {
        // The width, height, thumbnail and readiness checks all go through here, so any one of
        // them triggers the read.
        if (image == null)
            image = ImageIoUtil.readImage(name);
        return image;
    }

    public BufferedImage getThumbnail() {
        return getImage();
    }

    /* 16-bit sources are blended in 16 bits */
    public boolean isReady() {
        return ShortImage.isUShortImage(getImage());
    }

    public int getWidth() {
        return getImage().getWidth();
    }

    public int getHeight() {
        return getImage().getHeight();
    }

    public String getName() {
        return name;
    }

    public int getQuality() {
        return 0;
    }
}
