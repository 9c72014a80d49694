/*
 * Runnable holding a fixed value that it sets as the pitch of the owner view's state when run.
 */
package com.ixnelix.panoweaver;

class PanYSetter implements Runnable {
    private final double value;
    private final PanoView owner;

    PanYSetter(PanoView owner, double value) {
        this.owner = owner;
        this.value = value;
    }


    public void run() {
        PanoView.getViewState(this.owner).setPitch(this.value);
    }
}
