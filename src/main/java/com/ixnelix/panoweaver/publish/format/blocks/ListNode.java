package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListNode extends Box2 {

	byte flag;

	int count;

	byte[] padding = new byte[3];

	Int32Block[] entries;

	int getSize() {
		final int b = Flags.mode;
		int n = 16;
		if (this.entries != null) {
			int n2 = 0;
			while (true) {
				final int n3 = n2;
				final Int32Block[] array = this.entries;
				final int b2 = b;
				if (n3 >= array.length) {
					break;
				}
				n += this.entries[n2].getSize();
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
			if (count <= 0) {
				return;
			}
            count = 0;
        }
		final List<Int32Block> read = new ArrayList<Int32Block>();
		int n = count;
		while (n < this.count) {
			final Int32Block entry = new Int32Block(this);
			entry.read(dataInputStream);
			read.add(entry);
			if (b != 0) {
				break;
			}
			++n;
		}
		this.entries = read.toArray(new Int32Block[read.size()]);
	}

	void writeContent(final DataOutputStream dataOutputStream) throws IOException {
		final int b = Flags.mode;
		dataOutputStream.writeByte(this.flag);
		dataOutputStream.write(this.padding);
		if (b == 0) {
			if (this.entries == null) {
				dataOutputStream.writeInt(0);
				if (b == 0) {
					return;
				}
			}
			dataOutputStream.writeInt(this.entries.length);
		}
		int n = 0;
		while (true) {
			final int n2 = n;
			final Int32Block[] array = this.entries;
			final int b2 = b;
			if (n2 >= array.length) {
				break;
			}
			this.entries[n].write(dataOutputStream);
			++n;
			if (b2 != 0) {
				break;
			}
		}
	}

	String withPrefix(final String s) {
		final int b = Flags.mode;
		String s2 = s + this.toString();
		if (this.entries != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final Int32Block[] array = this.entries;
				final int b2 = b;
				if (n2 >= array.length) {
					break;
				}
				final String str = s2 + xorDecode("");
				s2 = str + this.entries[n].appendValue(s + "\t");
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
				switch (i % 5) {
				case 0: {
					c2 = '\u0002';
					break;
				}
				case 1: {
					c2 = '+';
					break;
				}
				case 2: {
					c2 = 'U';
					break;
				}
				case 3: {
					c2 = 'I';
					break;
				}
				case 4: {
					c2 = 'z';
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
