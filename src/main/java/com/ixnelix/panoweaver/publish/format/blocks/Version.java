/*
 * Holds the scene header atom: two version shorts and five ints, with node 1 as the default first
 * node. readFields and writeFields share one field order.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header of the panorama scene: version, name atom and the node shown first.
 */
public class Version extends Flags {
	short major = 2;
	short minor = 0;
	int nameAtom = 0;
	int defaultNode = 1;
	int sceneFlags = 0;
	int reserved1 = 0;
	int reserved2 = 0;

	Version() {
		super("");
	}

	int getSize() {
		// 20-byte atom header + 2 × 2 shorts + 5 × 4 ints = 44.
		return 44;
	}

	void readFields(DataInputStream dis) throws IOException {
		major = dis.readShort();
		minor = dis.readShort();
		nameAtom = dis.readInt();
		defaultNode = dis.readInt();
		sceneFlags = dis.readInt();
		reserved1 = dis.readInt();
		reserved2 = dis.readInt();
	}

	void writeFields(DataOutputStream dos) throws IOException {
		dos.writeShort(major);
		dos.writeShort(minor);
		dos.writeInt(nameAtom);
		dos.writeInt(defaultNode);
		dos.writeInt(sceneFlags);
		dos.writeInt(reserved1);
		dos.writeInt(reserved2);
	}
}
