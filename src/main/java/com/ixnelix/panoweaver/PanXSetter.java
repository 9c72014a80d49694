/*
 * Runnable holding a fixed value that it sets as the yaw of the owner view's state when run.
 */
package com.ixnelix.panoweaver;

class PanXSetter implements Runnable {
    private final double value;
    private final PanoView owner;

    PanXSetter(PanoView owner, double value) {
        this.owner = owner;
        this.value = value;
    }


    public void run() {
        PanoView.getViewState(this.owner).setYaw(this.value);
    }
}
