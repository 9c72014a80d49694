/*
 * Passes each action event and the owning panel to the static PointListPanel.relayPreviousClicked,
 * with no checks of its own before forwarding.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发“上一个”点击到 {@link PointListPanel#forwardPreviousClicked}。 */
class TableActionRelayTwo implements ActionListener {

    private final PointListPanel owner;

    TableActionRelayTwo(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PointListPanel.relayPreviousClicked(owner, e);
    }
}
