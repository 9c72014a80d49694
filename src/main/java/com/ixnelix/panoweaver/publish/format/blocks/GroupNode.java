/*
 * Models a box holding a flag byte, three padding bytes, a 32-bit entry count and a list of
 * EntryNode children, each created with this node as its parent. readContent fills entries from
 * the stream and writeContent emits the same layout. getSize adds a fixed 16-byte base to each
 * entry's size, and withPrefix renders an indented text tree. Each static factory builds a
 * one-entry node: one whose entry carries a MarkerHeader as attributes, one with a zero type, and
 * one whose entry is named after a PanoProject and carries a PanoHeader extension.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupNode extends Box2 {

	byte flag;

	/**
	 * Set by readContent and the factories. writeContent ignores it and writes entries.length, so
	 * on output the array length wins.
	 */
	int count;// 条目数量
	byte[] padding = new byte[3];
	EntryNode[] entries;

	static GroupNode createDefault() {
		final GroupNode myGroupNode = new GroupNode();
		myGroupNode.count = 1;
		myGroupNode.entries = new EntryNode[myGroupNode.count];
		myGroupNode.entries[0] = myGroupNode.createSimpleEntry();
		return myGroupNode;
	}

	static GroupNode createAlternate() {
		final GroupNode myGroupNode = new GroupNode();
		myGroupNode.count = 1;
		myGroupNode.entries = new EntryNode[myGroupNode.count];
		myGroupNode.entries[0] = myGroupNode.createZeroEntry();
		return myGroupNode;
	}

	static GroupNode createFrom(PanoProject areaInfo) {
		final GroupNode myGroupNode2 = new GroupNode();
		myGroupNode2.count = 1;
		myGroupNode2.entries = new EntryNode[myGroupNode2.count];
		myGroupNode2.entries[0] = myGroupNode2.buildEntry(areaInfo);
		return myGroupNode2;
	}

	/**
	 * The result is 16 plus each entry's getSize. An EntryNode reports 16 plus its attributes, its
	 * extension or its raw data, so one entry with 12 bytes of data gives 16 + 28 = 44.
	 */
	int getSize() {
		final int b = Flags.mode;
		int n = 16;
		if (this.entries != null) {
			int n2 = 0;
			while (true) {
				final int n3 = n2;
				final EntryNode[] array = this.entries;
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
		// With Flags.mode zero, a non-positive count returns early and entries stays null rather
		// than empty.
		if (b == 0) {
			if (count <= 0) {
				return;
			}
            count = 0;
        }
		final List<EntryNode> read = new ArrayList<EntryNode>();
		int n = count;
		while (n < this.count) {
			final EntryNode entry = new EntryNode(this);
			entry.readFrom(dataInputStream);
			read.add(entry);
			if (b != 0) {
				break;
			}
			++n;
		}
		this.entries = read.toArray(new EntryNode[read.size()]);
	}

	void writeContent(final DataOutputStream dataOutputStream) throws IOException {
		final int b = Flags.mode;
		dataOutputStream.writeByte(this.flag);
		dataOutputStream.write(this.padding);
		if (b == 0) {
			// A null array is written as a zero count with no entries, which readContent's early
			// return then reads back as null.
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
			final EntryNode[] array = this.entries;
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

	EntryNode createSimpleEntry() {
		final EntryNode entryNode = new EntryNode(this, xorDecode(""));
		entryNode.attributeCount = 1;
		entryNode.attributes = new MarkerHeader();
		return entryNode;
	}

	EntryNode createZeroEntry() {
		final EntryNode entryNode = new EntryNode(this, 0);
		entryNode.typeCode = 0;
		entryNode.attributeCount = 1;
		this.data = null;
		return entryNode;
	}

	/**
	 * The entry takes its type from areaInfo.name. Because attributes stays null, its getSize
	 * comes from the PanoHeader extension.
	 */
	EntryNode buildEntry(PanoProject areaInfo) {
		final EntryNode entryNode = new EntryNode(this, areaInfo.name);
		entryNode.attributeCount = 1;
		this.data = null;
		entryNode.extension = new PanoHeader(this, areaInfo);
		return entryNode;
	}

	String withPrefix(final String s) {
		final int b = Flags.mode;
		String s2 = s + this.toString();
		if (this.entries != null) {
			int n = 0;
			while (true) {
				final int n2 = n;
				final EntryNode[] array = this.entries;
				final int b2 = b;
				if (n2 >= array.length) {
					break;
				}
				final String str = s2 + xorDecode("");
				// Child entries are indented with one extra tab.
				s2 = str + this.entries[n].withPrefix(s + "\t");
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
					c2 = 'H';
					break;
				}
				case 1: {
					c2 = 'E';
					break;
				}
				case 2: {
					c2 = '\u001b';
					break;
				}
				case 3: {
					c2 = 'P';
					break;
				}
				case 4: {
					c2 = '7';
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

	GroupNode() {
		// The box type string is passed to Box2 at construction.
		super(xorDecode(""));
	}
}
