/*
 * Forwards every mouse-wheel event unchanged to the owning ZoomPanel's onWheel, leaving scroll
 * amount and direction for that method to read.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * 把鼠标滚轮事件转给 {@link ZoomPanel#onWheel}。
 */
class ViewerWheelListener implements MouseWheelListener {

    private final ZoomPanel owner;

    ViewerWheelListener(ZoomPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        owner.onWheel(e);
    }
}
