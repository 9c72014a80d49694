package com.ixnelix.panoweaver;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A wrapper class that can sort any table model.
 * 
 */
class SortedTableModel extends AbstractTableModel {
	// If the model value is x, we construct a sorted view v, as follow:
	// v.getValueAt(i, column) == x.getValueAt(rows[i].row, column);
	//
	// We sort by changing the rows array, we don't change the underlying model
	private TableModel model;

	private RowComparator[] rows;

	private int sortColumn;

	public SortedTableModel(TableModel model) {
		super();
		this.model = model;
		rows = new RowComparator[this.model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new RowComparator();
			rows[i].row = i;
		}
	}

	public void sortByColumn(int column) {
		sortColumn = column;
		Arrays.sort(rows);
		fireTableDataChanged();
	}

	public void install(JTable table) {
		table.getTableHeader().addMouseListener(new TableHeaderClickListener(
				this, table));
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rows[row].row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(rows[row].row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, rows[row].row, column);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	private class RowComparator implements Comparable {
		int row;

		public int compareTo(Object o) {
			RowComparator oo = (RowComparator) o;
			// If our Model is x, we access values in x by delegating calls to
			// model
			Class columnClass = model.getColumnClass(sortColumn);
			Object v1 = model.getValueAt(row, sortColumn);
			Object v2 = model.getValueAt(oo.row, sortColumn);
			if (columnClass == String.class) {
				return ((String) v1).compareTo((String) v2);
			} else if (columnClass == Integer.class) {
				return ((Integer) v1).compareTo((Integer) v2);
			} else if (columnClass == Float.class) {
				return ((Float) v1).compareTo((Float) v2);
			} else {
				return v1 instanceof Comparable ? ((Comparable) v1).compareTo(v2) : row - oo.row;
			}
		}
	}
}
