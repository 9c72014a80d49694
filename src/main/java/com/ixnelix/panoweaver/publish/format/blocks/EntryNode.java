package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class EntryNode extends Box2 {

	final private GroupNode parent2;
	int tag;

	short attributeCount;

	short typeCode2;

	RecordHeader attributes;

	PanoHeader extension;

	EntryNode(final GroupNode parent2) {
		super();
		this.parent2 = parent2;
	}

	EntryNode(final GroupNode parent2, final int n) {
		this(parent2, PanoIo.intToString(n));
	}

	EntryNode(final GroupNode parent2, final String s) {
		super(s);
		this.parent2 = parent2;
		this.data = null;
	}

	int getSize() {
		int n = 16;
		final int b = Flags.mode;
		EntryNode entryNode = this;
		if (b == 0) {
			if (this.attributes != null) {
				n += this.attributes.size();
				if (b == 0) {
					return n;
				}
			}
			entryNode = this;
		}
		if (b == 0) {
			if (this.extension != null) {
				n += this.extension.getSize();
				if (b == 0) {
					return n;
				}
			}
			entryNode = this;
		}
		if (entryNode.data != null) {
			n += this.data.length;
		}
		return n;
	}

	void readContent(final DataInputStream dataInputStream) throws IOException {
		final int b = Flags.mode;
		this.tag = dataInputStream.readInt();
		this.typeCode2 = dataInputStream.readShort();
		this.attributeCount = dataInputStream.readShort();
		final int entryLength = this.getLength();
		if (entryLength < 16) {
			throw new IOException("Invalid entry length: " + entryLength);
		}
		this.data = new byte[entryLength - 16];
		boolean matches = this.isPlain();
		EntryNode entryNode;
		Label_0059: {
			if (b == 0) {
				if (matches) {
					this.attributes = new RecordHeader();
					this.attributes.readFrom(dataInputStream);
					if (b == 0) {
						return;
					}
				}
				entryNode = this;
				if (b != 0) {
					break Label_0059;
				}
				matches = entryNode.isBlank();
			}
			if (matches) {
				this.extension = new PanoHeader(this.parent2);
				this.extension.read(dataInputStream);
				if (b == 0) {
					return;
				}
			}
			entryNode = this;
		}
		if (entryNode.data != null) {
			dataInputStream.readFully(this.data);
		}
	}

	void writeContent(final DataOutputStream dataOutputStream) throws IOException {
		final int b = Flags.mode;
		dataOutputStream.writeInt(this.tag);
		dataOutputStream.writeShort(this.typeCode2);
		dataOutputStream.writeShort(this.attributeCount);
		boolean matches = this.isPlain();
		EntryNode entryNode;
		Label_0056: {
			if (b == 0) {
				if (matches) {
					this.attributes.writeTo(dataOutputStream);
					if (b == 0) {
						return;
					}
				}
				entryNode = this;
				if (b != 0) {
					break Label_0056;
				}
				matches = entryNode.isBlank();
			}
			if (matches) {
				this.extension.write(dataOutputStream);
				if (b == 0) {
					return;
				}
			}
			entryNode = this;
		}
		if (entryNode.data != null) {
			dataOutputStream.write(this.data);
		}
	}

	public String toString() {
		return xorDecode("") + this.getType() + xorDecode("") + this.attributeCount;
	}

	public String withPrefix(final String s) {
		final int b = Flags.mode;
		String str = s + this.toString();
		if (b != 0 || this.isPlain()) {
			str += xorDecode("");
			str += this.attributes.describe("\t" + s);
		}
		return str;
	}

	boolean isPlain() {
		final String type = this.getType();
		final String xorDecode = xorDecode("");
		final int b = Flags.mode;
		boolean b2 = false;
		Label_0038: {
			if (b == 0) {
				if (type.equals(xorDecode)) {
					b2 = true;
					break Label_0038;
				}
			}
			b2 = false;
		}
		return b2;
	}

	boolean isBlank() {
		final String type = this.getType();
		final String xorDecode = xorDecode("");
		final int b = Flags.mode;
		boolean b2 = false;
		Label_0038: {
			if (b == 0) {
				if (type.equals(xorDecode)) {
					b2 = true;
					break Label_0038;
				}
			}
			b2 = false;
		}
		return b2;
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
					c2 = '\r';
					break;
				}
				case 1: {
					c2 = 'F';
					break;
				}
				case 2: {
					c2 = '\u0007';
					break;
				}
				case 3: {
					c2 = '@';
					break;
				}
				case 4: {
					c2 = '`';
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
