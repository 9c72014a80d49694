/*
 * Describes a drawable region: position, size, offsets, depth, visibility, a label and an opaque
 * payload, plus transform, through which the buffer classes pass their pixel arrays.
 */
package com.ixnelix.render;

public interface RenderTarget {
   void setPayload(Object payload);

   int[] transform(int[] pixels);

   Object getPayload();

   void setLabel(String label);

   String getLabel();

   int getWidth();

   int getHeight();

   void setDepth(int depth);

   int getDepth();

   void setX(int x);

   void setY(int y);

   void setWidth(int width);

   void setHeight(int height);

   void setLeft(int left);

   void setTop(int top);

   int getLeft();

   int getTop();

   boolean isVisible();
}
