/*
 * Rounds a float to a number of decimal places, and parses either a plain decimal or a slash
 * fraction such as "3/4".
 */
package com.ixnelix.util;

/*=================================================================*/
/*== CLASS: FloatUtil ==*/
/*=================================================================*/
public class FloatUtil {

	private FloatUtil() {
		// to prevent calling from outside
	}

	public static float round(float fraction, int roundTo) {

		if (roundTo == 0) {

			return Math.round(fraction * 1);

		} else if (roundTo > 0) {

			float scale = (float) Math.pow(10, roundTo);

			// For roundTo 2 the scale is 100, so 1.2345 gives round(123.45) = 123, then 1.23.
			return (Math.round(fraction * scale)) / scale;

		} else {
			return fraction;
		}
	}

	public static float parseFraction(String fraction) throws Exception {

		float result;

		fraction = fraction.trim();

		try {

			// Only the first two slash parts are read, and dividing by zero gives infinity or NaN,
			// not an error.
			result = (fraction.indexOf("/") != -1) ? (Float.valueOf(fraction.split("/")[0]) / Float.valueOf(fraction.split("/")[1])) : Float.parseFloat(fraction);

		} catch (Exception e) {

			throw e;
		}

		return result;

	}
}
/*=================================================================*/
/*== end CLASS: FloatUtil ==*/
