/*
 * Sends every action event, along with the owning panel, to the static
 * PointListPanel.relayNextClicked, keeping nothing but that owner.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发“下一个”点击到 {@link PointListPanel#forwardNextClicked}。 */
class TableActionRelayThree implements ActionListener {

    private final PointListPanel owner;

    TableActionRelayThree(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PointListPanel.relayNextClicked(owner, e);
    }
}
