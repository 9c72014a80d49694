/*
 * Gives a ProtocolState an output whose every write throws and checks that ProtocolWriter.finish
 * and HuffmanEncoder.writeByte both fail with UncheckedIOException rather than carrying on.
 */
package com.sun.encoding.writer;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.Test;

class ProtocolWriterTest {

	@Test
	void aFailingOutputStopsTheEncoding() {
		ProtocolState ps = new ProtocolState();
		ps.out = new DataOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("full");
			}
		});
		assertThrows(UncheckedIOException.class, () -> ProtocolWriter.finish(ps));
		assertThrows(UncheckedIOException.class, () -> new HuffmanEncoder().writeByte(ps, 1));
	}
}
