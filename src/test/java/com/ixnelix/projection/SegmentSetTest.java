/*
 * Checks that a segment set built from a render config of type 11, with four items and start and
 * end modes of 0, has no segments.
 */
package com.ixnelix.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.board.RenderConfig;

import org.junit.jupiter.api.Test;

class SegmentSetTest {

	@Test
	void aRingWithoutHeadOrTailHasNoSegments() {
		SegmentSet set = new SegmentSet(new RenderConfig() {
			public int getType() { return 11; }
			public int getCount() { return 4; }
			public int getStartMode() { return 0; }
			public int getEndMode() { return 0; }
		});
		assertEquals(0, set.getSegmentCount());
	}
}
