/*
 * Builds the view page over its own ViewSettings: a one-row level table edited through a level
 * combo box, a scale table edited through a scale combo box, width and height fields, a scale
 * field and spinner, a lock box with its spinner, an active box and a button. The static setters
 * write mode, scale and active state into that ViewSettings. The static accessors give package
 * code reach to the private controls.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The page of the view settings: the level (the default size, or a custom
 * one whose width and height can be typed, optionally locked), the scale of
 * each level (1 up to the largest scale), a scale in percent and whether the
 * view is active.
 */
public class PanoramaPanel extends JPanel {
	public static int flowFlag;

	/**
	 * Must stay declared before currentSize and levelData, which read it while the fields are
	 * initialised; Java runs field initialisers in text order, so moving it down would hand them a
	 * null.
	 */
	private final ViewSettings viewSettings = new ViewSettings();
	private Dimension currentSize = viewSettings.getPanelSize();
	/**
	 * Two one-column rows, default size then panel size; its length sets the number of level combo
	 * items, scale indices and scale table rows.
	 */
	private final Object[][] levelData = { { viewSettings.getDefaultSize() }, { viewSettings.getPanelSize() } };
	private int levelRow;
	private final JComboBox levelCombo = new JComboBox();
	/**
	 * One row, two columns: column 0 is edited with the level combo, and column 1 gets the default
	 * size in the constructor.
	 */
	private final DefaultTableModel levelModelTable = new DefaultTableModel(1, 2);
	private final JTable levelTable = new JTable(levelModelTable);
	private final JComboBox scaleCombo = new JComboBox();
	private final int[] scaleIndices = new int[levelData.length];
	private final JTable scaleTable = new JTable(new DefaultTableModel(levelData.length, 1));
	private final JSpinner scaleSpinner = new JSpinner();
	private final JFormattedTextField scaleField = new JFormattedTextField(new ScaleValueFormatter(this));
	private final JFormattedTextField widthField = new JFormattedTextField(new WidthFormatter(this));
	private final JFormattedTextField heightField = new JFormattedTextField(new HeightFormatter(this));
	private final JCheckBox lockBox = new JCheckBox();
	private final JCheckBox activeBox = new JCheckBox();
	private final JSpinner lockSpinner = new JSpinner();
	private final JButton button = new JButton();

	public PanoramaPanel() {
		// GridLayout(0, 2) fixes two columns and as many rows as needed, so the ten components
		// added below fill five rows, placed in pairs in add order.
		super(new GridLayout(0, 2));
		for (int i = 0; i < levelData.length; i++)
			levelCombo.addItem(Integer.valueOf(i));
		// The cast truncates, so a largest scale of 3.7 gives items 1, 2 and 3; below 1 the list
		// stays empty.
		for (int i = 1; i <= (int) viewSettings.getMaxScale(); i++)
			scaleCombo.addItem(Integer.valueOf(i));
		levelModelTable.setValueAt(levelData[0][0], 0, 1);
		levelTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(levelCombo));
		scaleTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(scaleCombo));
		levelCombo.addItemListener(new ModeItemHandler(this));
		scaleCombo.addItemListener(new EditingItemHandler(this));
		levelTable.getSelectionModel().addListSelectionListener(new SelectionForwarder(this));
		scaleSpinner.addChangeListener(new ChangeForwarder(this));
		lockBox.addItemListener(new ItemForwarderG(this));
		activeBox.addItemListener(new ItemForwarderH(this));
		button.addActionListener(new ActionForwarderE(this));
		// The custom width and height start from the panel size but stay disabled until
		// setCustomEnabled turns them on.
		widthField.setValue(Integer.valueOf(currentSize.width));
		heightField.setValue(Integer.valueOf(currentSize.height));
		setCustomEnabled(this, false);
		// Both lock controls start disabled, so isLocked is false until something enables the lock
		// box.
		lockBox.setEnabled(false);
		lockSpinner.setEnabled(false);
		add(levelTable);
		add(scaleTable);
		add(widthField);
		add(heightField);
		add(scaleField);
		add(scaleSpinner);
		add(lockBox);
		add(lockSpinner);
		add(activeBox);
		add(button);
	}

	static ViewSettings getViewSettings(PanoramaPanel panel) {
		return panel.viewSettings;
	}

	static Dimension getCurrentSize(PanoramaPanel panel) {
		return panel.currentSize;
	}

	static void applySize(PanoramaPanel panel, Dimension size) {
		panel.currentSize = size;
	}

	/** Takes the scale at index of the scale list (1 up to the largest scale). */
	static void applyIndex(PanoramaPanel panel, int index) {
		// Combo index 0 is scale 1, so index 2 sets scale 3, matching the items added from 1
		// upward.
		panel.viewSettings.setScale(index + 1);
	}

	/** Makes level index the current one. */
	static void setCurrentIndex(PanoramaPanel panel, int index) {
		panel.levelRow = index;
		panel.viewSettings.setMode(index);
	}

	/** Lets the custom width and height be typed, or not. */
	static void setCustomEnabled(PanoramaPanel panel, boolean enabled) {
		panel.widthField.setEnabled(enabled);
		panel.heightField.setEnabled(enabled);
	}

	static boolean isLocked(PanoramaPanel panel) {
		// Both conditions are needed: a checked box that is disabled does not count as locked.
		return panel.lockBox.isEnabled() && panel.lockBox.isSelected();
	}

	static JComboBox getLevelCombo(PanoramaPanel panel) {
		return panel.levelCombo;
	}

	static Object[][] getLevelData(PanoramaPanel panel) {
		return panel.levelData;
	}

	static TableModel getLevelModelTable(PanoramaPanel panel) {
		return panel.levelModelTable;
	}

	static int getLevelRow(PanoramaPanel panel) {
		return panel.levelRow;
	}

	static JTable getLevelTable(PanoramaPanel panel) {
		return panel.levelTable;
	}

	static JCheckBox getLockBox(PanoramaPanel panel) {
		return panel.lockBox;
	}

	static JSpinner getLockSpinner(PanoramaPanel panel) {
		return panel.lockSpinner;
	}

	static JComboBox getScaleCombo(PanoramaPanel panel) {
		return panel.scaleCombo;
	}

	static int[] getScaleIndices(PanoramaPanel panel) {
		return panel.scaleIndices;
	}

	static JSpinner getScaleSpinner(PanoramaPanel panel) {
		return panel.scaleSpinner;
	}

	static JTable getScaleTable(PanoramaPanel panel) {
		return panel.scaleTable;
	}

	static void onButtonAction(PanoramaPanel panel, ActionEvent event) {
	}

	static void onItemChanged(PanoramaPanel panel, ItemEvent event) {
		// Recomputed on every item change of the lock box, so unchecking it disables the spinner
		// again.
		panel.lockSpinner.setEnabled(isLocked(panel));
	}

	static void onSecondaryItemChanged(PanoramaPanel panel, ItemEvent event) {
		panel.viewSettings.setActive(panel.activeBox.isSelected());
	}

	static void onSelectionChanged(PanoramaPanel panel, ListSelectionEvent event) {
	}

	static void onStateChanged(PanoramaPanel panel, ChangeEvent event) {
	}
}
