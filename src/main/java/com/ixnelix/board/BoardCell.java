package com.ixnelix.board;

/** One side of a matched pair: the source it belongs to and the name of its projection. */
public class BoardCell {
	private String label;
	private int count;

	public BoardCell(String key, String label, String kind, int count) {
		this.label = label;
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public int getCount() {
		return count;
	}
}
