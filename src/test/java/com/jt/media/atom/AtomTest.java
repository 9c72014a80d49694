/*
 * Builds a root atom by hand, holding a data group atom that holds one data atom, reads it into an
 * Atom and writes it back, expecting the same bytes. Atom's type names and field keys are static
 * fields, so they are set here and restored in finally, along with the registry, so other tests
 * see the values they had.
 */
package com.jt.media.atom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class AtomTest {
	// The type names and field keys are hidden in the build; stand-ins are given for the
	// root, data group and data atoms and the data atom's fields, and put back afterwards.
	@Test
	void aDataAtomThatWasReadIsWrittenBackAsItCame() throws Exception {
		String[] saved = { Atom.rootType, Atom.dataGroupType, Atom.dataType, Atom.dataTagKey, Atom.dataPositionKey,
				Atom.dataRateKey, Atom.dataFlagsKey, Atom.dataLengthKey, Atom.dataBytesKey };
		try {
			Atom.rootType = "aaaa";
			Atom.dataGroupType = "bbbb";
			Atom.dataType = "cccc";
			Atom.dataTagKey = "k0";
			Atom.dataPositionKey = "k1";
			Atom.dataRateKey = "k2";
			Atom.dataFlagsKey = "k3";
			Atom.dataLengthKey = "k4";
			Atom.dataBytesKey = "k5";
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			// Each size counts the atom's 8-byte header of size and type: the group is 63 bytes,
			// the data atom inside it 55, and the 47 after it covers what follows; read relies on
			// these to find each atom's end.
			file.write(Atom.intToBytes(8 + 8 + 44 + 3));
			file.write("bbbb".getBytes("US-ASCII"));
			file.write(Atom.intToBytes(8 + 44 + 3));
			file.write("cccc".getBytes("US-ASCII"));
			file.write(Atom.intToBytes(44 + 3));
			file.write(new byte[] { 1, 2, 3, (byte) 0xf4 });
			for (int value : new int[] { 10, 20, 0, 3, 0, 0, 0, 0 })
				file.write(Atom.intToBytes(value));
			file.write(new byte[] { 7, 8, 9 });
			// Clears the registry so the read starts with no registered entries.
			Atom.clearRegistry();
			Atom root = new Atom("aaaa");
			root.read(new ByteArrayInputStream(file.toByteArray()));

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			root.write(out);
			ByteArrayOutputStream expected = new ByteArrayOutputStream();
			// The written form puts the root's type before the bytes that were read, which began
			// after it.
			expected.write("aaaa".getBytes("US-ASCII"));
			expected.write(file.toByteArray());
			assertArrayEquals(expected.toByteArray(), out.toByteArray());
		} finally {
			Atom.rootType = saved[0];
			Atom.dataGroupType = saved[1];
			Atom.dataType = saved[2];
			Atom.dataTagKey = saved[3];
			Atom.dataPositionKey = saved[4];
			Atom.dataRateKey = saved[5];
			Atom.dataFlagsKey = saved[6];
			Atom.dataLengthKey = saved[7];
			Atom.dataBytesKey = saved[8];
			Atom.clearRegistry();
		}
	}
}
