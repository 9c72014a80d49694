/*
 * Pans the owner PreviewPanel's image by mouse drag and paints it. mousePressed stores the start
 * point, and mouseDragged moves the owner's offsetX/offsetY, which paintComponent then uses. The
 * offsets name the image pixel drawn at this panel's centre.
 */
package com.ixnelix.panoweaver;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

class ImageDragPanel extends JPanel implements MouseListener,
    MouseMotionListener {
  private final PreviewPanel owner;

  public ImageDragPanel(PreviewPanel previewpanel) {
    super();
    owner = previewpanel;

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Set in mousePressed and advanced during dragging; a drag must start with a press, or this is
   * still null.
   */
  Point lastPoint;

  public void mouseClicked(MouseEvent mouseevent) {
  }

  public void mousePressed(MouseEvent mouseevent) {
    lastPoint = mouseevent.getPoint();
  }

  public void mouseReleased(MouseEvent mouseevent) {
  }

  public void mouseEntered(MouseEvent mouseevent) {
  }

  public void mouseExited(MouseEvent mouseevent) {
  }

  public void mouseMoved(MouseEvent mouseevent) {
  }

  public void mouseDragged(MouseEvent mouseevent) {
    if (owner.image == null)
      return;

    Point point = mouseevent.getPoint();

    int i = owner.imageWidth;
    int k = getWidth();
    // Panning on an axis happens only when the image is larger than this panel. The offset moves
    // opposite to the mouse, so the image follows the cursor. It is clamped to half the preview's
    // size from either image edge: a 1000-pixel-wide image in a 400-pixel preview keeps offsetX
    // between 200 and 800.
    if (i > k) {
      owner.offsetX -= point.x - lastPoint.x;

      k = owner.preview.getWidth() / 2;
      i = owner.imageWidth - k;
      if (owner.offsetX < k)
        owner.offsetX = k;
      if (owner.offsetX > i)
        owner.offsetX = i;

      // lastPoint advances only on an axis that actually panned.
      lastPoint.x = point.x;
    }

    i = owner.imageHeight;
    k = getHeight();
    if (i > k) {
      owner.offsetY -= point.y - lastPoint.y;

      k = owner.preview.getHeight() / 2;
      i = owner.imageHeight - k;
      if (owner.offsetY < k)
        owner.offsetY = k;
      if (owner.offsetY > i)
        owner.offsetY = i;

      lastPoint.y = point.y;
    }

    repaint();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (owner.image == null)
      return;

    // Nothing is drawn until the PreviewPanel's owner has firstChecked set.
    if (PreviewPanel.getOwner(owner).firstChecked == false)
      return;

    owner.graphics = (Graphics2D) g;
    // Translating by half the panel size minus the offsets puts image pixel (offsetX, offsetY) at
    // the panel's centre.
    owner.graphics.translate(getWidth() / 2 - owner.offsetX,
             getHeight() / 2 - owner.offsetY);
    owner.graphics.drawImage(owner.image, 0, 0, this);
  }
}
