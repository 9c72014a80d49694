/*
 * Hands each action event and its owning panel to the static PointListPanel.relayModeSelected,
 * adding no filtering of its own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发模式切换点击到 {@link PointListPanel#forwardModeSelected}。 */
class TableActionRelayOne implements ActionListener {

    private final PointListPanel owner;

    TableActionRelayOne(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PointListPanel.relayModeSelected(owner, e);
    }
}
