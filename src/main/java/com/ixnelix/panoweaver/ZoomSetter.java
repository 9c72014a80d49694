/*
 * Runnable holding a fixed zoom value that it applies to the owner view's state when run.
 */
package com.ixnelix.panoweaver;

class ZoomSetter implements Runnable {
    private final double value;
    private final PanoView owner;

    ZoomSetter(PanoView owner, double value) {
        this.owner = owner;
        this.value = value;
    }


    public void run() {
        PanoView.getViewState(this.owner).setZoom(this.value);
    }
}
