/*
 * Holds one fixed-layout panorama record: grid rows and cols, yaw, pitch and roll angles with
 * zoom, yaw and pitch steps, two width, height and channel limit sets, a level count, a checksum
 * and a trailer. Field initializers give the defaults, and the PanoramaConfig constructor
 * overwrites only the angle and step values. readFields and writeFields carry the same fields in
 * the same order through Data streams, so a field added to one must be added to the other at the
 * same position.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PanoramaBox extends Flags {
	
	short version = 2;
	short reserved = 0;
	
	int rows = 1;
	int cols = 1;
	
	float startYaw = 0;
	/**
	 * These defaults are raw IEEE-754 bit patterns turned into floats with Float.intBitsToFloat.
	 */
	float endYaw = Float.intBitsToFloat(1135869952);
	float minPitch = Float.intBitsToFloat(-1036779520);
	float maxPitch = Float.intBitsToFloat(1110704128);
	float zoomStep = Float.intBitsToFloat(1102890001);
	float yawStep = Float.intBitsToFloat(1123024896);
	float startPitch = 0.0f;
	float rollOffset = 0.0f;
	float pitchStep = Float.intBitsToFloat(1110794539);
	
	int widthLimit = 3060;
	int heightLimit = 765;
	short channelCount = 4;
	short channelFlags = 1;

	int altWidthLimit = 3060;
	int altHeightLimit = 765;
	short altChannelCount = 4;
	short altChannelFlags = 1;
	
	int levelCount = 1;

	/**
	 * Defaults to PanoIo.stringToInt applied to the unscramble result; readFields replaces it with
	 * whatever value the stream holds.
	 */
	int checksum = 
		PanoIo.stringToInt(unscramble(""));

	int trailer = 0;
	
	PanoramaBox(){
		super(unscramble(""));
	}
	
	/**
	 * Rows, cols, the limit sets, levelCount and checksum keep their initializer defaults here.
	 */
	PanoramaBox(PanoramaConfig config){
        super(unscramble(""));
		startYaw = config.startYaw;
		endYaw = config.endYaw;
		startPitch = config.startPitch;
		minPitch = config.minPitch;
		maxPitch = config.maxPitch;
		rollOffset = config.rollOffset;
		
		zoomStep = config.zoomStep;
		yawStep = config.yawStep;
		pitchStep = config.pitchStep;
	}

	int getSize() {
		return 0x68;
	}
	
	/**
	 * Each DataInputStream read throws EOFException if the stream ends before all fields arrive,
	 * leaving the earlier fields already overwritten.
	 */
	void readFields(DataInputStream dis) throws IOException {
		version = dis.readShort();
		reserved = dis.readShort();
		rows = dis.readInt();
		cols = dis.readInt();
		startYaw = dis.readFloat();
		endYaw = dis.readFloat();
		minPitch = dis.readFloat();
		maxPitch = dis.readFloat();
		zoomStep = dis.readFloat();
		yawStep = dis.readFloat();
		startPitch = dis.readFloat();
		rollOffset = dis.readFloat();
		pitchStep = dis.readFloat();
		widthLimit = dis.readInt();
		heightLimit = dis.readInt();
		channelCount = dis.readShort();
		channelFlags = dis.readShort();
		altWidthLimit = dis.readInt();
		altHeightLimit = dis.readInt();
		altChannelCount = dis.readShort();
		altChannelFlags = dis.readShort();
		levelCount = dis.readInt();
		checksum = dis.readInt();
		trailer = dis.readInt();
	}

	/**
	 * Writes big-endian: six shorts, nine ints and nine floats, so 12 + 36 + 36 = 84 bytes.
	 */
	void writeFields(DataOutputStream dos) throws IOException { 
		dos.writeShort(version);
		dos.writeShort(reserved);
		dos.writeInt(rows);
		dos.writeInt(cols);
		dos.writeFloat(startYaw);
		dos.writeFloat(endYaw);
		dos.writeFloat(minPitch);
		dos.writeFloat(maxPitch);
		dos.writeFloat(zoomStep);
		dos.writeFloat(yawStep);
		dos.writeFloat(startPitch);
		dos.writeFloat(rollOffset);
		dos.writeFloat(pitchStep);
		dos.writeInt(widthLimit);
		dos.writeInt(heightLimit);
		dos.writeShort(channelCount);
		dos.writeShort(channelFlags);
		dos.writeInt(altWidthLimit);
		dos.writeInt(altHeightLimit);
		dos.writeShort(altChannelCount);
		dos.writeShort(altChannelFlags);
		dos.writeInt(levelCount);
		dos.writeInt(checksum);
		dos.writeInt(trailer);
	}

    //XOR-decodes an obfuscated string literal
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            // Keys repeat every five chars, so index 6 uses 37 because 6 % 5 is 1.
            switch (i % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 44;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
