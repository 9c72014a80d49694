/*
 * Builds a three-column grid with one row per numeric field, holding the field, then its decrease
 * button, then its increase button; the slider and check box follow. Each field has its own
 * document and focus listeners, and one mouse repeat handler serves all six buttons. Each field is
 * paired with a counter model that starts at 1. The static getters expose the counters and buttons
 * to the package. updateValues copies the three counter values into the fields as text, and the
 * constructor ends with that copy so the fields show 1 from the start.
 */
package com.ixnelix.panoweaver.form;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

/**
 * Three numeric fields, each with a counter that its decrease and increase
 * buttons step while they are held (never below 1), a slider and an option.
 */
public class FormPanel extends JPanel {
	final FilteredTextField firstField = new FilteredTextField();
	final FilteredTextField secondField = new FilteredTextField();
	final FilteredTextField thirdField = new FilteredTextField();
	/**
	 * The arguments are value 1, extent 0, minimum 1 and maximum Integer.MAX_VALUE.
	 * DefaultBoundedRangeModel clamps every new value into 1..MAX_VALUE, so setting 0 while at 1
	 * leaves the value at 1.
	 */
	final BoundedRangeModel firstCounter = new DefaultBoundedRangeModel(1, 0, 1, Integer.MAX_VALUE);
	final BoundedRangeModel secondCounter = new DefaultBoundedRangeModel(1, 0, 1, Integer.MAX_VALUE);
	final BoundedRangeModel thirdCounter = new DefaultBoundedRangeModel(1, 0, 1, Integer.MAX_VALUE);
	final JButton firstDecreaseButton = new JButton();
	final JButton firstIncreaseButton = new JButton();
	final JButton secondDecreaseButton = new JButton();
	final JButton secondIncreaseButton = new JButton();
	final JButton thirdDecreaseButton = new JButton();
	final JButton thirdIncreaseButton = new JButton();
	final JSlider slider = new JSlider();
	final JCheckBox optionBox = new JCheckBox();

	public FormPanel() {
		// Zero rows lets the grid add rows as needed with three columns. The nine field and button
		// cells fill three rows, and the slider and option start a fourth.
		super(new GridLayout(0, 3));
		// A single handler object is registered on all six buttons rather than one per button.
		FormMouseRepeatHandler repeat = new FormMouseRepeatHandler(this);
		firstField.getDocument().addDocumentListener(new FormFirstDocumentListener(this));
		secondField.getDocument().addDocumentListener(new FormSecondDocumentListener(this));
		thirdField.getDocument().addDocumentListener(new FormThirdDocumentListener(this));
		firstField.addFocusListener(new FormFirstFieldFocusHandler(this));
		secondField.addFocusListener(new FormSecondFieldFocusHandler(this));
		thirdField.addFocusListener(new FormThirdFieldFocusHandler(this));
		// Buttons are listed as decrease/increase pairs, so indices 2*i and 2*i+1 belong to field
		// i. For example, i = 1 picks secondDecreaseButton and secondIncreaseButton.
		JButton[] buttons = { firstDecreaseButton, firstIncreaseButton, secondDecreaseButton,
				secondIncreaseButton, thirdDecreaseButton, thirdIncreaseButton };
		FilteredTextField[] fields = { firstField, secondField, thirdField };
		for (int i = 0; i < 3; i++) {
			buttons[2 * i].addMouseListener(repeat);
			buttons[2 * i + 1].addMouseListener(repeat);
			// Adding the field, then its decrease button, then its increase button fills exactly
			// one grid row per field.
			add(fields[i]);
			add(buttons[2 * i]);
			add(buttons[2 * i + 1]);
		}
		slider.addChangeListener(new FormChangeListener(this));
		optionBox.addItemListener(new FormItemListener(this));
		add(slider);
		add(optionBox);
		// Runs after the document listeners are attached, so the document events from setting the
		// initial "1" also reach them.
		updateValues(this);
	}

	static BoundedRangeModel getFirstCounter(FormPanel panel) {
		return panel.firstCounter;
	}

	static BoundedRangeModel getSecondCounter(FormPanel panel) {
		return panel.secondCounter;
	}

	static BoundedRangeModel getThirdCounter(FormPanel panel) {
		return panel.thirdCounter;
	}

	static JButton getFirstDecreaseButton(FormPanel panel) {
		return panel.firstDecreaseButton;
	}

	static JButton getFirstIncreaseButton(FormPanel panel) {
		return panel.firstIncreaseButton;
	}

	static JButton getSecondDecreaseButton(FormPanel panel) {
		return panel.secondDecreaseButton;
	}

	static JButton getSecondIncreaseButton(FormPanel panel) {
		return panel.secondIncreaseButton;
	}

	static JButton getThirdDecreaseButton(FormPanel panel) {
		return panel.thirdDecreaseButton;
	}

	static JButton getThirdIncreaseButton(FormPanel panel) {
		return panel.thirdIncreaseButton;
	}

	/** Shows the values of the counters in their fields. */
	static void updateValues(FormPanel panel) {
		panel.firstField.setText(String.valueOf(panel.firstCounter.getValue()));
		panel.secondField.setText(String.valueOf(panel.secondCounter.getValue()));
		panel.thirdField.setText(String.valueOf(panel.thirdCounter.getValue()));
	}

	static void handleFirstFieldEdited(FormPanel panel, DocumentEvent event) {
	}

	static void handleSecondFieldEdited(FormPanel panel, DocumentEvent event) {
	}

	static void handleThirdFieldEdited(FormPanel panel, DocumentEvent event) {
	}

	static void handleFirstFieldFocusLost(FormPanel panel, FocusEvent event) {
	}

	static void handleSecondFieldFocusLost(FormPanel panel, FocusEvent event) {
	}

	static void handleThirdFieldFocusLost(FormPanel panel, FocusEvent event) {
	}

	static void handleStateChanged(FormPanel panel, ChangeEvent event) {
	}

	static void handleItemStateChanged(FormPanel panel, ItemEvent event) {
	}
}
