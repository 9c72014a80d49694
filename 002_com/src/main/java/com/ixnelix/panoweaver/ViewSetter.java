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
        PanoView.getViewController(this.owner).setPanX(this.xValue);
        PanoView.getViewController(this.owner).setPanY(this.yValue);
        PanoView.getViewController(this.owner).setZoom(this.zoomValue);
    }
}
