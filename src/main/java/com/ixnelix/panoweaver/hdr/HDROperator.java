/*
 * Loads a native library at class initialization and exposes its functions as native instance
 * methods, and loadStatus records whether the load failed. Calling any native method after a
 * failed load throws UnsatisfiedLinkError.
 */
package com.ixnelix.panoweaver.hdr;

import com.ixnelix.panoweaver.work.NativeProgressListener;

import java.awt.Dimension;

public class HDROperator
{
	/*
	 * Loads the native library.
	 */
	static
	{
		// The library name is each character XORed with a key cycling through five values by index
		// modulo 5. A failed load sets loadStatus to -1 instead of failing class initialization.
		char[] chars = "".toCharArray();
		int n = 0;
		while (n < chars.length)
		{
			int key;
			switch (n % 5)
			{
			case 0:
				key = 22;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 124;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
			n++;
		}
		try {
			System.loadLibrary(new String(chars).intern());
		} catch (UnsatisfiedLinkError e) {
			loadStatus = -1;
		}
	}
	
	/**
	 * 0 by default and -1 after a failed load. It must keep no initializer, since an initializer
	 * would run after the static block above and overwrite -1.
	 */
	public static int loadStatus;

	/**
	 * Combine image list.
	 */
	public native int[] combineHDR(String images[], int totalImages, int algorithm, float[] saturation, float[] width, float[] isos, float[] gains, float[] motions[], Dimension outputSize, NativeProgressListener notice);

	/**
	 * save hdr file
	 */
	public native boolean saveHDRIFile(String applicationPath, int algorithm, NativeProgressListener notice);

	/**
	 * get small ldr image
	 */
	public native int[] getSmallLDRImage(float compressCurve, float lightCurve, Dimension outputSize, NativeProgressListener notice);

	/**
	 * get ldr image
	 */
	public native int[] getLDRImage(float compressCurve, float lightCurve, Dimension outputSize, NativeProgressListener notice);

	/**
	 * get hdr curve
	 */
	public native float[][] getCurve();

	/**
	 * cancel
	 */
	public native boolean cancel();

	/**
	 * clear
	 */
	public native boolean clear();
}
