/*
 * Provides a JComboBox editor for a percentage, backed by a borderless text field with a
 * NumericDocument. Page Up and Page Down are bound to increment and decrement actions. commitValue
 * tidies the typed text and clamps it to a range built from factors multiplied by 100. getItem
 * turns the text back into the stored item's type through a method found by reflection. A nonzero
 * Constants.GUARD switches commitValue, setItem and getItem onto simpler paths.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class PercentComboEditor implements ComboBoxEditor {
	private static String methodName;
	/**
	 * Both limits are replaced by the constructor; the default constructor gives 800 and about 3.
	 */
	private double maxValue = 800.0;
	private double minValue = 3.0;
	protected JTextField textField;
	private Object item;
	static {
		char[] buffer = "".toCharArray();
		int iterator = 0;
		// XOR-decode the name of the conversion method
		while (iterator < buffer.length) {
			int key;
			switch (iterator % 5) {
				case 0 : {
					key = 9;
                    break;
                }
				case 1 : {
					key = 92;
                    break;
                }
				case 2 : {
					key = 107;
                    break;
                }
				case 3 : {
					key = 15;
                    break;
                }
				default : {
					key = 101;
                }
			}
			buffer[iterator] = (char) (buffer[iterator] ^ key);
			iterator++;
		}
		PercentComboEditor.methodName = new String(buffer).intern();
	}
	
	public PercentComboEditor() {
		// The minimum factor is the float 0.03 widened to double, so minValue is
		// 2.9999999329447746. An empty field still commits as "3", because the rounding in
		// commitValue turns 299.99999… + 0.5 into 300.
		this(8.0, 0.029999999329447746);
		return;
	}

	public PercentComboEditor(double maxFactor, double minFactor) {
		this.maxValue = maxFactor * 100.0;
		this.minValue = minFactor * 100.0;
		this.textField = new BorderlessTextField("", 9);
		this.textField.setBorder(null);
		this.textField.setDocument(new NumericDocument());
		this.textField.addFocusListener(new EditorFocusListener(this));
		this.textField.addKeyListener(new EnterKeyListener(this));
		// Key codes 33 and 34 are Page Up and Page Down; the same boxed Integer key links each
		// input-map entry to its action.
		this.textField.getInputMap().put(KeyStroke.getKeyStroke(33, 0), 33);
		this.textField.getActionMap().put(33, new IncrementAction(this));
		this.textField.getInputMap().put(KeyStroke.getKeyStroke(34, 0), 34);
		this.textField.getActionMap().put(34, new DecrementAction(this));
		return;
	}

	public void commitValue() {
		int guard = Constants.GUARD;
		String text = this.textField.getText().trim();
		if (guard == 0) {
			// The trailing percent sign is dropped only when GUARD is 0; otherwise "50%" fails to
			// parse.
			if (!text.equals("") && text.charAt(text.length() - 1) == '%') {
				text = text.substring(0, text.length() - 1);
			}
		}
		if (text.equals("")) {
			// An empty field commits as the minimum.
			text = String.valueOf(this.minValue);
		}
		try {
			double value = Double.parseDouble(text);
			if (guard == 0) {
				if (value < this.minValue) {
					value = this.minValue;
				}
				if (value > this.maxValue) {
					value = this.maxValue;
				}
				// round to two decimals and drop the fraction when it is zero
				value = (int) (value * 100.0 + 0.5) / 100.0;
				if (value - (int) value <= 1e-07) {
					text = String.valueOf((int) value);
				} else {
					text = String.valueOf(value);
				}
			} else {
				text = String.valueOf(value);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.textField.setText(text + "");
	}

	@Override
	public Component getEditorComponent() {
		return this.textField;
	}

	@Override
	public void setItem(Object newItem) {
		// A null item clears the field but leaves the stored item as it was. With GUARD nonzero,
		// the text set here is cleared straight away.
		if (newItem != null) {
			this.textField.setText(newItem.toString());
			this.item = newItem;
			if (Constants.GUARD == 0) return;
		}
		this.textField.setText("");
	}

	@Override
	public Object getItem() {
		Object newValue;
		boolean guarded = Constants.GUARD != 0;
		newValue = this.textField.getText();
		// Checks run in order: with GUARD set, the stored item; with no item or a String item, the
		// raw text; with unchanged text, the same item object. Otherwise the item's public
		// one-String method named methodName converts the text.
		if (guarded) return this.item;
		if (this.item == null) return newValue;
		if (this.item instanceof String) return newValue;
		if (newValue.equals(this.item.toString())) return this.item;
		try {
			newValue = this.item.getClass().getMethod(methodName, String.class).invoke(this.item, this.textField.getText());
		}
		catch (Exception e) {
			// the plain text is returned when the conversion fails
		}
		return newValue;
	}

	@Override
	public void selectAll() {
		this.textField.selectAll();
		this.textField.requestFocus();
	}

	@Override
	public void addActionListener(ActionListener listener) {
		this.textField.addActionListener(listener);
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		this.textField.removeActionListener(listener);
	}

}
