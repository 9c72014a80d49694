package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * How the six images of a cubic panorama lie on the cube: for each face its
 * orientation (a quaternion w, x, y, z), centre, aspect and skew.
 */
public class Codec extends Flags {
	float[][] faces = new float[6][8];

	Codec() {
		super("");
	}

	/** The standard cube: front, right, back, left, then top and bottom. */
	static Codec create() {
		Codec codec = new Codec();
		for (int i = 0; i < 6; i++) {
			double half = Math.toRadians(45) * (i < 4 ? i : 1);
			float[] face = codec.faces[i];
			face[0] = (float) Math.cos(half);
			if (i < 4) {
				face[2] = (float) -Math.sin(half);
			} else {
				face[1] = (float) (i == 4 ? Math.sin(half) : -Math.sin(half));
			}
			face[6] = 1;
		}
		return codec;
	}

	int getSize() {
		return 20 + 32 * faces.length;
	}

	void writeFields(DataOutputStream dos) throws IOException {
		for (int i = 0; i < faces.length; i++) {
			for (int j = 0; j < 8; j++) {
				dos.writeFloat(faces[i][j]);
			}
		}
	}
}
