package com.ixnelix.features.scale;

/**
 * Class representing a volume of values
 * <p/>
 */
public class Volume {

    /**
     * sliceSize is sizeY × sizeZ, the span of one x step in data.
     */
    int sliceSize;

    int sizeX;

    int sizeY;

    int sizeZ;

    //データポイントのX座標
    double x;
    //データポイントのY座標
    double y;
    //データポイントのZ座標
    double z;

    double[] data;

    /**
     * Constructor
     *
     * @param sizeX x Dimension
     * @param sizeY y Dimension
     * @param sizeZ z Dimension
     */
    public Volume(int sizeX, int sizeY, int sizeZ) {
        allocate(sizeX, sizeY, sizeZ);
    }

    /**
     * Leaves data null, so get, set and getLength fail until allocate is called.
     */
    public Volume(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Get value at position x,y,z.
     *
     * @param x x position
     * @param y y position
     * @param z z position
     * @return value at position x,y,z
     */
    public double get(int x, int y, int z) {
        // z varies fastest, then y, then x. With sizes 4, 3, 2, sliceSize is 6 and (1, 2, 1) maps
        // to 6 + 4 + 1 = 11. Axes are not checked one by one, so an out-of-range y or z reads a
        // neighbouring cell.
        return data[sliceSize * x + sizeZ * y + z];
    }

    /**
     * Get value at index i.
     *
     * @param i index
     * @return value at index i
     */
    public double getLinear(int i) {
        return data[i];
    }

    /**
     * Set value at position x,y,z.
     *
     * @param x     x position
     * @param y     y position
     * @param z     z position
     * @param value new value
     */
    public void set(int x, int y, int z, double value) {
        data[sliceSize * x + sizeZ * y + z] = value;
    }

    /**
     * Set value at index.
     *
     * @param index index
     * @param value value
     */
    public void setLinear(int index, double value) {
        data[index] = value;
    }

    /**
     * Get data.
     *
     * @return the data
     */
    public double[] getData() {
        return data;
    }

    /**
     * Get data length.
     *
     * @return the data length
     */
    public int getLength() {
        return data.length;
    }

    /**
     * Allocate memory for data.
     *
     * @param sizeX x dimension
     * @param sizeY y dimension
     * @param sizeZ z dimension
     */
    public void allocate(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;

        sliceSize = sizeY * sizeZ;

        // Replaces any earlier data with a zero-filled array.
        data = new double[sliceSize * sizeX];
    }

    public final void setX(double x) {
        this.x = x;
    }

    public final void setY(double y) {
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }
}
