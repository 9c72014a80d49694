/*
 * Swing panel that draws a BufferedImage scaled by a zoom factor around a chosen image-space
 * center point. It does not act on mouse drags or wheel turns itself; it reports them to listeners
 * as property changes. paintComponent translates so the center lands in the middle of the panel,
 * scales, draws the image, and then calls paintOverlay, which subclasses override to draw on top
 * in image coordinates. viewToImage and imageToView apply the same mapping as the paint transform,
 * so callers can turn mouse positions into image pixels and back. setZoom reads the image size, so
 * an image must be set before the zoom changes.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import com.ixnelix.projection.Vec2;
import com.ixnelix.panoweaver.AppEnvironment;

public class ImageCanvas extends JPanel implements MouseInputListener, MouseWheelListener {
   private BufferedImage image;
   /**
    * Number of view pixels per image pixel; 1.0 shows the image at full size.
    */
   private double zoom = 1.0D;
   /**
    * centerX and centerY give the image-space point that is drawn at the middle of the panel.
    */
   private double centerX;
   private double centerY;
   /**
    * Image size times zoom, rounded; setImage and setZoom recompute it, but painting does not read
    * it.
    */
   private int scaledWidth;
   private int scaledHeight;
   private boolean dragEnabled = true;
   /**
    * Last press location in view coordinates, sent as the old value of every drag event.
    */
   private Point pressPoint;
   private Point dragPoint;
   private int wheelDelta;
   private PropertyChangeSupport changeSupport;
   /**
    * Property names that listeners pass to addPropertyChangeListener; both are computed once, when
    * the class loads.
    */
   public static String dragPropertyName = decode("");
   public static String wheelPropertyName = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 70;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 39;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public ImageCanvas() {
      this.initComponents();
   }

   private void initComponents() {
      // A null layout means child components keep exactly the bounds they are given.
      this.setLayout(null);
      this.setBackground(new Color(218, 218, 218));
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addMouseWheelListener(this);
      this.changeSupport = new PropertyChangeSupport(this);
   }

   public void paintComponent(Graphics gc) {
      super.paintComponent(gc);
      if (this.image != null) {
         Graphics2D g = (Graphics2D)gc;
         // Transform and stroke are saved so that changes made by the overlay do not leak into
         // later painting with the same Graphics.
         AffineTransform tmpTransform = g.getTransform();
         Stroke tmpStroke = g.getStroke();
         g.setRenderingHints(AppEnvironment.renderHints);
         // Example: panel width 800, centerX 1000, zoom 0.5 gives a shift of 400 - 500 = -100, so
         // image x 1000 lands at -100 + 1000*0.5 = 400, the middle of the panel.
         g.translate((double)(this.getWidth() / 2) - this.centerX * this.zoom, (double)(this.getHeight() / 2) - this.centerY * this.zoom);
         g.scale(this.zoom, this.zoom);
         g.drawRenderedImage(this.image, AffineTransform.getTranslateInstance(0.0D, 0.0D));
         // The overlay is painted under the same transform, so it draws in image pixels.
         this.paintOverlay(g);
         g.setTransform(tmpTransform);
         g.setStroke(tmpStroke);
      }
   }

   public void mouseClicked(MouseEvent e) {
   }

   public void mousePressed(MouseEvent e) {
      this.pressPoint = e.getPoint();
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }

   public void mouseDragged(MouseEvent e) {
      if (Flags.flowFlag == 0) {
         if (this.image == null) {
            return;
         }
         if (!this.dragEnabled) {
            return;
         }
         this.dragPoint = e.getPoint();
      }
      // Old value is the press point and new value the current point; PropertyChangeSupport skips
      // the event when both are equal and non-null. With flowFlag zero, nothing fires when there
      // is no image or dragging is disabled.
      this.changeSupport.firePropertyChange(dragPropertyName, this.pressPoint, this.dragPoint);
   }

   public void mouseMoved(MouseEvent e) {
   }

   public void mouseWheelMoved(MouseWheelEvent e) {
      // For unit scrolling, getUnitsToScroll is the scroll amount times the wheel rotation, so
      // this gives rotation times 3; for example, rotation -1 with amount 3 gives -3 / 3 * 3 = -3.
      // The old value is null, so every wheel event fires.
      this.wheelDelta = e.getUnitsToScroll() / e.getScrollAmount() * 3;
      this.changeSupport.firePropertyChange(wheelPropertyName, null, Integer.valueOf(this.wheelDelta));
   }

   public void addPropertyChangeListener(String p, PropertyChangeListener l) {
      this.changeSupport.addPropertyChangeListener(p, l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l) {
      this.changeSupport.removePropertyChangeListener(l);
   }

   public void paintOverlay(Graphics2D g) {
   }

   public void setImage(BufferedImage image) {
      // The image is stored even when it is null; with flowFlag zero, the method then returns
      // before touching center or size.
      this.image = image;
      if (Flags.flowFlag == 0) {
         if (image == null) {
            return;
         }

         // Recenters on the image middle; width 1001 gives 1001 / 2 = 500, and 500 + 0.5 cast to
         // int is still 500.
         this.centerX = (int)((double)(image.getWidth() / 2) + 0.5D);
         this.centerY = (int)((double)(image.getHeight() / 2) + 0.5D);
         this.scaledWidth = (int)((double)image.getWidth() * this.zoom + 0.5D);
      }

      this.scaledHeight = (int)((double)image.getHeight() * this.zoom + 0.5D);
   }

   /**
    * Zoom changes around the current center, which stays in place; an image must already be set
    * here.
    */
   public void setZoom(double z) {
      this.zoom = z;
      this.scaledWidth = (int)((double)this.image.getWidth() * this.zoom + 0.5D);
      this.scaledHeight = (int)((double)this.image.getHeight() * this.zoom + 0.5D);
   }

   public void setDragEnabled(boolean e) {
      this.dragEnabled = e;
   }

   public double getCenterX() {
      return this.centerX;
   }

   public double getCenterY() {
      return this.centerY;
   }

   public double getZoom() {
      return this.zoom;
   }

   public int getScaledWidth() {
      return this.scaledWidth;
   }

   public int getScaledHeight() {
      return this.scaledHeight;
   }

   public BufferedImage getImage() {
      return this.image;
   }

   public int getImageHeight() {
      // With flowFlag zero and no image this returns 0 instead of reading the image.
      return this.image != null || Flags.flowFlag != 0 ? this.image.getHeight() : 0;
   }

   public int getImageWidth() {
      return this.image != null || Flags.flowFlag != 0 ? this.image.getWidth() : 0;
   }

   public void setCenterX(double cX) {
      this.centerX = cX;
   }

   public void setCenterY(double cY) {
      this.centerY = cY;
   }

   public Point viewToImage(Point p) {
      Point pnew = (Point)p.clone();
      // Inverse of the paint transform; Point.setLocation with doubles rounds to the nearest int.
      // Example: width 800, zoom 0.5, centerX 1000, click x 400 gives (400 - 400) / 0.5 + 1000 =
      // 1000.
      pnew.setLocation((double)(p.x - this.getWidth() / 2) / this.zoom + this.centerX, (double)(p.y - this.getHeight() / 2) / this.zoom + this.centerY);
      return pnew;
   }

   public Vec2 viewToImage(Vec2 p) {
      Vec2 pnew = (Vec2)p.clone();
      // Unlike the Point version, the Vec2 result keeps fractional image coordinates.
      pnew.setX((double)(p.getX() - (double)(this.getWidth() / 2)) / this.zoom + this.centerX);
      pnew.setY((double)(p.getY() - (double)(this.getHeight() / 2)) / this.zoom + this.centerY);
      return pnew;
   }

   public Vec2 imageToView(Vec2 p) {
      Vec2 vnew = (Vec2)p.clone();
      // Forward mapping that matches the translate and scale applied in paintComponent.
      vnew.setX((double)(this.getWidth() / 2) + (p.getX() - this.centerX) * this.zoom);
      vnew.setY((double)(this.getHeight() / 2) + (p.getY() - this.centerY) * this.zoom);
      return vnew;
   }
}
