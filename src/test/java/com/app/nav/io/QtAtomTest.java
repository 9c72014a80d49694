/*
 * Checks that atoms written by Atom are parsed back by QtAtom, and that QtAtom.findChild reaches
 * up to an ancestor. The round trip writes a parent and its child to one byte stream and reads
 * them back in order from that same stream. For each record it reads a four-byte tag, builds a
 * QtAtom from it, attaches a RecordStreamParser over the stream and calls readAtom. The loop
 * expects the child's tag to follow directly once the root's record has been read.
 */
package com.app.nav.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jt.media.atom.Atom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class QtAtomTest {
	@Test
	void theRecordsAnAtomWritesAreReadBackWithTheirTypesAndSizes() throws Exception {
		Atom root = new Atom("tour");
		Atom child = new Atom("fram");
		root.addChild(child);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		root.write(out);

		InputStream in = new ByteArrayInputStream(out.toByteArray());
		RecordStreamParser parser = new RecordStreamParser(in);
		String[] types = { "tour", "fram" };
		Atom[] atoms = { root, child };
		for (int i = 0; i < atoms.length; i++) {
			byte[] tag = new byte[4];
			// readFully returns the count it filled, so 4 shows the whole tag was there and not a
			// short read at the end of the stream.
			assertEquals(4, QtAtom.readFully(in, tag));
			QtAtom read = new QtAtom(tag);
			read.setReader(parser);
			read.readAtom(in);
			assertEquals(types[i], new String(read.data));
			// The size read back must equal what the writer computed for that same atom.
			assertEquals(atoms[i].computeSize(), read.atomSize);
		}
		// -1 shows the two records used up every byte that was written.
		assertEquals(-1, in.read());
	}

	@Test
	void findChildGivesTheNearestAtomOfTheTypeAndNullWhenNoneHasIt() {
		QtAtom root = new QtAtom("moov");
		QtAtom track = new QtAtom("trak");
		root.addChild(track);
		// Asked from the child, findChild returns the parent holding the type, so the search
		// reaches ancestors; with no atom of the type on the chain it gives null.
		assertSame(root, track.findChild("moov"));
		assertNull(track.findChild("mdia"));
	}
}
