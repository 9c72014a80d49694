/*
 * Mutable 2D point of doubles with a copy constructor, cloning, an in-place axis swap and bitwise
 * equality. Its public static flag is read across this package to choose between the checked paths
 * (zero) and shortened ones. parts holds three strings built in the static initializer, and
 * toString places them around the coordinates.
 */
package com.ixnelix.projection;

public final class Vec2 implements Cloneable {
    private double x;
    private double y;

    public static int flag;
    private static String[] parts;

    static {
        parts = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * XORs each char with one of five keys chosen by index mod 5, then interns the result.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Vec2() {
    }

    /**
     * Copies the values, so later changes to v do not affect this point.
     */
    public Vec2(Vec2 v) {
        x = v.getX();
        y = v.getY();
    }

    public Vec2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return parts[0] + x + parts[2] + y + parts[1];
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * The cast truncates toward zero, so -1.7 gives -1.
     */
    public int getIntX() {
        return (int) x;
    }

    public int getIntY() {
        return (int) y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Mutates this point and returns it for chaining.
     */
    public Vec2 swapXY() {
        double temp = x;
        x = y;
        y = temp;
        return this;
    }

    /**
     * With flag zero, x and then y are compared by their raw bits, so NaN equals NaN while 0.0 and
     * -0.0 differ.
     */
    @Override
    public boolean equals(Object obj) {
        int result = obj instanceof Vec2 ? 1 : 0;
        if (flag == 0) {
            if (result == 0)
                return false;
            result = Long.compare(Double.doubleToLongBits(x), Double.doubleToLongBits(((Vec2) obj).getX()));
        }
        if (flag == 0) {
            if (result != 0)
                return false;
            result = Long.compare(Double.doubleToLongBits(y), Double.doubleToLongBits(((Vec2) obj).getY()));
        }
        // With flag nonzero, the result is only the instanceof test.
        if (flag != 0)
            return (result & 1) != 0;
        return result == 0;
    }
}
