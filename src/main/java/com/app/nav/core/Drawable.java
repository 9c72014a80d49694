/*
 * Declares the contract for a selectable, labelled element with a name, kind, integer origin,
 * bounds and an AWT Shape, plus style attachment; bounds can be given as four ints or a Rectangle.
 */
package com.app.nav.core;

import java.awt.Rectangle;
import java.awt.Shape;

public interface Drawable {
  public boolean isSelected();

  public String getLabel();

  public int getKind();

  public void setStyle(Entity style);

  public void removeStyle(Entity style);

  public void setName(String name);

  public String getName();

  public void setOrigin(int x, int y);

  public int getX();

  public int getY();

  public void setBounds(int x, int y, int width, int height);

  public void setBounds(Rectangle bounds);

  public Rectangle getBounds();

  public void setShape(Shape shape);

  public Shape getShape();

  public void setPosition(double x, double y);
}
