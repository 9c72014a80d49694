/*
 * Holds the fixed body of a node header atom as two version shorts and six ints. readFields and
 * writeFields move them in one order, so the two methods and getSize must change together.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header of a node: version, node type, node id, name and comment atoms.
 */
public class Descriptor extends Flags {
	short major = 2;
	short minor = 0;
	int nodeType;
	int nodeId = 1;
	int nameAtom = 0;
	int commentAtom = 0;
	int reserved1 = 0;
	int reserved2 = 0;

	Descriptor(String type) {
		super("");
		// The type string becomes the atom body's node type through PanoIo.stringToInt; the base
		// atom's own type code is built from the empty string.
		nodeType = PanoIo.stringToInt(type);
	}

	int getSize() {
		// 20-byte atom header plus a 28-byte body: 2 + 2 for the shorts and 6 × 4 for the ints
		// gives 48.
		return 48;
	}

	void readFields(DataInputStream dis) throws IOException {
		major = dis.readShort();
		minor = dis.readShort();
		nodeType = dis.readInt();
		nodeId = dis.readInt();
		nameAtom = dis.readInt();
		commentAtom = dis.readInt();
		reserved1 = dis.readInt();
		reserved2 = dis.readInt();
	}

	void writeFields(DataOutputStream dos) throws IOException {
		dos.writeShort(major);
		dos.writeShort(minor);
		dos.writeInt(nodeType);
		dos.writeInt(nodeId);
		dos.writeInt(nameAtom);
		dos.writeInt(commentAtom);
		dos.writeInt(reserved1);
		dos.writeInt(reserved2);
	}
}
