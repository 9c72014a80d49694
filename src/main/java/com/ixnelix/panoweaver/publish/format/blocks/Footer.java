/*
 * Carries the view-limit atom of a cubic panorama as nine floats. They default to a full 0–360 pan
 * and a tilt range of -90 to 90, and the config constructor copies the matching PanoramaConfig
 * fields. readFields and writeFields keep one field order.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The view limits of a cubic panorama: pan, tilt and field of view ranges and the view shown first.
 */
public class Footer extends Flags {
	float startYaw = 0;
	float endYaw = 360.0f;
	float minPitch = -90.0f;
	float maxPitch = 90.0f;
	float zoomStep = 23.5957f;
	float yawStep = 120.0f;
	float startPitch = 0.0f;
	float rollOffset = 0.0f;
	float pitchStep = 45.3449f;

	Footer() {
		super("");
	}

	Footer(PanoramaConfig config) {
		this();
		startYaw = config.startYaw;
		endYaw = config.endYaw;
		minPitch = config.minPitch;
		maxPitch = config.maxPitch;
		zoomStep = config.zoomStep;
		yawStep = config.yawStep;
		startPitch = config.startPitch;
		rollOffset = config.rollOffset;
		pitchStep = config.pitchStep;
	}

	int getSize() {
		// 20-byte atom header plus nine 4-byte floats gives 56; add 4 here for any float added to
		// the field list.
		return 56;
	}

	void readFields(DataInputStream dis) throws IOException {
		startYaw = dis.readFloat();
		endYaw = dis.readFloat();
		minPitch = dis.readFloat();
		maxPitch = dis.readFloat();
		zoomStep = dis.readFloat();
		yawStep = dis.readFloat();
		startPitch = dis.readFloat();
		rollOffset = dis.readFloat();
		pitchStep = dis.readFloat();
	}

	void writeFields(DataOutputStream dos) throws IOException {
		dos.writeFloat(startYaw);
		dos.writeFloat(endYaw);
		dos.writeFloat(minPitch);
		dos.writeFloat(maxPitch);
		dos.writeFloat(zoomStep);
		dos.writeFloat(yawStep);
		dos.writeFloat(startPitch);
		dos.writeFloat(rollOffset);
		dos.writeFloat(pitchStep);
	}
}
