/*
 * Pair of Vec2 references with swapping, deep cloning and equality on both points. The default
 * constructor creates two zero points, while the two-argument constructor and the setters store
 * the given objects themselves, so later changes to them show through the pair. toString wraps the
 * two points' own text with the three strings in parts, which the static initializer builds
 * through decode. equals checks first and then second through Vec2.equals when Vec2.flag is zero.
 */
package com.ixnelix.projection;

public class Vec2Pair implements Cloneable {
    private Vec2 first = new Vec2();
    private Vec2 second = new Vec2();
    private static String[] parts;

    static {
        parts = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Same per-character XOR as Vec2.decode, with its own five keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Vec2Pair() {
    }

    public Vec2Pair(Vec2 first, Vec2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object clone() {
        Vec2Pair o = null;
        try {
            o = (Vec2Pair) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // super.clone copies only the references, so both points are cloned to keep the copy
        // independent of this pair.
        o.first = (Vec2) o.first.clone();
        o.second = (Vec2) o.second.clone();
        return o;
    }

    public Vec2 getFirst() {
        return first;
    }

    public void setFirst(Vec2 first) {
        this.first = first;
    }

    public Vec2 getSecond() {
        return second;
    }

    public void setSecond(Vec2 second) {
        this.second = second;
    }

    /**
     * Exchanges the references in place and returns this for chaining.
     */
    public Vec2Pair swap() {
        Vec2 temp = first;
        first = second;
        second = temp;
        return this;
    }

    @Override
    public String toString() {
        return parts[0] + first.toString() + parts[1] + second.toString() + parts[2];
    }

    @Override
    public boolean equals(Object obj) {
        int flag = Vec2.flag;
        boolean result = obj instanceof Vec2Pair;
        if (flag == 0) {
            if (!result)
                return false;
            result = first.equals(((Vec2Pair) obj).getFirst());
        }
        if (flag == 0) {
            if (!result)
                return false;
            result = second.equals(((Vec2Pair) obj).getSecond());
        }
        // With flag nonzero, result holds only the instanceof test.
        if (flag != 0)
            return result;
        return result;
    }
}
