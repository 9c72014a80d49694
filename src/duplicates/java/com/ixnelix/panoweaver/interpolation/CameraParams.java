/*
 * Holds nine camera view settings as a named record and moves them to and from a binary stream.
 * The fields start at fixed defaults, can be copied from a ViewConfig, and are overwritten by
 * read. read and write use one shared field order of nine 4-byte big-endian floats, so the two
 * methods must be changed together. The record name comes from a class-wide string that the static
 * initializer sets before any constructor can run.
 */
package com.ixnelix.panoweaver.interpolation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CameraParams extends NamedRecord {
	float startYaw = 0;
	/**
	 * The defaults below are given as raw IEEE-754 bit patterns, which Float.intBitsToFloat turns
	 * back into floats when each instance is created.
	 */
	float fieldOfView = Float.intBitsToFloat( 1135869952 );
	float minPitch = Float.intBitsToFloat( -1028390912 );
	float maxPitch = Float.intBitsToFloat( 1119092736 );
	float minYaw = Float.intBitsToFloat( 1102890001 );
	float maxYaw = Float.intBitsToFloat( 1123024896 );
	float startPitch = 0;
	float startRoll = 0;
	float zoom = Float.intBitsToFloat( 1110794539 );

	public CameraParams() {
		super( lookupString );
	}

	public CameraParams(
		ViewConfig config
	) {
		// All nine fields are copied. The order of assignment does not matter, because nothing
		// here reads another field.
		super( lookupString );
		startYaw = config.startYaw;
		fieldOfView = config.fieldOfView;
		startPitch = config.startPitch;
		minPitch = config.minPitch;
		maxPitch = config.maxPitch;
		startRoll = config.startRoll;
		minYaw = config.minYaw;
		maxYaw = config.maxYaw;
		zoom = config.zoom;
	}

	@Override
	int byteSize() {
		return 56;
	}

	@Override
	void read(
		DataInputStream ds
	) throws IOException {
		// The read order must match the write order in write(). A stream that ends early throws
		// EOFException and leaves the fields read so far already replaced.
		startYaw = ds.readFloat();
		fieldOfView = ds.readFloat();
		minPitch = ds.readFloat();
		maxPitch = ds.readFloat();
		minYaw = ds.readFloat();
		maxYaw = ds.readFloat();
		startPitch = ds.readFloat();
		startRoll = ds.readFloat();
		zoom = ds.readFloat();
	}

	@Override
	void write(
		DataOutputStream ds
	) throws IOException {
		// Each writeFloat emits the float's bit pattern as 4 big-endian bytes, so the values
		// round-trip exactly, NaN payloads aside.
		ds.writeFloat( startYaw );
		ds.writeFloat( fieldOfView );
		ds.writeFloat( minPitch );
		ds.writeFloat( maxPitch );
		ds.writeFloat( minYaw );
		ds.writeFloat( maxYaw );
		ds.writeFloat( startPitch );
		ds.writeFloat( startRoll );
		ds.writeFloat( zoom );
	}

	private static String lookupString;
	static {
        char buf[] = "".toCharArray();
        for (int n = 0, i = 0, m = buf.length; i < m; ) {
            switch (i % 5) {
            case 0:
                n = 91;
                break;
            case 1:
                n = 4;
                break;
            case 2:
                n = 98;
                break;
            case 3:
                n = 121;
                break;
            default:
                n = 124;
            }
            buf[i] ^= n;
            if (++i < m) {
                continue;
            }
            break;
        }
        lookupString = new String(buf).intern();
    }
}
