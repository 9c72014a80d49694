/*
 * Models a box made of a flag byte, three padding bytes, a 32-bit count and an array of
 * OffsetField items, each owned by this node. resize and the int constructor build items in
 * memory, and readContent rebuilds them from a stream. writeContent and getSize walk the items in
 * array order. getItemValue and setItemValue give indexed access to item values.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TableNode extends Box2 {

	byte flag;

	int count;

	byte[] padding = new byte[3];

	OffsetField[] items;

	/**
	 * There is no bounds or null check. An index outside 0 to items.length-1 throws
	 * ArrayIndexOutOfBoundsException, and a table that was never resized, or was read with a
	 * non-positive count, throws NullPointerException.
	 */
	int getItemValue(int index) {
		return items[index].value;
	}

	void setItemValue(int index, int value) {
		items[index].setValue(value);
	}

	/**
	 * A 16-byte base plus each item's size, so six items of 4 bytes each would give 40.
	 */
	int getSize() {
		final int b = Flags.mode;
		int n = 16;
		if (items != null) {
			int n2 = 0;
			while (true) {
				final int n3 = n2;
				final OffsetField[] array = items;
				final int b2 = b;
				if (n3 >= array.length) {
					break;
				}
				n += items[n2].getSize();
				++n2;
				if (b2 == 0) {
					continue;
				}
				break;
			}
		}
		return n;
	}

	void readContent(final DataInputStream dataInputStream) throws IOException {
		final int b = Flags.mode;
		this.flag = dataInputStream.readByte();
		dataInputStream.readFully(this.padding);
		this.count = dataInputStream.readInt();
		int count = this.count;
		if (b == 0) {
			// With Flags.mode zero, a non-positive count returns early and leaves items null.
			if (count <= 0) {
				return;
			}
            count = 0;
        }
		final List<OffsetField> read = new ArrayList<OffsetField>();
		int n = count;
		while (n < this.count) {
			final OffsetField item = new OffsetField(this);
			item.readFrom(dataInputStream);
			read.add(item);
			if (b != 0) {
				break;
			}
			++n;
		}
		this.items = read.toArray(new OffsetField[read.size()]);
	}

	void writeContent(final DataOutputStream dataOutputStream) throws IOException {
		final int b = Flags.mode;
		dataOutputStream.writeByte(this.flag);
		dataOutputStream.write(this.padding);
		// This writes the count field rather than items.length, so count must match the array.
		// resize keeps the two equal.
		dataOutputStream.writeInt(this.count);
		if (this.items != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final OffsetField[] array = this.items;
				final int b2 = b;
				if (n2 >= array.length) {
					return;
				}
				this.items[n].writeTo(dataOutputStream);
				++n;
				if (b2 == 0) {
					continue;
				}
				return;
			}
		}
	}

	String withPrefix(final String s) {
		final int b = Flags.mode;
		String s2 = s + this.toString();
		if (this.items != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final OffsetField[] array = this.items;
				final int b2 = b;
				if (n2 >= array.length) {
					break;
				}
				final String str = s2 + xorDecode("");
				s2 = str + this.items[n].describe(s + "\t");
				++n;
				if (b2 != 0) {
					return s2;
				}
			}
		}
		return s2;
	}

	TableNode() {
		super(xorDecode(""));
	}

	/**
	 * Builds one item holding n. A later resize replaces it, as RootNode does right after new
	 * TableNode(0).
	 */
	TableNode(final int n) {
		this();
		this.resize(1);
		this.items[0].setValue(n);
	}

	/**
	 * Discards any existing items and their values, then fills the array with fresh OffsetFields
	 * owned by this table. With Flags.mode nonzero, only index 0 is filled.
	 */
	void resize(final int count) {
		this.count = count;
		this.items = new OffsetField[this.count];
		int n = 0;
		while (true) {
			final int n2 = n;
			final OffsetField[] array = this.items;
			final int b = Flags.mode;
			if (n2 >= array.length) {
				return;
			}
			this.items[n] = new OffsetField(this);
			++n;
			if (b != 0) {
				return;
			}
		}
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
				switch (i % 5) {
				case 0: {
					c2 = 'e';
					break;
				}
				case 1: {
					c2 = 'G';
					break;
				}
				case 2: {
					c2 = '^';
					break;
				}
				case 3: {
					c2 = '\u007f';
					break;
				}
				case 4: {
					c2 = '2';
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
}
