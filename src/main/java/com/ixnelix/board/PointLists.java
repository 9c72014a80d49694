package com.ixnelix.board;

import java.util.Vector;

/** The pairs to match: neighbours in the ring, and each source with the head (200) and tail (201) source. */
public class PointLists {
	public Vector pairs = new Vector();
	public Vector group200 = new Vector();
	public Vector group201 = new Vector();
}
