/*
 * Declares a pixel source: its size, depth, position, label, an untyped payload, a ready flag, and
 * the int pixels that PixelCache and TileCache load.
 */
package com.c.a.projection;

public interface DataSource {

    int getWidth();

    int getHeight();

    void setWidth(int width);

    void setHeight(int height);

    void setDepth(int depth);

    int getDepth();

    int getLeft();

    int getTop();

    void setLeft(int left);

    void setTop(int top);

    void setLabel(String label);

    String getLabel();

    void setPayload(Object payload);

    Object getPayload();

    boolean isReady();

    int[] getPixels();
}
