/*
 * Models a nested atom. read parses a 20-byte header and then either reads that many child atoms
 * recursively or, when the child count is zero, a leaf body of size - 20 raw bytes. write emits
 * the same header with the size recomputed by getSize, then the body. Subclasses with fixed bodies
 * override getSize, readFields and writeFields. read always builds a plain Flags, so parsed leaves
 * come back as raw bytes.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * An atom of an atom container (the body of a RecordHeader): 32-bit size, type, id,
 * child count, then either its fields or its child atoms. Also holds the package's flow flags.
 */
public class Flags {

	/**
	 * These are static, so every class in the package that reads them sees the same values;
	 * PanoramaConfig and TileIndex branch on guard.
	 */
	public static int mode;
	public static int flag;
	public static int guard;
	public static int m;

	int size;
	int typeCode;
	int id = 1;
	byte[] data;
	/**
	 * Children in write order; copyFrom appends here, and getSize, write and describe all walk
	 * this vector.
	 */
	Vector children = new Vector();

	Flags() {
		this(""); // the root atom of a container
	}

	Flags(String type) {
		typeCode = PanoIo.stringToInt(type);
	}

	int getSize() {
		// The header is 4 size + 4 type + 4 id + 2 + 2 child count + 4 = 20 bytes. A leaf with 8
		// data bytes reports 28, and a parent adds each child's getSize to its own 20.
		int size = 20 + (data == null ? 0 : data.length);
		for (int i = 0; i < children.size(); i++) {
			size += ((Flags) children.elementAt(i)).getSize();
		}
		return size;
	}

	static Flags read(DataInputStream in) throws IOException {
		Flags atom = new Flags();
		atom.size = in.readInt();
		atom.typeCode = in.readInt();
		atom.id = in.readInt();
		// The short before the child count and the int after it are read and dropped; write puts
		// zeros in both places.
		in.readShort();
		int count = in.readShort();
		in.readInt();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				atom.children.addElement(read(in));
			}
		} else {
			atom.readFields(in);
		}
		return atom;
	}

	void readFields(DataInputStream in) throws IOException {
		// size must already hold the value read from the header; a stored size below 20 gives a
		// negative length and throws NegativeArraySizeException.
		data = new byte[size - 20];
		in.readFully(data);
	}

	void write(DataOutputStream out) throws IOException {
		// The size is recomputed rather than taken from the size field, so data or children
		// changed after a read are reflected in the output.
		out.writeInt(getSize());
		out.writeInt(typeCode);
		out.writeInt(id);
		out.writeShort(0);
		out.writeShort(children.size());
		out.writeInt(0);
		writeFields(out);
	}

	void writeFields(DataOutputStream out) throws IOException {
		if (data != null) {
			out.write(data);
		}
		for (int i = 0; i < children.size(); i++) {
			((Flags) children.elementAt(i)).write(out);
		}
	}

	void copyFrom(Flags atom) {
		children.addElement(atom);
	}

	String describe(String prefix) {
		// Each child goes on a new line, indented one tab deeper than its parent.
		String s = PanoIo.intToString(typeCode) + "\t" + getSize();
		for (int i = 0; i < children.size(); i++) {
			s += "\n" + prefix + "\t" + ((Flags) children.elementAt(i)).describe(prefix + "\t");
		}
		return s;
	}
}
