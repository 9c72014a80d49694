/*
 * Holds a width, height and depth record owned by a ChannelNode, stored as three big-endian ints.
 * getSize returns 12 to match the three 4-byte writes, and reads must use the same order.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TileRecord {
    int width,height,depth;
    private final ChannelNode owner;
    TileRecord(ChannelNode o) {
        this.owner = o;
    }
    int getSize() {
        return 12;
    }
    void readFrom(DataInputStream in) throws IOException {
        width  = in.readInt();
        height = in.readInt();
        depth  = in.readInt();
    }
    void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(width );
        out.writeInt(height);
        out.writeInt(depth );
    }
    /**
     * Decoded label strings separate the three values in the text.
     */
    public String toString() {
        return decode("")
            + width + decode("") + height + decode("") + depth
            ;
    }
    /**
     * Prepends the caller's indent string, used for nested tree listings.
     */
    public String describe(String prefix) {
        return prefix + toString();
    }
    /**
     * Same position-keyed XOR scheme as the other classes, with its own five keys.
     */
    private static String decode(String s){
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch(i % 5){
                case 0: key = 73; break;
                case 1: key = 107; break;
                case 2: key = 81; break;
                case 3: key = 103; break;
                default: key = 34; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
