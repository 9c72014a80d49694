/*
 * Scrolls and zooms an image inside a viewport and keeps the viewport's child components pinned to
 * image positions. offsetX and offsetY hold the scroll position in zoomed pixels, so an image
 * point p shows at p*zoom-offset; toScreen computes this and toImagePoint inverts it. Adjustment
 * events from the two scroll bars reach the relay objects made in the constructor, and
 * dispatchHorizontalScroll and dispatchVerticalScroll turn a bar value into a scrollTo call, which
 * moves the children and repaints. updateBars recomputes both bars after the image, zoom or
 * viewport size changes, and Viewport.paintComponent calls back into paintViewport.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Shows an image at a zoom factor in a viewport with two scroll bars. The
 * components added as children (markers, magnifier, crosshair) lie on the
 * viewport, in its coordinates, and move with the image.
 * 
 */
public class ScrollableImagePanel extends JPanel {
    BorderLayout layout = new BorderLayout();
    JComponent canvas = new Viewport(this);
    JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
    JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
    /**
     * Mouse listeners that addChildComponent attaches to each new child; the add and remove
     * methods keep this list and the existing children in step.
     */
    Vector pointListeners = new Vector();
    BufferedImage image = null;
    double zoom = 1.0;
    /**
     * Scroll position in zoomed pixels: viewport x 0 shows image x offsetX/zoom. Only scrollTo
     * changes it.
     */
    int offsetX = 0;
    int offsetY = 0;

    public ScrollableImagePanel() {
        setLayout(layout);
        // No layout manager, so children keep the positions that setZoom and scrollTo give them.
        canvas.setLayout(null);
        horizontalBar.addAdjustmentListener(new HorizontalScrollRelay(this));
        verticalBar.addAdjustmentListener(new VerticalScrollRelay(this));
        add(canvas, BorderLayout.CENTER);
        add(horizontalBar, BorderLayout.SOUTH);
        add(verticalBar, BorderLayout.EAST);
    }

    public void setImage(BufferedImage image) {
        this.image = image;
        updateBars();
        canvas.repaint();
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setZoom(double zoom) {
        double oldZoom = this.zoom;
        this.zoom = zoom;
        updateBars();
        // children keep their place on the image
        for (int i = 0; i < canvas.getComponentCount(); i++) {
            Component c = canvas.getComponent(i);
            // Maps through image coordinates: going from zoom 1 to zoom 2 with offsetX 100 moves a
            // child at x 50 (image 150) to 150*2-100 = 200.
            c.setLocation((int) ((c.getX() + offsetX) * zoom / oldZoom) - offsetX,
                    (int) ((c.getY() + offsetY) * zoom / oldZoom) - offsetY);
        }
        canvas.repaint();
    }

    public double getZoom() {
        return zoom;
    }

    public JComponent getCanvas() {
        return canvas;
    }

    public int getViewportWidth() {
        return canvas.getWidth();
    }

    public int getViewportHeight() {
        return canvas.getHeight();
    }

    /** The image pixel under a point of the viewport. */
    public Point toImagePoint(Point point) {
        // Inverse of toScreen, truncated to whole pixels: with offset (100,0) and zoom 2, point
        // (30,10) gives (65,5).
        return new Point((int) ((point.x + offsetX) / zoom), (int) ((point.y + offsetY) / zoom));
    }

    /** The point of the viewport that shows an image position. */
    public Vec2 toScreen(Vec2 position) {
        return new Vec2(position.getX() * zoom - offsetX, position.getY() * zoom - offsetY);
    }

    public void addViewportMouseListener(MouseListener l) {
        canvas.addMouseListener(l);
    }

    public void removeViewportMouseListener(MouseListener l) {
        canvas.removeMouseListener(l);
    }

    public void addViewportMouseMotionListener(MouseMotionListener l) {
        canvas.addMouseMotionListener(l);
    }

    public void setViewportCursor(Cursor cursor) {
        canvas.setCursor(cursor);
    }

    /** Adds a listener to the mouse events of every child, present and future. */
    public void addPointMouseListener(MouseListener l) {
        // The list and each child get the listener once per call, so adding it twice makes it fire
        // twice.
        pointListeners.add(l);
        for (int i = 0; i < canvas.getComponentCount(); i++)
            canvas.getComponent(i).addMouseListener(l);
    }

    public void removePointMouseListener(MouseListener l) {
        pointListeners.remove(l);
        for (int i = 0; i < canvas.getComponentCount(); i++)
            canvas.getComponent(i).removeMouseListener(l);
    }

    public void addChildComponent(Component c) {
        // Attaches the point listeners before adding, so a child gets every listener registered so
        // far.
        for (int i = 0; i < pointListeners.size(); i++)
            c.addMouseListener((MouseListener) pointListeners.get(i));
        canvas.add(c);
        canvas.repaint();
    }

    public void removeChildComponent(Component c) {
        for (int i = 0; i < pointListeners.size(); i++)
            c.removeMouseListener((MouseListener) pointListeners.get(i));
        canvas.remove(c);
        canvas.repaint();
    }

    public Component getChildComponent(int index) {
        return canvas.getComponent(index);
    }

    public int getChildCount() {
        return canvas.getComponentCount();
    }

    public void clearViewport() {
        // Removes index 0 until the viewport is empty, going through removeChildComponent so each
        // child loses the point listeners too.
        while (canvas.getComponentCount() > 0)
            removeChildComponent(canvas.getComponent(0));
    }

    public void setScrollEnabled(boolean enabled) {
        horizontalBar.setVisible(enabled);
        verticalBar.setVisible(enabled);
    }

    /** Scrolls so that a rectangle of the viewport comes into view. */
    public void scrollToRectangle(Rectangle r) {
        // r is in viewport coordinates, and only the part past an edge is scrolled: r.x -20 moves
        // offsetX 20 to the left, and a rectangle inside the viewport leaves the offsets
        // unchanged.
        int x = offsetX, y = offsetY;
        if (r.x < 0)
            x += r.x;
        else if (r.x + r.width > canvas.getWidth())
            x += r.x + r.width - canvas.getWidth();
        if (r.y < 0)
            y += r.y;
        else if (r.y + r.height > canvas.getHeight())
            y += r.y + r.height - canvas.getHeight();
        // The bars' models clamp these values to their ranges; a changed value notifies the
        // adjustment listeners added in the constructor.
        horizontalBar.setValue(x);
        verticalBar.setValue(y);
    }

    public void doLayout() {
        super.doLayout();
        // A new viewport size changes each bar's extent and the largest valid offset.
        updateBars();
    }

    /** Paints over the image, in image coordinates; subclasses draw their marks here. */
    protected void paintOverlay(Graphics2D g) {
    }

    void paintViewport(Graphics g) {
        if (image == null)
            return;
        // Works on a copy so the translate and scale don't reach the children painted after it;
        // dispose in finally frees the copy even if the overlay throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(-offsetX, -offsetY);
            g2.scale(zoom, zoom);
            g2.drawImage(image, 0, 0, this);
            paintOverlay(g2);
        } finally {
            g2.dispose();
        }
    }

    private void updateBars() {
        int w = image == null ? 0 : (int) (image.getWidth() * zoom);
        int h = image == null ? 0 : (int) (image.getHeight() * zoom);
        // The value is clamped to the largest scroll, w minus the viewport width, and the maximum
        // is at least the viewport width, so a small image gives a zero range: a 1000 px image at
        // zoom 0.5 in an 800 px viewport gives w 500, maximum 800 and value 0.
        horizontalBar.setValues(Math.min(offsetX, Math.max(0, w - canvas.getWidth())),
                canvas.getWidth(), 0, Math.max(w, canvas.getWidth()));
        verticalBar.setValues(Math.min(offsetY, Math.max(0, h - canvas.getHeight())),
                canvas.getHeight(), 0, Math.max(h, canvas.getHeight()));
    }

    private void scrollTo(int x, int y) {
        for (int i = 0; i < canvas.getComponentCount(); i++) {
            Component c = canvas.getComponent(i);
            // Shifts each child by the old offset minus the new one: scrolling offsetX from 100 to
            // 150 moves a child at 40 to -10.
            c.setLocation(c.getX() + offsetX - x, c.getY() + offsetY - y);
        }
        offsetX = x;
        offsetY = y;
        canvas.repaint();
    }

    static void dispatchHorizontalScroll(ScrollableImagePanel panel, AdjustmentEvent e) {
        // Keeps the vertical offset and takes the horizontal bar's new value.
        panel.scrollTo(e.getValue(), panel.offsetY);
    }

    static void dispatchVerticalScroll(ScrollableImagePanel panel, AdjustmentEvent e) {
        panel.scrollTo(panel.offsetX, e.getValue());
    }

    /** The viewport: paints the image of its owner under the children. */
    static class Viewport extends JComponent {
        private final ScrollableImagePanel owner;

        Viewport(ScrollableImagePanel owner) {
            this.owner = owner;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            owner.paintViewport(g);
        }
    }
}
