/*
 * Runnable holding a yaw, pitch and zoom that it applies to the owner view's state in that order
 * when run.
 */
package com.ixnelix.panoweaver;

class ViewSetter implements Runnable {
    private final double xValue;
    private final double yValue;
    private final double zoomValue;

    private final PanoView owner;

    ViewSetter(PanoView owner, double xValue, double yValue, double zoomValue) {
        this.owner = owner;
        this.xValue = xValue;
        this.yValue = yValue;
        this.zoomValue = zoomValue;
    }


    public void run() {
        // The three setters run in sequence inside one run, so a queued ViewSetter changes all
        // three values together.
        PanoView.getViewState(this.owner).setYaw(this.xValue);
        PanoView.getViewState(this.owner).setPitch(this.yValue);
        PanoView.getViewState(this.owner).setZoom(this.zoomValue);
    }
}
