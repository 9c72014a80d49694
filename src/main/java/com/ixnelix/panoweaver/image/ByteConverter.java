package com.ixnelix.panoweaver.image;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Turns the values of a block file into their big-endian bytes.
 */
public class ByteConverter {

	public static byte[] toBytes(int value) {
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	public static byte[] toBytes(float value) {
		return ByteBuffer.allocate(4).putFloat(value).array();
	}

	/** Two bytes a character. */
	public static byte[] toBytes(String value) {
		return value.getBytes(StandardCharsets.UTF_16BE);
	}
}
