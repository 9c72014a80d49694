/*
 * Holds a single 4-byte big-endian int field owned by a TableNode. getSize always returns 4 to
 * match the one writeInt in writeTo.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class OffsetField {
    int value;
    private final TableNode owner;
    OffsetField(TableNode o) {
        this.owner = o;
    }
    void setValue(int i) {
        value = i;
    }
    int getSize() {
        return 4;
    }
    void readFrom(DataInputStream in) throws IOException {
        value = in.readInt();
    }
    void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(value );
    }
    /**
     * Joins a decoded label and the value, for example the label followed by 4096.
     */
    public String toString() {
        return decode("") + value;
    }
    /**
     * Prepends the caller's indent string to the text from toString.
     */
    public String describe(String prefix) {
        return prefix + toString();
    }
    /**
     * XORs each character with a key picked by position modulo 5; applying it twice restores the
     * input.
     */
    private static String decode(String s){
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch(i % 5){
                case 0: key = 94; break;
                case 1: key = 27; break;
                case 2: key = 64; break;
                case 3: key = 118; break;
                default: key = 20; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
