/*
 * Turns each segment's view state into an arc of radians, then converts the arcs into pixel
 * positions where pi maps to n pixels. The constructor picks one of three paths by type, segment
 * count and edge modes. The pair path fills pairArcs and centerAngle, and the other paths fill
 * arcs and midAngles. layout must follow construction and runs its steps in a fixed order, because
 * later steps read the offset, radii and pixel angles that earlier ones set; the getters return
 * the internal arrays.
 */
package com.ixnelix.rotation;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.Vec2;

import java.awt.Point;
import java.util.Vector;

public class PolarLayout
{
    private RenderConfig cursor;
    /**
     * One (start, end) angle pair per segment; left null on the pair path.
     */
    private Vec2[] arcs;
    int count;
    private Point[] arcStarts;
    private Point[] leftAnchors;
    private Point[] rightAnchors;
    private int[] pixelAngles;
    /**
     * For each segment, the angle halfway across the gap from its start to the next arc's end.
     */
    private double[] midAngles = null;
    private int innerRadius;
    private int outerRadius;
    private Point offset;
    private int padding;
    /**
     * Two arcs clamped to [0, pi], filled only on the pair path.
     */
    private Vec2[] pairArcs;
    private double centerAngle;
    private Point[] corners;

    /**
     * Type 10 with two segments, or with no segments and both edges set to 1, takes its own path;
     * every other case is laid out by position height. imageData must hold at least
     * getSegmentCount() RenderOptions items, or two in the pair case.
     */
    public PolarLayout(RenderConfig cursor, Vector imageData) {
        this.cursor = cursor;
        if (cursor.getType() == 10) {
            if (cursor.getCount() == 2) {
                layoutArcs(cursor, imageData);
                return;
            }
            if (cursor.getCount() == 0 && cursor.getStartMode() == 1 && cursor.getEndMode() == 1) {
                layoutPair(cursor, imageData);
                return;
            }
        }
        layoutArcsByHeight(cursor, imageData);
    }
    
    public final int getPadding() {
        return this.padding;
    }
    
    public final Point[] getRightAnchors() {
        return this.rightAnchors;
    }
    
    public final Point[] getLeftAnchors() {
        return this.leftAnchors;
    }
    
    public final Point[] getCorners() {
        return this.corners;
    }
    
    public final Vec2[] getArcs() {
        return this.arcs;
    }
    
    public final Point[] getArcStarts() {
        return this.arcStarts;
    }
    
    private void layoutPair(RenderConfig cursor2, final Vector vector) {
        this.pairArcs = new Vec2[2];
        for (int i = 0; i < 2; ++i) {
            final ViewState viewState = ((RenderOptions) vector.get(i)).getViewState();
            // Segment i is centered pi/4 plus i quarter turns past its pitch, wrapped with period
            // pi.
            final double middle = viewState.getPitch() + 0.7853981633974483 + i * 3.141592653589793 / 2.0;
            final double floorModDouble = Coordinates.floorModDouble(middle, 3.141592653589793);
            // Half width is (fov*h + scaleX*h^2 + scaleY*h^3)/2 with h = offset/2; fov 1, both
            // scales 0 and offset 2 give 0.5.
            final double n = (viewState.getFov() * (viewState.getOffset() / 2.0) + viewState.getScaleX() * Math.pow(viewState.getOffset() / 2.0, 2.0) + viewState.getScaleY() * Math.pow(viewState.getOffset() / 2.0, 3.0)) / 2.0;
            this.pairArcs[i] = new Vec2((floorModDouble - n < 0.0) ? 0.0 : (floorModDouble - n), (floorModDouble + n > 3.141592653589793) ? 3.141592653589793 : (floorModDouble + n));
        }
        // Halfway between the first arc's start and the second arc's end.
        this.centerAngle = (this.pairArcs[0].getX() + this.pairArcs[1].getY()) / 2.0;
    }
    
    private void layoutArcs(final RenderConfig cursor2, final Vector vector) {
        this.arcs = new Vec2[cursor2.getCount()];
        this.leftAnchors = new Point[cursor2.getCount()];
        this.midAngles = new double[cursor2.getCount()];
        this.rightAnchors = new Point[cursor2.getCount()];
        for (int i = 0; i < cursor2.getCount(); ++i) {
            final ViewState viewState = ((RenderOptions) vector.get(i)).getViewState();
            // The start angle is negated and turned a quarter turn, then wrapped with period 2*pi.
            final double middle = -viewState.getStartAngle() + 6.283185307179586 + 1.5707963267948966;
            final double floorModDouble = Coordinates.floorModDouble(middle, 6.283185307179586);
            // Same width polynomial as the pair path at h = offset/2, but not halved.
            final double n = (viewState.getFov() * (viewState.getOffset() / 2.0) + viewState.getScaleX() * Math.pow(viewState.getOffset() / 2.0, 2.0) + viewState.getScaleY() * Math.pow(viewState.getOffset() / 2.0, 3.0)) / 1.0;
            // Each end is wrapped separately, so an arc crossing zero has a start greater than its
            // end.
            this.arcs[i] = new Vec2(Coordinates.floorModDouble(floorModDouble - n, 6.283185307179586), Coordinates.floorModDouble(floorModDouble + n, 6.283185307179586));
        }
        // Where the next arc's end passes this arc's start, the boundary wraps through zero, so a
        // full turn is added to the start. The mid angle lies halfway between them.
        for (int j = 0; j < cursor2.getCount(); ++j) {
            double a = this.arcs[j].getX();
            final int floorModulo = Coordinates.floorMod(j + 1, cursor2.getCount());
            final double b = this.arcs[floorModulo].getY();
            if (b > a) {
                a += 6.283185307179586;
            }
            this.midAngles[j] = 0.5 * (a + b);
            this.midAngles[j] = Coordinates.floorModDouble(this.midAngles[j], 6.283185307179586);
        }
    }
    
    private void layoutArcsByHeight(final RenderConfig cursor2, final Vector vector) {
        this.arcs = new Vec2[cursor2.getCount()];
        this.leftAnchors = new Point[cursor2.getCount()];
        this.midAngles = new double[cursor2.getCount()];
        this.rightAnchors = new Point[cursor2.getCount()];
        for (int i = 0; i < cursor2.getCount(); ++i) {
            final ViewState viewState = ((RenderOptions) vector.get(i)).getViewState();
            final double middle = -viewState.getStartAngle() + 6.283185307179586 + 1.5707963267948966;
            final double floorModDouble = Coordinates.floorModDouble(middle, 6.283185307179586);
            // the position is clamped to half of the offset
            final double x = (viewState.getPosition().getX() > viewState.getOffset() / 2.0) ? viewState.getOffset() / 2.0 : viewState.getPosition().getX();
            // The width polynomial is evaluated in nested form at the clamped position; fov 1,
            // both scales 0, offset 1 and position 2 give x = 0.5 and a half width of 0.5.
            final double n = ((viewState.getScaleY() * x + viewState.getScaleX()) * x + viewState.getFov()) * x;
            this.arcs[i] = new Vec2(Coordinates.floorModDouble(floorModDouble - n, 6.283185307179586), Coordinates.floorModDouble(floorModDouble + n, 6.283185307179586));
        }
        for (int j = 0; j < cursor2.getCount(); ++j) {
            final double a = this.arcs[j].getX();
            final int floorModulo = Coordinates.floorMod(j + 1, cursor2.getCount());
            final double b = this.arcs[floorModulo].getY();
            double a2 = a;
            if (b > a) {
                a2 = a + 6.283185307179586;
            }
            this.midAngles[j] = 0.5 * (a2 + b);
            this.midAngles[j] = Coordinates.floorModDouble(this.midAngles[j], 6.283185307179586);
        }
    }
    
    public void layout(final int n) {
        // computeLabelBox must come before computePixelAngles, which may overwrite the radii it
        // set, and before computeAnchors and computeCorners, which read its offset; 2n is a full
        // turn in pixels.
        this.computeArcStarts(n);
        this.computeLabelBox(n);
        this.computePixelAngles(n);
        this.computeAnchors(2 * n);
        this.computeCorners(n);
    }
    
    public void computeArcStarts(final int n) {
        // The pair path leaves arcs null, so a zero count has to stop here.
        if (this.cursor.getCount() == 0) {
            return;
        }
        this.arcStarts = new Point[this.arcs.length];
        for (int i = 0; i < this.arcs.length; ++i) {
            (this.arcStarts[i] = new Point()).x = (int)(this.arcs[i].getX() * n / 3.141592653589793);
            this.arcStarts[i].y = (int)(this.arcs[i].getY() * n / 3.141592653589793);
        }
    }
    
    public void computePixelAngles(final int n) {
        if (this.cursor.getCount() == 0) {
            // With no segments, both radii come from the pair's center angle and replace
            // computeLabelBox's values; pi/2 with n = 180 gives 90.
            this.innerRadius = (int)(this.centerAngle * n / 3.141592653589793 + 0.5);
            this.outerRadius = this.innerRadius;
            return;
        }
        this.pixelAngles = new int[this.cursor.getCount()];
        for (int i = 0; i < this.cursor.getCount(); ++i) {
            // Adding 0.5 before the cast rounds nonnegative angles to the nearest pixel.
            this.pixelAngles[i] = (int)(Coordinates.floorModDouble(this.midAngles[i], 6.283185307179586) * n / 3.141592653589793 + 0.5);
        }
    }
    
    public void computeAnchors(final int n) {
        for (int i = 0; i < this.cursor.getCount(); ++i) {
            final int floorModulo = Coordinates.floorMod(i - 1, this.cursor.getCount());
            // The left anchor runs from just past the previous segment's pixel angle plus offset.y
            // to just before this one minus offset.x; the right anchor runs from offset.x before
            // to offset.y after. Values wrap modulo n.
            this.leftAnchors[i] = new Point(Coordinates.floorMod(this.pixelAngles[floorModulo] + this.offset.y + 1, n), Coordinates.floorMod(this.pixelAngles[i] - this.offset.x - 1, n));
            this.rightAnchors[i] = new Point(Coordinates.floorMod(this.pixelAngles[i] - this.offset.x, n), Coordinates.floorMod(this.pixelAngles[i] + this.offset.y, n));
        }
    }
    
    private void computeCorners(final int n) {
        (this.corners = new Point[2])[0] = ((this.cursor.getStartMode() == 1) ? new Point(this.innerRadius - this.offset.x, this.innerRadius + this.offset.y) : new Point(0, 0));
        this.corners[1] = new Point(n, n);
        // End mode 1 places the far corner at outerRadius shifted by the offset, otherwise at (n -
        // 1, n - 1).
        this.corners[1] = ((this.cursor.getEndMode() == 1) ? new Point(this.outerRadius - this.offset.x, this.outerRadius + this.offset.y) : new Point(n - 1, n - 1));
    }
    
    private void computeLabelBox(final int n) {
        // Margins are given per 180 pixels: n = 360 with type 13 gives innerRadius 90, outerRadius
        // 269 and padding 14 before the offset shift.
        final double n2 = n / 180.0;
        if (12 == this.cursor.getType()) {
            if (4 == this.cursor.getCount()) {
                if (Config.alternateMargins) {
                    this.innerRadius = (int)(42.0 * n2);
                    this.outerRadius = n - 1 - (int)(42.0 * n2);
                } else {
                    this.innerRadius = (int)(35.0 * n2);
                    this.outerRadius = n - 1 - (int)(35.0 * n2);
                }
            }
            else {
                this.innerRadius = (int)(35.0 * n2);
                this.outerRadius = n - 1 - this.innerRadius;
            }
            this.padding = (int)(7.0 * n2);
        }
        else if (11 == this.cursor.getType()) {
            if (Config.alternateMargins) {
                this.innerRadius = (int)(15.0 * n2);
                this.outerRadius = n - 1 - (int)(15.0 * n2);
            } else {
                this.innerRadius = (int)(35.0 * n2);
                this.outerRadius = n - 1 - (int)(35.0 * n2);
            }
            this.padding = (int)(10.0 * n2);
        }
        else if (10 == this.cursor.getType() || 14 == this.cursor.getType()) {
            // Types 10 and 14 set only padding, so their radii keep whatever values they already
            // hold.
            if (2 == this.cursor.getCount() || 0 == this.cursor.getCount()) {
                this.padding = (int)(5.0 * n2);
            }
            else {
                this.padding = (int)(10.0 * n2);
            }
        }
        else if (13 == this.cursor.getType()) {
            this.innerRadius = (int)(45.0 * n2);
            this.outerRadius = n - 1 - this.innerRadius;
            this.padding = (int)(7.0 * n2);
        }
        // The offset from Config lowers innerRadius by offset.y and raises outerRadius by
        // offset.x; any other type keeps its previous padding.
        this.offset = Config.paddingOffset(this.padding);
        this.innerRadius -= this.offset.y;
        this.outerRadius += this.offset.x;
    }
}
