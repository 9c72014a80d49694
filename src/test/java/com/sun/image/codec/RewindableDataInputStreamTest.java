/*
 * Writes a UTF string and two ints, then checks that a seek after readUTF lands on the second int.
 */
package com.sun.image.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class RewindableDataInputStreamTest {
	@Test
	void aSeekAfterAStringLandsWhereTheOffsetSays() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("abc");
		out.writeInt(1);
		out.writeInt(2);
		RewindableDataInputStream in = new RewindableDataInputStream(true, new ByteArrayInputStream(bytes.toByteArray()), 0);
		assertEquals("abc", in.readUTF());
		// writeUTF puts a 2-byte length before the 3 bytes of abc, so the first int starts at 5
		// and the second at 9.
		in.seek(9);
		assertEquals(2, in.readInt());
	}
}
