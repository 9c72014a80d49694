/*
 * Passes a delete-button action event, together with the owning panel, to the static
 * PointListPanel.relayDeleteClicked; no state besides the owner is kept.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 转发删除点击到 {@link PointListPanel#forwardDeleteClicked}。 */
class TableActionRelayFour implements ActionListener {

    private final PointListPanel owner;

    TableActionRelayFour(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PointListPanel.relayDeleteClicked(owner, e);
    }
}
