package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发“适应窗口”点击到 {@link ZoomPanel#onFitAction}。 */
class ExtraActionListener implements ActionListener {

    private final ZoomPanel owner;

    ExtraActionListener(ZoomPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onFitAction(e);
    }
}
