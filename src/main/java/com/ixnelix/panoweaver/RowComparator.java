/*
 * Comparable wrapper for a row index that orders rows by their value in the owner model's sort
 * column.
 */
package com.ixnelix.panoweaver;

class RowComparator implements Comparable {
	/**
	 * Index of the row whose values are read from the model.
	 */
	public int row;
	private final SortedTableModel owner;

	RowComparator(SortedTableModel owner) {
		this.owner = owner;
	}

	public int compareTo(Object obj) {
		RowComparator rc = (RowComparator) obj;
		Object a = SortedTableModel.getModel(this.owner).getValueAt(this.row, SortedTableModel.getSortColumn(this.owner));
		Object b = SortedTableModel.getModel(this.owner).getValueAt(rc.row, SortedTableModel.getSortColumn(this.owner));
		// A Comparable value decides the order; otherwise index order is used, e.g. row 2 against
		// row 5 gives -3.
		int r = a instanceof Comparable ? ((Comparable)a).compareTo(b) : this.row - rc.row;

		return r;
	}
}
