/*
 * Stand-in for the Image I/O plug-in copy's base of its read parameters: an
 * ImageReadParam with a source and a destination flag, both set at first.
 */
package com.sun.media.api.plugins.param;

import javax.imageio.ImageReadParam;

public class BaseReadParam extends ImageReadParam {

    private boolean sourceFlag = true;

    private boolean destinationFlag = true;

    public boolean isSourceFlag() {
        return sourceFlag;
    }

    public boolean isDestinationFlag() {
        return destinationFlag;
    }
}
