/*
 * Checks FloatUtil.round at one, two and three places; 1.2346 to three places giving 1.235 shows
 * it rounds rather than truncates.
 */
package com.ixnelix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FloatUtilTest {

	@Test
	void roundsToTheGivenNumberOfDecimalPlaces() {
		assertEquals(1.2f, FloatUtil.round(1.2345f, 1));
		assertEquals(1.23f, FloatUtil.round(1.2345f, 2));
		assertEquals(1.235f, FloatUtil.round(1.2346f, 3));
	}
}
