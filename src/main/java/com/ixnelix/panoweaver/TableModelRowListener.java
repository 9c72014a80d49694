/*
 * Writes edited point cells back to the owner's panorama: an update to column 1 moves the start
 * point of the cell's identity, one to column 2 the end point, using the cell's x and y.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 选点面板的表格数据监听：单元格更新时，把第 1、2 列的点写回 {@code owner.panorama}。
 */
class TableModelRowListener implements TableModelListener {

    private final PointListPanel owner;

    TableModelRowListener(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void tableChanged(TableModelEvent evt) {
        // Only the first row is read, so a multi-row update applies just that row.
        int row = evt.getFirstRow();
        // -1 marks a header or structure change, which has no row to read.
        if (row == -1)
            return;
        if (evt.getType() != 0)         // not an UPDATE event
            return;

        if (owner.panorama == null) {
            return;
        }
        // Other columns, including -1 for all columns, change nothing.
        if (evt.getColumn() == 1) {
            PointCell c = (PointCell) owner.tableModel.getValueAt(row, evt.getColumn());
            owner.panorama.moveStartPoint(c.getIdentity(), c.getPoint().getX(), c.getPoint().getY());
            return;
        } else if (evt.getColumn() == 2) {
            PointCell c = (PointCell) owner.tableModel.getValueAt(row, evt.getColumn());
            owner.panorama.moveEndPoint(c.getIdentity(), c.getPoint().getX(), c.getPoint().getY());
            return;
        }
    }
}
