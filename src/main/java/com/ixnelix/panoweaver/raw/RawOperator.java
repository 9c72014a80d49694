/*
 * Declares the native entry points for raw image work and loads their library once, when the class
 * is initialized. The static block rebuilds the library name with a repeating 5-value XOR key,
 * then loads it. If loading fails, the error is swallowed and initialized stays false. Callers
 * should check initialized first, because calling a native method with no bound library throws
 * UnsatisfiedLinkError.
 */
package com.ixnelix.panoweaver.raw;

import com.ixnelix.panoweaver.work.NativeProgressListener;

import java.awt.Dimension;

public class RawOperator {

	public native int[] get8BitsImage(String filePath, float radius, int secondValue, int threshold, int level,
			Dimension dm);

	public native String getWBModes(String filePath);

	public native int[] get8BitsImage(String filePath, float alpha, int wbModeIndex, int outputSize, Dimension dm);

	public native double[] getChanMul();

	public native void setChanMul(double[] rgb);

	public native void cancel();

	public native void clearAll();

	public native void clearFile(String filePath);

	public native String getMakeModel(String filePath);

	public native byte[] getThumbnail(String filePath);

	public native int[] export8BitsImage(String filePath, float alpha, int wbModeIndex, Dimension dm,
			NativeProgressListener listener);

	public native short[][] export16BitsImage(String filePath, float alpha, int wbModeIndex, Dimension dm,
			NativeProgressListener listener);

	public native int[] get8BitsImage(String filePath, float rawIndex, int quality_threshold, Dimension dm);
	
	/**
	 * Set only in the static block, and only after System.loadLibrary returns normally.
	 */
	public static boolean initialized;

	static {
		// The native library name is stored XOR-encoded with a 5-byte key.
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key repeats every five characters, so index 7 uses the same key as index 2,
			// which is 30.
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal decoded names share one String instance.
		final String LIB_NAME = new String(chars).intern();
		try {
			System.loadLibrary(LIB_NAME);
			initialized = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}
}
