package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

/**
 * A cell of the PointListPanel's table: one end of a point pair and the
 * identity of its pair.
 * 
 */
class PointCell {
	private final Vec2 point;
	private final Object identity;

	PointCell(Vec2 point, Object identity) {
		this.point = point;
		this.identity = identity;
	}

	public Vec2 getPoint() {
		return point;
	}

	public Object getIdentity() {
		return identity;
	}

	public String toString() {
		return point.toString();
	}
}
