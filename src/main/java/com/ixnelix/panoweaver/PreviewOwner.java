package com.ixnelix.panoweaver;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * The list of source images: one row per page of the session, showing its
 * thumbnail. The selected row is the session's selected page; a right click
 * selects the row under the mouse and opens the popup menu of the image.
 */
class PreviewOwner extends JScrollPane implements PropertyChangeListener {
    ReadOnlyTableModel model = new ReadOnlyTableModel(this, 0, 1);
    JTable table = new JTable(model);
    JPopupMenu popupMenu = new JPopupMenu();

    PreviewOwner(Config config) {
        table.setTableHeader(null);
        table.setRowHeight(90);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setDefaultRenderer(Object.class, new ImageCellRenderer(this));
        table.getSelectionModel().addListSelectionListener(new PreviewSelectionRelay(this));
        table.addMouseListener(new TablePopupListener(this));
        popupMenu.add(menuItem(new MainActionRelaySix(config)));
        popupMenu.add(menuItem(new MainActionRelaySeven(config)));
        popupMenu.add(menuItem(new MainActionRelayEight(config)));
        popupMenu.add(menuItem(new MainActionRelayNine(config)));
        setViewportView(table);
        setPreferredSize(new Dimension(130, 0));
    }

    private static JMenuItem menuItem(java.awt.event.ActionListener listener) {
        JMenuItem item = new JMenuItem();
        item.addActionListener(listener);
        return item;
    }

    public void registerListeners(PanoramaSession session) {
        session.addChangeListener(this);
    }

    /** Shows the session's pages again and selects its selected page. */
    public void propertyChange(PropertyChangeEvent e) {
        PanoramaSession session = PanoramaSession.getInstance();
        int count = session.getItemList().size();
        model.setRowCount(count);
        for (int i = 0; i < count; i++) {
            model.setValueAt(session.getItem(i).getThumbnail(), i, 0);
        }
        int index = session.getSelectedIndex();
        if (index < 0 || index >= count) {
            table.clearSelection();
        } else if (index != table.getSelectedRow()) {
            table.setRowSelectionInterval(index, index);
        }
    }

    void onSelectionChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        if (!e.getValueIsAdjusting() && row >= 0) {
            PanoramaSession.getInstance().setSelectedIndex(row);
        }
    }
}
