/*
 * Shows the current image list of the WorkManager singleton as a read-only table of thumbnail and
 * name, with a row of action buttons beneath, and keeps table and session in step both ways. Each
 * WorkManager change rebuilds the rows and the radio menu items of the input sets, then restores
 * the selection. A selection the user makes is written back to the WorkManager.
 */
package com.ixnelix.panoweaver.ui.table;

import app.exif.LzwCodec;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the source images of the WorkManager: thumbnail and name, with
 * buttons to move the selected image up, rotate it and toggle the options of
 * the mosaic, and a menu button that offers the input sets by their EXIF records.
 */
public class ImageTablePanel extends JPanel implements ChangeListener, ListSelectionListener {
	private final DefaultTableModel model = new DefaultTableModel(0, 2) {
		// Returning false for every cell keeps double clicks from opening cell editors.
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	private final JButton menuButton = new JButton(new ShowMenuAction(this));
	private final Vector menuItems = new Vector();
	private JPopupMenu popupMenu;

	public ImageTablePanel() {
		super(new BorderLayout());
		table.setRowHeight(84);
		table.getColumnModel().getColumn(0).setCellRenderer(new ThumbnailCellRenderer(ThumbnailCellRenderer.STYLE_DEFAULT));
		table.getColumnModel().getColumn(1).setCellRenderer(new ImageCellRenderer());
		// Single selection matches the one selected index that the WorkManager keeps.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(new JButton(new MoveUpAction(this)));
		buttons.add(new JButton(new RotateAction(this, RotateAction.ANGLE_90)));
		buttons.add(new JButton(new RotateAction(this, RotateAction.ANGLE_270)));
		buttons.add(new JButton(new ToggleOptionAction(this)));
		buttons.add(menuButton);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// The panel registers itself, so every change fired by the WorkManager refreshes it; the
		// first refresh below fills it before any change arrives.
		WorkManager.getInstance().addChangeListener(this);
		refreshTable(this);
	}

	public void stateChanged(ChangeEvent e) {
		refreshTable(this);
	}

	public void valueChanged(ListSelectionEvent e) {
		// This check stops a feedback loop: setSelectedIndex fires a change, and refreshTable
		// first empties the rows (row -1, skipped) and then reselects the same row, which now
		// equals the WorkManager index and is not sent again.
		if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0
				&& table.getSelectedRow() != WorkManager.getInstance().getSelectedIndex())
			WorkManager.getInstance().setSelectedIndex(table.getSelectedRow());
	}

	/** Fills the table from the images of the current set and the menu from the input sets of the WorkManager. */
	static void refreshTable(ImageTablePanel panel) {
		WorkManager wm = WorkManager.getInstance();
		Vector images = wm.getImageList();
		panel.model.setRowCount(0);
		panel.menuItems.clear();
		// The cached popup is dropped whenever the menu items are rebuilt.
		panel.popupMenu = null;
		// Putting every radio item in one group lets at most one input set be shown as chosen.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < images.size(); i++) {
			PanoramaImage image = (PanoramaImage) images.get(i);
			panel.model.addRow(new Object[] { image.getThumbnail2(), image.getName() });
		}
		LzwCodec[] inputs = wm.getInputs();
		for (int i = 0; i < inputs.length; i++) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(new ItemSelectAction(panel, inputs[i]));
			// Only the item whose input equals the current item starts selected.
			item.setSelected(inputs[i].equals(wm.getCurrentItem()));
			group.add(item);
			panel.menuItems.add(item);
		}
		// A selection is restored only for an index inside the new rows; with -1 or an empty list
		// the table stays unselected.
		if (wm.getSelectedIndex() >= 0 && wm.getSelectedIndex() < images.size())
			panel.table.getSelectionModel().setSelectionInterval(wm.getSelectedIndex(), wm.getSelectedIndex());
	}

	static JTable getTable(ImageTablePanel panel) {
		return panel.table;
	}

	static JButton getMenuButton(ImageTablePanel panel) {
		return panel.menuButton;
	}

	static Vector getMenuItems(ImageTablePanel panel) {
		return panel.menuItems;
	}

	static JPopupMenu getPopupMenu(ImageTablePanel panel) {
		return panel.popupMenu;
	}

	static void setPopupMenu(ImageTablePanel panel, JPopupMenu menu) {
		panel.popupMenu = menu;
	}
}
