/*
 * Holds one scene element's position, derived extent and depth, bounds, shape, style, image queue,
 * event list and child links. Position and extent are tied through scale: setPosition and
 * translate derive extent as x plus scale, while setExtent derives x as extent minus scale.
 * updateChildren and propagateGeometry copy this sprite's values onto each child in its list.
 * Several steps read the static SceneContainer.skipFlag: when it is zero, loops visit every child
 * and the guards apply; when it is nonzero, loops stop after the first child.
 */
package com.app.nav.core;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.Vector;

public class Sprite {
  /**
   * Both origin coordinates stay at -1 until setOrigin is called.
   */
  int originX = -1;

  int originY = -1;

  double extent = 0.0D;

  String label = "";

  Rectangle bounds = new Rectangle();

  Shape shape;

  double x = 0.0D;

  double y = 0.0D;

  double z = 0.0D;

  Vector images = new Vector();

  Vector events = new Vector();

  AudioTrack layout;

  Entity style;

  boolean visible = false;

  Vector children = new Vector();

  int layer = 1;

  int version = 0;

  double depth;

  double scale = 0.0D;

  /**
   * Set true by the four-int setBoundsRect and cleared only through setDirty.
   */
  boolean dirty = false;

  public void setLayer(int layer) {
    this.layer = layer;
  }

  public int getLayer() {
    return this.layer;
  }

  public void setPosition(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
    recompute();
  }

  public void updateChildren() {
    // The flag is read once before the loop. Each child takes this sprite's x, y and z, which also
    // recomputes that child's extent and depth.
    int i = SceneContainer.skipFlag;
    for (Enumeration<Sprite> enumeration = getChildren(); enumeration.hasMoreElements(); ) {
      Sprite sprite = enumeration.nextElement();
      sprite.setPosition(this.x, this.y, this.z);
      if (i != 0)
        break;
    }
  }

  public void propagateGeometry() {
    int i = SceneContainer.skipFlag;
    for (Enumeration<Sprite> enumeration = getChildren(); enumeration.hasMoreElements(); ) {
      Sprite sprite = enumeration.nextElement();
      // setExtent runs before setScale, so the child's x uses its old scale: parent extent 5 into
      // a child of scale 1 gives x 4, then its scale becomes the parent's.
      sprite.setExtent(this.extent);
      sprite.setScale(this.scale);
      sprite.setDepthValue(this.depth);
      if (i != 0)
        break;
    }
  }

  public void translate(double dx, double dy, double dz) {
    this.x += dx;
    this.y += dy;
    this.z += dz;
    recompute();
  }

  private void recompute() {
    // For example, x 2 with scale 3 gives extent 5; setExtent applies the inverse.
    this.extent = this.x + this.scale;
    this.depth = this.z;
  }

  public double getX() {
    return this.x;
  }

  public double getY() {
    return this.y;
  }

  public double getZ() {
    return this.z;
  }

  public void setLayout(AudioTrack layout) {
    this.layout = layout;
  }

  public AudioTrack getLayout() {
    return this.layout;
  }

  public void setStyle(Entity newStyle) {
    int i = SceneContainer.skipFlag;
    Entity entity = this.style;
    // With the flag zero, passing the current style again is a no-op; otherwise the old style is
    // detached and version is reset even for the same style.
    if (i == 0) {
      if (entity == newStyle) {
        return;
      }
      entity = this.style;
    }
    // Detach from the previous style before switching.
    if (entity != null)
      this.style.removeListener(this);
    this.style = newStyle;
    this.version = 0;
  }

  public Entity getStyle() {
    return this.style;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public Entity getPaint() {
    return this.style;
  }

  public int getImageTotal() {
    return this.images.size();
  }

  public void addImage(Image image) {
    this.images.addElement(image);
  }

  public Image pollImage() {
    Image image;
    // The oldest image is removed and returned; with the flag zero, an empty queue yields null.
    if (SceneContainer.skipFlag != 0 || !this.images.isEmpty()) {
      image = (Image)this.images.elementAt(0);
      this.images.removeElementAt(0);
    } else {
      image = null;
    }
    return image;
  }

  public int getImageCount() {
    return this.images.size();
  }

  public void addEvent(Drawable drawable) {
    this.events.addElement(drawable);
  }

  public void setEvents(Vector events) {
    // Stores the caller's Vector itself, so later changes through either reference are shared.
    this.events = events;
  }

  public Vector getEvents() {
    return this.events;
  }

  public void addChild(Sprite sprite) {
    Vector<Sprite> vector;
    // Links both ways; the contains check ends the mutual call.
    if (SceneContainer.skipFlag != 0 || !this.children.contains(sprite)) {
      vector = this.children;
      vector.addElement(sprite);
      // The reverse call makes the relation mutual: a.addChild(b) puts b in a's children and a in
      // b's.
      sprite.addChild(this);
    }
  }

  public Enumeration getChildren() {
    return this.children.elements();
  }

  public void setShape(Shape shape) {
    this.shape = shape;
    // bounds is replaced by the shape's bounding box, so shape must be non-null.
    this.bounds = shape.getBounds();
  }

  public Rectangle getBounds() {
    // Returns the internal Rectangle, so changing it changes this sprite's bounds.
    return this.bounds;
  }

  public String getLabel() {
    return this.label;
  }

  public Shape getShape() {
    return this.shape;
  }

  public void setOrigin(int originX, int originY) {
    this.originX = originX;
    this.originY = originY;
  }

  public int getOriginX() {
    return this.originX;
  }

  public int getOriginY() {
    return this.originY;
  }

  public void setBoundsRect(int x, int y, int width, int height) {
    this.bounds.setBounds(x, y, width, height);
    this.dirty = true;
  }

  public void setBoundsRect(Rectangle rectangle) {
    // Unlike the four-int overload, this leaves dirty unchanged.
    this.bounds.setBounds(rectangle);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void grow(double amount) {
    // Only extent changes; x is not rederived as it is in setExtent.
    this.extent += amount;
  }

  public void setExtent(double extent) {
    this.extent = extent;
    // For example, extent 5 with scale 3 gives x 2.
    this.x = this.extent - this.scale;
  }

  public double getExtent() {
    return this.extent;
  }

  /**
   * Writes version, the field setStyle resets to 0, and leaves depth untouched.
   */
  public void setDepth(int version) {
    this.version = version;
  }

  public int getDepth() {
    return this.version;
  }

  public void setDepthValue(double depth) {
    this.depth = depth;
  }

  public double getDepthValue() {
    return this.depth;
  }

  public void setScale(double scale) {
    // extent and x are not recomputed here; the next setPosition, translate or setExtent brings
    // them back in line.
    this.scale = scale;
  }

  public double getScale() {
    return this.scale;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }
}
