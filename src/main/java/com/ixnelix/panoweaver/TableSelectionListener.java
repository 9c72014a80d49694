/*
 * Reacts to row selection in the point table: while the panel is enabled, the delete button
 * follows whether a row is selected, and then the panorama is told the identity of the selected
 * point.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 选点面板的选中行监听：切换删除按钮的可用状态，并把选中点同步给 {@code owner.panorama}。
 */
class TableSelectionListener implements ListSelectionListener {

    private final PointListPanel owner;

    TableSelectionListener(PointListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // getSelectedRow returns -1 when nothing is selected.
        int selectedRow = owner.table.getSelectedRow();
        // 面板可用时按是否有选中行切换删除按钮（不早返）
        if (owner.isEnabled()) {
            if (selectedRow == -1)
                owner.deleteButton.setEnabled(false);
            else
                owner.deleteButton.setEnabled(true);
        }
        // 有选中行且选择已稳定时设置选中点
        if (owner.panorama == null) {
            return;
        }
        if (selectedRow == -1) {
            return;
        }
        // Skips intermediate events while a selection is still being dragged, so setCurrent runs
        // once it settles.
        if (owner.selectionModel.getValueIsAdjusting()) {
            return;
        }
        // The identity is always read from column 1, whichever cell was clicked.
        PointCell c = (PointCell) owner.tableModel.getValueAt(selectedRow, 1);
        owner.panorama.setCurrent(c.getIdentity());
    }

}
