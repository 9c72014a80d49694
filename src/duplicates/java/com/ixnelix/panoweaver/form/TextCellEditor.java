/*
 * Table cell editor built on a FilteredTextField. getTableCellEditorComponent loads the cell value
 * into the field, and pressing Enter or leaving the field ends editing. getCellEditorValue then
 * turns the typed text back into a value, and rebuilds a RowItem with the original key when the
 * cell held one. Mouse events start editing only after enough clicks, and other events start it at
 * once.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TextCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, FocusListener {
	private Object 		value;
	FilteredTextField 	textField;
	protected JComponent editorComponent;
	protected int 		clickCountToStart = 1;

	public TextCellEditor() {
		this.textField 		= new FilteredTextField();
		this.editorComponent 	= this.textField;
		// Replaces the field default of 1, so a double click is needed to start editing.
		this.clickCountToStart 	= 2;
		this.textField.addActionListener(this);
		this.textField.addFocusListener(this);
	}

	public Component getEditorComponent() {
		return this.editorComponent;
	}

	public void setClickCountToStart(int clickCountToStart) {
		this.clickCountToStart = clickCountToStart;
	}

	public int getClickCountToStart() {
		return this.clickCountToStart;
	}

	public Object getCellEditorValue() {
		int controlFlag = OptionPanel.controlFlag;
		Object currentValue = this.value;
		if (controlFlag == 0) {
			if (currentValue instanceof RowItem) {
				// The new RowItem keeps the old key. If parseValue rejects the text, the original
				// value is returned instead, so bad input leaves the cell unchanged.
				RowItem item = new RowItem(((RowItem)this.value).getKey(), null);
				Object result = item;
				if (controlFlag == 0) {
					if (item.parseValue(this.textField.getText())) {
						return item;
					}

					result = this.value;
				}

				return result;
			}

			currentValue = this.value;
		}

		return currentValue;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		int controlFlag = OptionPanel.controlFlag;
		boolean editable = event instanceof MouseEvent;
		if (controlFlag == 0) {
			if (editable) {
				int clickCount = ((MouseEvent)event).getClickCount();
				if (controlFlag == 0) {
					// With clickCountToStart at 2, a single click gives false and a double click
					// gives true.
					clickCount = clickCount >= this.clickCountToStart ? 1 : 0;
				}

				return clickCount != 0;
			}

			editable = true;
		}

		return editable;
	}

	@Override
	public boolean shouldSelectCell(EventObject event) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		// Nothing is checked here; the conversion and the fallback happen later in
		// getCellEditorValue.
		this.fireEditingStopped();
		return true;
	}

	@Override
	public void cancelCellEditing() {
		this.fireEditingCanceled();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.editorComponent.setFont(table.getFont());
		this.setValue(value);
		return this.editorComponent;
	}

	public void actionPerformed(ActionEvent event) {
		this.stopCellEditing();
	}

	public void focusGained(FocusEvent event) {
	}

	public void focusLost(FocusEvent event) {
		// Losing focus commits the edit the same way Enter does, so clicking elsewhere keeps the
		// typed text.
		this.stopCellEditing();
	}

	public void setValue(Object newValue) {
		this.value = newValue;
		FilteredTextField field = this.textField;
		Object source = newValue;
		int controlFlag = OptionPanel.controlFlag;

		String text;
		if (controlFlag == 0) {
			// A null cell value clears the field instead of calling toString on null.
			if (source == null) {
				text = "";
				field.setText(text);
				return;
			}

			source = newValue;
		}

		text = source.toString();
		field.setText(text);
	}
}
