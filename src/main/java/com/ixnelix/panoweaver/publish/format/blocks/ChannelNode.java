/*
 * Models a box whose body is a flag byte, three padding bytes, a 32-bit record count and that many
 * TileRecord children. readContent and writeContent walk this layout in the same order. getSize
 * adds the children's sizes to a fixed base, and withPrefix renders the node and its records as
 * indented text. All three factories return the same one-record node, whose record has width,
 * depth and height of 1.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelNode extends Box2 {

	byte flag;

	int count;

	byte[] padding = new byte[3];

	TileRecord[] channels;

	static ChannelNode createDefault() {
		final ChannelNode channelNode = new ChannelNode();
		channelNode.typeCode = PanoIo.stringToInt(xorDecode(""));
		channelNode.count = 1;
		channelNode.channels = new TileRecord[channelNode.count];
		channelNode.channels[0] = channelNode.createSample();
		return channelNode;
	}

	static ChannelNode createAlternate() {
		return createDefault();
	}

	static ChannelNode createFixed() {
		return createDefault();
	}

	/**
	 * A fixed 16-byte base plus each record's own size, so one record whose getSize is 20 gives
	 * 36. A null channels array counts as no records.
	 */
	int getSize() {
		final int b = Flags.mode;
		int n = 16;
		if (this.channels != null) {
			int n2 = 0;
			while (true) {
				final int n3 = n2;
				final TileRecord[] array = this.channels;
				final int b2 = b;
				if (n3 >= array.length) {
					break;
				}
				n += this.channels[n2].getSize();
				++n2;
				if (b2 == 0) {
					continue;
				}
				break;
			}
		}
		return n;
	}

	/**
	 * Fields are read in stream order (flag, padding, count, then the records), which is the same
	 * order writeContent produces. Reordering these reads would break round-tripping.
	 */
	void readContent(final DataInputStream dataInputStream) throws IOException {
		final int b = Flags.mode;
		this.flag = dataInputStream.readByte();
		dataInputStream.readFully(this.padding);
		this.count = dataInputStream.readInt();
		int count = this.count;
		if (b == 0) {
			// With Flags.mode zero, a count of zero or less returns here and leaves channels as it
			// was, which is null on a freshly built node, instead of setting an empty array.
			if (count <= 0) {
				return;
			}
            count = 0;
        }
		final List<TileRecord> read = new ArrayList<TileRecord>();
		int n = count;
		while (n < this.count) {
			// Each record is given its owning node before it reads itself.
			final TileRecord record = new TileRecord(this);
			record.readFrom(dataInputStream);
			read.add(record);
			if (b != 0) {
				break;
			}
			++n;
		}
		this.channels = read.toArray(new TileRecord[read.size()]);
	}

	void writeContent(final DataOutputStream dataOutputStream) throws IOException {
		final int b = Flags.mode;
		dataOutputStream.writeByte(this.flag);
		dataOutputStream.write(this.padding);
		// This writes the count field rather than channels.length, so the two must agree.
		// createDefault sets both to 1.
		dataOutputStream.writeInt(this.count);
		if (this.channels != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final TileRecord[] array = this.channels;
				final int b2 = b;
				if (n2 >= array.length) {
					return;
				}
				this.channels[n].writeTo(dataOutputStream);
				++n;
				if (b2 == 0) {
					continue;
				}
				return;
			}
		}
	}

	/**
	 * Used by createDefault for its single record, with all three dimensions set to 1.
	 */
	TileRecord createSample() {
		final TileRecord channelRecord = new TileRecord(this);
		channelRecord.width = 1;
		channelRecord.depth = 1;
		channelRecord.height = 1;
		return channelRecord;
	}

	/**
	 * For each record, appends a separator and the record's description indented one tab deeper
	 * than s.
	 */
	String withPrefix(final String s) {
		final int b = Flags.mode;
		String s2 = s + this.toString();
		if (this.channels != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final TileRecord[] array = this.channels;
				final int b2 = b;
				if (n2 >= array.length) {
					break;
				}
				final String str = s2 + xorDecode("");
				s2 = str + this.channels[n].describe(s + "\t");
				++n;
				if (b2 != 0) {
					return s2;
				}
			}
		}
		return s2;
	}

	// Decodes a string hidden with a rotating five-character XOR key.
	private static String xorDecode(final String text) {
		final char[] array = text.toCharArray();
		int n = 1;
		int i = 0;
		final int length = array.length;
		if (length == 1) {
			n = 0;
		}
		while (true) {
			while (n != 0) {
				if (i >= length) {
					return new String(array);
				}
				n = 0;
			}
			final char c = array[i];
			char c2 = '\0';
			Label_0065: {
				// The key character repeats every five positions, so index 7 uses the same key as
				// index 2. XOR with the same key undoes itself.
				switch (i % 5) {
				case 0: {
					c2 = '\b';
					break;
				}
				case 1: {
					c2 = 'i';
					break;
				}
				case 2: {
					c2 = 'h';
					break;
				}
				case 3: {
					c2 = '4';
					break;
				}
				case 4: {
					c2 = 'n';
					break;
				}
				default: {
					break Label_0065;
				}
				}
			}
			array[i] = (char)(c ^ c2);
			++i;
			if (length != 0) {
				n = 1;
			}
		}
	}

	ChannelNode() {
		this.typeCode = PanoIo.stringToInt(xorDecode(""));
	}
}
