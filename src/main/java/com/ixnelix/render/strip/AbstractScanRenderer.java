package com.ixnelix.render.strip;

import com.ixnelix.board.Tile;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Shared base for the {@link Tile} renderers that handle the left, right,
 * and junction regions of a strip.
 *
 * <p>The class tracks the current scan depth ({@link #currentOffset}) and the
 * depth of the last pass ({@link #previousOffset}) and exposes
 * {@link #release()} as the single entry point that delegates to the subclass's
 * {@link #renderIncreasing()} or {@link #renderDecreasing()} hook.</p>
 *
 * <p>Subclasses: {@link JunctionRenderer}, {@link LeftStripRenderer},
 * {@link RightStripRenderer}.</p>
 */
public abstract class AbstractScanRenderer implements Tile {

    /** Working image the renderer writes into. */
    BufferedImage image = null;

    /** Current scan depth. */
    int currentOffset;

    /** Scan depth of the previous pass, used to determine scan direction. */
    int previousOffset;

    /** Top-left corner of this region in canvas coordinates. */
    Point anchor;

    /** Scan point for the current depth. */
    protected Point startPoint = null;

    /** Scan point for the previous depth. */
    protected Point endPoint = null;

    /** Value shared by all scanners, returned by {@link #getWidth()}. */
    static int sharedIndex;

    /** Public shared count. */
    public static int defaultCount;

    /** Default constructor. */
    public AbstractScanRenderer() {}

    /**
     * Constructs a scanner with an initial scan depth.
     *
     * @param initialOffset scan depth used for both the current and previous pass
     */
    public AbstractScanRenderer(int initialOffset) {
        // Both depths start equal, so release() does nothing until setLevel changes the depth.
        this.currentOffset = initialOffset;
        this.previousOffset = initialOffset;
    }

    /** Stores a new top-left anchor point in canvas coordinates. */
    public void setAnchor(Point anchor) { this.anchor = anchor; }

    /** Returns the current top-left anchor point. */
    public Point getAnchor() { return anchor; }

    /** Sets the value shared by all scanners. */
    public static void setSharedIndex(int n) { sharedIndex = n; }

    /** Returns the value shared by all scanners. */
    public int getWidth() { return sharedIndex; }

    /** Returns the current scan depth. */
    public int getHeight2() { return currentOffset; }

    /** Replaces the working image buffer. */
    public void setImage(BufferedImage image) { this.image = image; }

    /** Returns the working image buffer. */
    public BufferedImage getImage() { return image; }

    /**
     * Sets the scan depth for the next render pass.
     *
     * @param level new scan depth
     */
    public void setLevel(int level) { this.currentOffset = level; }

    /** Implemented by subclasses to render when the scan depth has increased. */
    protected abstract void renderIncreasing();

    /** Implemented by subclasses to render when the scan depth has decreased. */
    protected abstract void renderDecreasing();

    /** Hook invoked after each render pass. */
    protected abstract void finishRow();

    /**
     * Renders the pending change in scan depth.
     *
     * <p>If the scan depth has grown the {@link #renderIncreasing()} hook is
     * called; if it has shrunk the {@link #renderDecreasing()} hook is called
     * instead. In both cases {@link #finishRow()} is then invoked. If the depth
     * is unchanged nothing happens.</p>
     */
    public void release() {
        // The direction comes only from comparing the two depths. Equal depths return early, which
        // skips finishRow and leaves previousOffset as it was.
        if (currentOffset > previousOffset) renderIncreasing();
        else if (currentOffset < previousOffset) renderDecreasing();
        else return; // nothing to do
        // finishRow runs before previousOffset is updated, so it can still read both depths;
        // JunctionRenderer takes their maximum as its buffer width.
        finishRow();
        // Records the rendered depth, so a second release() without a new setLevel is a no-op.
        previousOffset = currentOffset;
    }
}
