/*
 * Action listener that hands each action event straight to ZoomPanel.onZoomInAction on the panel
 * supplied at construction.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发“放大”点击到 {@link ZoomPanel#onZoomInAction}。 */
class ZoomInActionListener implements ActionListener {

    private final ZoomPanel owner;

    ZoomInActionListener(ZoomPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onZoomInAction(e);
    }
}
