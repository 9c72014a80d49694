/*
 * Renders a flat perspective view of an equirectangular panorama into a view-sized 32-bit pixel
 * buffer. The panorama's width spans a full turn of yaw. The buffer is handed to
 * Toolkit.createImage through a PixelSource. setSource or setPixels stores the source and its
 * angular bounds, then setSize allocates the view buffers; getOption does nothing until both have
 * run. The setters clamp yaw, pitch and field of view into their ranges and record what changed.
 * getOption, the per-frame call, then either rebuilds the per-pixel source map in projectRows or,
 * when only yaw changed, shifts that map in scrollPixels, and delivers the frame. Lookup tables,
 * built once per source, replace atan and square roots with 12-bit fixed-point indexing.
 */
package com.ixnelix.imageview;

import com.ixnelix.pixels.PixelSource;
import com.ixnelix.viewer.PanoramaConfig;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;

/**
 * Each view pixel's source position is kept in mapX and mapY, so setOption can resample with
 * another filter and scrollPixels can pan without recomputing the projection.
 */
public final class PanoramaRenderer2 extends RenderEngine {
    /**
     * Kept so setPixels can compare imageUrl and force a full projection only when the image
     * changes; null after stop.
     */
    private PanoramaConfig settings;
    private Rectangle[] clipRects = new Rectangle[0];
    private Component component = null;
    /**
     * Source size in pixels, read from settings.startIndex and endIndex.
     */
    private int srcWidth, srcHeight;
    /**
     * setPixels sets circumference to 2π, the yaw covered by the full source width; verticalFov is
     * the span of the source rows, at most π.
     */
    double circumference, verticalFov;
    private int[] srcPixels;
    private PixelSource pixelSource = null;
    /**
     * Red in bits 16–23, green in 8–15, blue in 0–7, with no alpha mask.
     */
    private DirectColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255, 0);
    private Image image = null;
    /**
     * Row-major view buffer, viewWidth pixels per row, shared with pixelSource so that deliver
     * sends what the render loops write.
     */
    private int[] outPixels = null;
    private int viewWidth, viewHeight;
    /**
     * For each view pixel, the source x and y in fixed point with 12 fractional bits, e.g. 4096 ×
     * 12.5 = 51200 for column 12.5. Written by projectRows and scrollPixels, read by setOption.
     */
    private int[] mapX, mapY;
    double pixelsPerRadian;
    /**
     * rowOffsets[y] = y × srcWidth, the start of source row y in srcPixels.
     */
    int[] rowOffsets = null;
    /**
     * Each quantity has a user range (Max, Min) held inside hard bounds (UpperBound/LowerBound,
     * Limit/LowerLimit, Limit/Floor) set in setPixels and setSize. The fields are volatile so a
     * setter's write is visible across threads.
     */
    private volatile double yaw;
    private volatile double yawMax;
    private volatile double yawUpperBound;
    private volatile double yawMin;
    private volatile double yawLowerBound;
    private volatile double pitch;
    private volatile double pitchMax;
    private volatile double pitchLimit;
    private volatile double pitchMin;
    private volatile double pitchLowerLimit;
    private volatile double fov;
    private volatile double fovMax;
    private volatile double fovLimit;
    private volatile double fovMin;
    private volatile double fovFloor;
    private double sensitivity = 0.005817764173314432;
    /**
     * Yaw change summed by setYaw since the last frame; getOption consumes it and resets it to 0.
     */
    private volatile double pendingYaw = 0;
    /**
     * Pitch and fov used by the last full projection. The start value 10.0 lies outside the ranges
     * the setters allow (pitch within ±π/2, fov at most π).
     */
    private volatile double lastPitch = 10.0, lastFov = 10.0;
    /**
     * Derived from fov, pitch and view size: focalLength = centerX / tan(halfHFov), e.g. 400 for
     * an 800-wide view at a fov of π/2.
     */
    double halfHFov, halfVFov, focalLength, verticalScale, centerX, centerY;
    int centerXRounded;
    double cosPitch, sinPitch;
    /**
     * Forces getOption to run projectRows; set when the image URL changes or the view is resized.
     */
    boolean dirty = false;
    /**
     * 4097 entries each, indexed 0..4096 by a ratio in 12-bit fixed point; filled by buildTables.
     */
    int[] yawTableNear = new int[0x1001];
    int[] yawTableFar = new int[0x1001];
    int[] pitchTable = new int[0x1001];
    int[] radiusTable = new int[0x1001];

    /**
     * The size comes from the Image and is stored in settings.startIndex and endIndex, which
     * setPixels reads as the source width and height. If the grab fails, the pixels are null and
     * getOption stays idle.
     */
    public void setSource(PanoramaConfig settings, Image image, Component imageObserver) {
        int[] pixels = grabPixels(image);
        settings.startIndex = image.getWidth(imageObserver);
        settings.endIndex = image.getHeight(imageObserver);
        setPixels(settings, pixels, imageObserver);
    }

    public void setPixels(PanoramaConfig settings, int[] pixels, Component imageObserver) {
        // Only a new source (no previous settings, or a different imageUrl) forces a full
        // projection.
        if (this.settings == null || !this.settings.imageUrl.equals(settings.imageUrl))
            this.dirty = true;
        this.settings = settings;
        this.component = imageObserver;
        srcWidth = settings.startIndex;
        srcHeight = settings.endIndex;
        this.circumference = 2.0 * Math.PI;
        // The vertical span follows from the aspect ratio with the width as a full turn, capped at
        // π: 4000×2000 gives π and 4000×1000 gives π/2. Only below the cap do setFov and
        // setPitch fit the view vertically.
        this.verticalFov = circumference * srcHeight / srcWidth;
        if (verticalFov > Math.PI) verticalFov = Math.PI;
        // The tables depend on verticalFov and the source size, so they are built only after both
        // are known.
        buildTables(srcWidth, srcHeight);
        this.srcPixels = pixels;
        this.pixelsPerRadian = srcWidth / (2.0 * Math.PI);
        this.rowOffsets = new int[srcHeight];
        for (int i = 0; i < srcHeight; i++) rowOffsets[i] = i * srcWidth;
        this.verticalScale = srcHeight / Math.PI;
        // Hard bounds: yaw covers the full circle, pitch ±verticalFov/2, and fov at most
        // verticalFov until setSize tightens it.
        this.yawUpperBound = circumference;
        this.yawLowerBound = 0.0;
        this.pitchLimit = verticalFov / 2.0;
        this.pitchLowerLimit = -pitchLimit;
        this.fovLimit = verticalFov;
        this.fovFloor = 0.17453292519943295;
        // The bounds above must be in place before these calls, which clamp against them. setYaw
        // and setPitch come after the ranges they clamp to.
        setYawRange(settings.fullCircle, settings.minPan);
        setPitchRange(settings.quarterCircle, settings.minTilt);
        setYaw(settings.halfCircle);
        setPitch(settings.zeroAngle);
        clipRects = settings.getHotSpotRects();
    }

    public void setSize(int width, int height) {
        // Needs setPixels first; without settings or component the call is ignored.
        if (this.component != null && this.settings != null) {
            // Buffers, the image and the map arrays are reallocated only when the size changes; a
            // same-size call still reapplies the fov range below.
            if (width != viewWidth || height != viewHeight) {
                dirty = true;
                viewWidth = width;
                viewHeight = height;
                centerX = viewWidth / 2.0;
                centerY = viewHeight / 2.0;
                centerXRounded = (int)(viewWidth / 2.0 + .5);
                // Uses the halfHFov of the previous setFov; setFov below recomputes focalLength
                // for the new size.
                focalLength = centerX / Math.tan(halfHFov);
                cosPitch = Math.cos(pitch);
                sinPitch = Math.sin(pitch);
                mapX = new int[viewWidth * viewHeight];
                mapY = new int[viewWidth * viewHeight];
                outPixels = new int[viewWidth * viewHeight];
                pixelSource = new PixelSource(colorModel, viewWidth, viewHeight, outPixels);
                image = Toolkit.getDefaultToolkit().createImage(pixelSource);
                component.prepareImage(image, component);
                // The widest horizontal fov whose vertical half-angle still fits in pitchLimit at
                // this aspect: pitchLimit π/4 and an 800×600 view give 2·atan(1 × 800/600) ≈ 1.854
                // rad.
                fovLimit = Math.atan(Math.tan(pitchLimit) * viewWidth / viewHeight) * 2.0;
            }
            // Must follow the fovLimit update so the range is clamped against the new size.
            setFovRange(settings.maxAngle, settings.minFov);
            setFov(settings.maxFov);
            System.gc();
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Releases the view buffers and, through stop, the source pixels and settings. getOption then
     * returns 0 until setPixels and setSize run again.
     */
    public void start() {
        component = null;
        pixelSource = null;
        image = null;
        outPixels = null;
        mapX = null;
        mapY = null;
        stop();
    }

    /**
     * Without settings, setSize does nothing until setPixels runs again.
     */
    public void stop() {
        settings = null;
        srcPixels = null;
        rowOffsets = null;
    }

    public void setMaxYaw(double yaw) {
        setYawRange(yaw, this.yawMin);
    }

    public void setMinYaw(double yaw) {
        setYawRange(this.yawMax, yaw);
    }

    /**
     * Both ends are wrapped into [0, circumference], clamped to the hard bounds and swapped if
     * reversed. For example, setYawRange(7, 1) wraps 7 to about 0.717, then swaps to min 0.717,
     * max 1.
     */
    private void setYawRange(double yawMax, double yawMin) {
        while (yawMax > circumference) yawMax -= circumference;
        while (yawMax < 0.0) yawMax += circumference;
        this.yawMax = yawMax > yawUpperBound ? yawUpperBound : yawMax;
        if (this.yawMax < yawLowerBound) this.yawMax = yawLowerBound;
        while (yawMin > circumference) yawMin -= circumference;
        while (yawMin < 0.0) yawMin += circumference;
        this.yawMin = yawMin < this.yawLowerBound ? this.yawLowerBound : yawMin;
        if (this.yawMin > yawUpperBound) this.yawMin = yawUpperBound;
        if (this.yawMin > this.yawMax) {
            double swap = this.yawMin;
            this.yawMin = this.yawMax;
            this.yawMax = swap;
        }
    }

    /**
     * Wraps into [0, 2π), clamps into [yawMin, yawMax] and adds the actual change to pendingYaw,
     * so a frame renders the sum of all turns since the last one. Going from 0.1 to 6.2 adds 6.1,
     * which scrollPixels later reduces modulo 2π.
     */
    public void setYaw(double radians) {
        while (radians >= circumference) radians -= circumference;
        while (radians < 0.0) radians += circumference;
        if (radians > yawMax) radians = yawMax;
        else if (radians < yawMin) radians = yawMin;
        double turn = radians - this.yaw;
        this.yaw = radians;
        this.pendingYaw += turn;
    }

    public double getYaw() {
        return this.yaw;
    }

    public void setMaxFov(double fov) {
        setFovRange(fov, this.fovMin);
    }

    public void setMinFov(double fov) {
        setFovRange(this.fovMax, fov);
    }

    /**
     * Same clamping as setYawRange but without wrapping: both ends go into [fovFloor, fovLimit],
     * and a reversed pair is swapped.
     */
    private void setFovRange(double fovMax, double fovMin) {
        this.fovMax = fovMax > fovLimit ? fovLimit : fovMax;
        if (this.fovMax < fovFloor) this.fovMax = fovFloor;
        this.fovMin = fovMin < this.fovFloor ? this.fovFloor : fovMin;
        if (this.fovMin > fovLimit) this.fovMin = fovLimit;
        if (this.fovMax < this.fovMin) {
            double swap = this.fovMax;
            this.fovMax = this.fovMin;
            this.fovMin = swap;
        }
    }

    public void setFov(double fov) {
        if (fov > fovMax) fov = fovMax;
        else if (fov < fovMin) fov = fovMin;
        this.halfHFov = fov / 2.0;
        // Only for partial panoramas (verticalFov below π): the vertical half-angle follows from
        // the view aspect, and if it would exceed pitchLimit the horizontal fov is shrunk to
        // match. With an 800×600 view, pitchLimit π/4 and fov 2.0, halfVFov = atan(1.557 × 0.75) ≈
        // 0.862 > 0.785, so halfHFov becomes atan(4/3) ≈ 0.927 and fov ≈ 1.854.
        if (Math.abs(verticalFov - Math.PI) > 1.0E-6) {
            this.halfVFov = Math.atan(viewHeight * Math.tan(this.halfHFov) / viewWidth);
            if (this.halfVFov > this.pitchLimit) {
                this.halfVFov = this.pitchLimit;
                this.halfHFov = Math.atan(viewWidth * Math.tan(this.halfVFov) / viewHeight);
                fov = this.halfHFov * 2.0;
            }
            // The view's vertical extent changed, so pitch is re-clamped to keep the top and
            // bottom of the view inside the image.
            setPitch(pitch);
        }
        this.fov = fov;
        // Once fov differs from lastFov, getOption reprojects.
        this.focalLength = centerX / Math.tan(this.halfHFov);
    }

    public double getFov() {
        return this.fov;
    }

    public void setMaxPitch(double pitch) {
        setPitchRange(pitch, this.pitchMin);
    }

    public void setMinPitch(double pitch) {
        setPitchRange(this.pitchMax, pitch);
    }

    /**
     * Clamps both ends into ±pitchLimit and swaps a reversed pair.
     */
    private void setPitchRange(double upperBound, double lowerBound) {
        pitchMax = upperBound > pitchLimit ? pitchLimit : upperBound;
        if (pitchMax < pitchLowerLimit) pitchMax = pitchLowerLimit;
        this.pitchMin = lowerBound < pitchLowerLimit ? pitchLowerLimit : lowerBound;
        if (pitchMin > pitchLimit) pitchMin = pitchLimit;
        if (pitchMin > pitchMax) {
            double swap = pitchMin;
            pitchMin = pitchMax;
            pitchMax = swap;
        }
    }

    public void setPitch(double angle) {
        if (angle > pitchMax) angle = pitchMax;
        else if (angle < pitchMin) angle = pitchMin;
        // For partial panoramas, the view edges pitch ± halfVFov are kept within ±pitchLimit: with
        // pitchLimit 0.785 and halfVFov 0.5, a pitch of 0.5 becomes 0.285. For a full sphere
        // halfVFov is not maintained, and only the range applies.
        if (Math.abs(verticalFov - Math.PI) > 1.0E-6) {
            if (angle + halfVFov > pitchLimit) angle = pitchLimit - halfVFov;
            if (angle - halfVFov < pitchLowerLimit) angle = pitchLowerLimit + halfVFov;
        }
        pitch = angle;
        // projectRows reads these to rotate each view row by the pitch.
        cosPitch = Math.cos(pitch);
        sinPitch = Math.sin(pitch);
    }

    public double getPitch() {
        return pitch;
    }

    public double getSensitivity() {
        return sensitivity;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    /**
     * Rebuilds the map and pixels with the bilinear branch (option 1) from the current state, then
     * drops the pending yaw already included. It does not update lastFov, lastPitch or dirty, and
     * does not deliver.
     */
    public void reset() {
        this.projectRows(viewWidth, viewHeight, centerXRounded, srcWidth, srcHeight, focalLength, yaw, sinPitch, cosPitch, 1);
        this.pendingYaw = 0;
    }

    /**
     * The tables run over t = i/4096 in [0,1]. radiusTable holds √(1+t²)·4096, so large ×
     * radiusTable[small/large] gives √(large²+small²) in 12-bit fixed point. The angle tables hold
     * atan(t/(1−t)), which is atan(a/b) when indexed by a/(a+b), converted to source positions.
     */
    private void buildTables(int srcWidth, int srcHeight) {
        double increment = 0.000244140625;
        double arg = 0.0;
        double vfov = verticalFov / 2.0;
        int maxx = srcWidth - 1;
        int maxy = srcHeight - 1;
        for (int i = 0; i < 4096; i++) {
            // For example, i = 2048 (t = 0.5) gives √1.25 × 4096 ≈ 4579.6, stored as 4580.
            radiusTable[i] = (int)(Math.sqrt(1.0 + arg * arg) * 4096.0 + 0.5);
            arg += increment;
        }
        radiusTable[4096] = (int)(Math.sqrt(2.0) * 4096.0);
        arg = 0.0;
        for (int i = 0; i < 4097; i++) {
            double value;
            // At i = 4096, t/(1−t) would divide by zero, so the limit π/2 is used instead.
            if (i < 4096) value = Math.atan(arg / (1.0F - arg));
            else value = Math.PI / 2;
            // The horizontal angle as source x in 12-bit fixed point: for a 4000-wide source, i =
            // 2048 gives atan(1) = π/4 and 3999 × 4096 / 8 = 2047488.
            int index = (int)(maxx * value * 4096.0 / circumference);
            index = wrapIndex(index, srcWidth << 12);
            yawTableNear[i] = index;
            // The far table adds half a turn, for rays pointing behind the view plane: 8189952 +
            // 2047488 = 10237440 in the example.
            index = maxx * 4096 / 2 + index;
            index = wrapIndex(index, srcWidth << 12);
            yawTableFar[i] = index;
            // Elevation as source y: vfov maps to row 0 and an elevation of 0 to the middle row.
            // For a full sphere, value 0 gives maxy × 2048, the middle row; angles above vfov give
            // negative rows, which projectRows clamps to 0.
            index = (int)((vfov - value) * maxy * 4096.0 / verticalFov);
            pitchTable[i] = index;
            arg += increment;
        }
    }

    /**
     * Corrects by at most one period, so the input must lie within one period of [0, srcWidth).
     * Here srcWidth is the period passed in, which at the call sites is the fixed-point width.
     */
    private int wrapIndex(int index, int srcWidth) {
        if (index < 0) index = index + srcWidth;
        else if (index >= srcWidth) index = index - srcWidth;
        return index;
    }

    /**
     * Returns the pixels in the default RGB model, row-major, or null when the image is null, its
     * size is not yet known (non-positive width or height), or the grab fails or is interrupted.
     */
    public static int[] grabPixels(Image image) {
        if (image == null) return null;
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width > 0 && height > 0) {
            int[] pixels = new int[width * height];
            PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
            try {
                if (!grabber.grabPixels()) pixels = null;
            } catch (Exception exception) {
                pixels = null;
            }
            return pixels;
        }
        return null;
    }

    // Maps each view pixel to a source position (12 fractional bits); the right half of each row mirrors the left half.
    private void projectRows(int viewWidth, int viewHeight, int centerXRounded, int srcWidth, int srcHeight, double focalLength, double yaw, double sinPitch, double cosPitch, int option) {
        int index = 0;
        int[] srcPixels = this.srcPixels;
        int[] outPixels = this.outPixels;
        int[] mapX = this.mapX;
        int[] mapY = this.mapY;
        int[] rowOffsets = this.rowOffsets;
        int[] yawTableNear = this.yawTableNear;
        int[] yawTableFar = this.yawTableFar;
        int[] pitchTable = this.pitchTable;
        int[] radiusTable = this.radiusTable;
        // Fixed-point scales: centerXFixed and col0x are in 1/64 pixel, row0x and row0y in pixel ×
        // 4096, and source positions (bias, posX, posY, maxx2, maxy2) in pixel × 4096. bias is the
        // yaw expressed as a source x.
        int centerXFixed = (int)((viewWidth << 6) / 2 + 0.5);
        int argFixed = (int)(yaw * 4096.0) << 0;
        int bias = (int)(yaw * (srcWidth - 1) * 4096.0 / (2.0 * Math.PI)) << 0;
        int maxxFixed = srcWidth << 12;
        // maxx2 is a quarter of the source width in fixed point, the x offset of a ray at right
        // angles to the view axis.
        int maxx2 = (srcWidth - 1) << 10;
        int maxyFixed = srcHeight << 12;
        int maxy2 = (srcHeight - 1) << 12;
        int sinPitchFixed = (int)(sinPitch * 4096.0 + 0.5);
        int cosPitchFixed = (int)(cosPitch * 4096.0 + 0.5);
        // Direction of the top row's centre ray: (focalLength, viewHeight/2) rotated by pitch,
        // giving a depth row0x and a height row0y.
        int row0x = (int)(focalLength * cosPitchFixed - viewHeight * sinPitchFixed / 2 + 0.5);
        int row0y = (int)(focalLength * sinPitchFixed + viewHeight * cosPitchFixed / 2 + 0.5);
        for (int iterations = 0; iterations < viewHeight; iterations++) {
            // Each row down moves the ray by (sin, −cos) of the pitch; the >> 6 brings both values
            // to 1/64 pixel to match col0x.
            int rowX = (row0x + iterations * sinPitchFixed) >> 6;
            int rowY = (row0y - iterations * cosPitchFixed) >> 6;
            int absRowX = rowX;
            if (absRowX < 0) absRowX = -absRowX;
            // absRowX is in whole pixels for the radius lookup.
            absRowX >>= 6;
            for (int column = 0; column < centerXRounded; column++) {
                int posX;
                int col0x = (column << 6) - centerXFixed;
                // The table index is 4096·|col|/(|col|+|rowX|), which yields atan(|col|/|rowX|).
                // The sign follows the side of the column, and a negative depth (a ray pointing
                // backwards past vertical) uses the far table.
                if (rowX > 0) {
                    if (col0x > 0)
                        posX = yawTableNear[((col0x << 12) / (col0x + rowX))];
                    else
                        posX = -yawTableNear[((col0x << 12) / (col0x - rowX))];
                } else if (rowX < 0) {
                    if (col0x > 0)
                        posX = -yawTableFar[((col0x << 12) / (col0x - rowX))];
                    else
                        posX = yawTableFar[((col0x << 12) / (col0x + rowX))];
                } else {
                    // Depth of exactly 0 means the ray is at right angles to the view axis, a
                    // quarter turn to either side.
                    if (col0x > 0) posX = maxx2;
                    else posX = -maxx2;
                }
                posX += bias;
                // A single wrap suffices because the table values and bias each stay within one
                // width.
                if (posX < 0) posX += maxxFixed;
                else if (posX >= maxxFixed) posX -= maxxFixed;
                if (col0x < 0) col0x = -col0x;
                col0x >>= 6;
                int angle;
                // Horizontal distance of the ray from the vertical axis, √(col² + rowX²), taken
                // via radiusTable and the larger of the two. For example, col 30 and rowX 40 give
                // radiusTable[3072] = 5120, × 40 = 204800, >> 6 = 3200, which is 50 pixels in 1/64
                // units, like rowY.
                if (col0x > absRowX) {
                    if (col0x != 0) angle = radiusTable[(absRowX << 12) / col0x] * col0x;
                    else angle = absRowX;
                } else {
                    if (absRowX != 0) angle = radiusTable[(col0x << 12) / absRowX] * absRowX;
                    else angle = col0x;
                }
                angle >>= 6;
                int posY;
                // Elevation atan(rowY/angle) comes from pitchTable, indexed by rowY/(angle+rowY);
                // rays below the horizon are mirrored from the bottom row. Results outside a
                // partial panorama are clamped to its first or last row, and a ray straight up or
                // down takes row 0 or the last row.
                if (angle != 0) {
                    if (rowY > 0) {
                        posY = pitchTable[(rowY << 12) / (angle + rowY)];
                        if (posY < 0) posY = 0;
                    } else {
                        posY = maxy2 - pitchTable[(rowY << 12) / (rowY - angle)];
                        if (posY > maxy2) posY = maxy2;
                    }
                } else {
                    if (rowY > 0) posY = 0;
                    else posY = maxy2;
                }
                // The view is symmetric about its centre, so the mirrored column
                // viewWidth−1−column gets the same row and an x reflected about bias: bias 1000
                // and posX 900 give posX2 1100.
                int newIndex = column + index;
                int newIndex2 = viewWidth - 1 - column + index;
                int posX2 = bias + bias - posX;
                if (posX2 < 0) posX2 += maxxFixed;
                else if (posX2 >= maxxFixed) posX2 -= maxxFixed;
                mapX[newIndex] = posX;
                mapY[newIndex] = posY;
                mapX[newIndex2] = posX2;
                mapY[newIndex2] = posY;
                switch (option) {
                    case 0:
                        // Nearest neighbour: the integer parts of the fixed-point position.
                        outPixels[newIndex] = srcPixels[rowOffsets[posY >> 12] + (posX >> 12)];
                        outPixels[newIndex2] = srcPixels[rowOffsets[posY >> 12] + (posX2 >> 12)];
                        break;
                    default: {
                        // bilinear interpolation between the four neighbouring source pixels
                        int q2, q1 = (posX & ~0xFFF);
                        // The right neighbour wraps to column 0 at the seam, and the lower
                        // neighbour to row 0 past the last row.
                        if ((q2 = q1 + 4096) >= maxxFixed) q2 = 0;
                        int r2, r1 = (posY & ~0xFFF);
                        if ((r2 = r1 + 4096) >= maxyFixed) r2 = 0;
                        // Fractions drop to 10 bits (0..1023) to keep the products within int
                        // range. Each channel is p1 + (p3−p1)fx + (p2−p1)fy + (p4−p3+p1−p2)fx·fy,
                        // scaled by 2^20 and shifted back.
                        int xfractFixed = (posX - q1) >> 2;
                        int yfractFixed = (posY - r1) >> 2;
                        int productFixed = xfractFixed * yfractFixed;
                        q1 >>= 12;
                        q2 >>= 12;
                        r1 >>= 12;
                        r2 >>= 12;
                        int p1 = srcPixels[rowOffsets[r1] + q1];
                        int p2 = srcPixels[rowOffsets[r2] + q1];
                        int p3 = srcPixels[rowOffsets[r1] + q2];
                        int p4 = srcPixels[rowOffsets[r2] + q2];
                        int rp1 = (p1 >> 16), gp1 = ((p1 >> 8) & 0xff), bp1 = (p1 & 0xff);
                        int rp2 = (p2 >> 16), gp2 = ((p2 >> 8) & 0xff), bp2 = (p2 & 0xff);
                        int rp3 = (p3 >> 16), gp3 = ((p3 >> 8) & 0xff), bp3 = (p3 & 0xff);
                        int rp4 = (p4 >> 16);
                        int interpolatedX, interpolatedY;
                        interpolatedX = (rp1 << 20) + ((rp3 - rp1) * xfractFixed << 10) + ((rp2 - rp1) * yfractFixed << 10) + ((rp4 - rp3 + rp1 - rp2) * productFixed);
                        interpolatedX >>= 20;
                        interpolatedY = (gp1 << 20) + ((gp3 - gp1) * xfractFixed << 10) + ((gp2 - gp1) * yfractFixed << 10) + ((((p4 >> 8) & 0xff) - gp3 + gp1 - gp2) * productFixed);
                        interpolatedX = (interpolatedX << 16) | ((interpolatedY >> 20) << 8);
                        interpolatedY = (bp1 << 20) + ((bp3 - bp1) * xfractFixed << 10) + ((bp2 - bp1) * yfractFixed << 10) + (((p4 & 0xff) - bp3 + bp1 - bp2) * productFixed);
                        interpolatedX |= (interpolatedY >> 20);
                        // Alpha is forced to 0xff; the colour model has no alpha mask.
                        interpolatedX |= (0xff << 24);
                        outPixels[newIndex] = interpolatedX;
                        // The mirrored pixel shares the rows r1 and r2 and yfractFixed; only the
                        // columns are recomputed.
                        q1 = (posX2 & ~0xFFF);
                        if ((q2 = q1 + 4096) >= maxxFixed) q2 = 0;
                        xfractFixed = (posX2 - q1) >> 2;
                        productFixed = xfractFixed * yfractFixed;
                        q1 >>= 12;
                        q2 >>= 12;
                        int p5 = srcPixels[rowOffsets[r1] + q1];
                        int p6 = srcPixels[rowOffsets[r2] + q1];
                        int p7 = srcPixels[rowOffsets[r1] + q2];
                        int p8 = srcPixels[rowOffsets[r2] + q2];
                        int rp5 = (p5 >> 16), gp5 = ((p5 >> 8) & 0xff), bp5 = (p5 & 0xff);
                        int rp6 = (p6 >> 16), gp6 = ((p6 >> 8) & 0xff), bp6 = (p6 & 0xff);
                        int rp7 = (p7 >> 16), gp7 = ((p7 >> 8) & 0xff), bp7 = (p7 & 0xff);
                        int rp8 = (p8 >> 16);
                        interpolatedX = (rp5 << 20) + ((rp7 - rp5) * xfractFixed << 10) + ((rp6 - rp5) * yfractFixed << 10) + ((rp8 - rp7 + rp5 - rp6) * productFixed);
                        interpolatedX >>= 20;
                        interpolatedY = (gp5 << 20) + ((gp7 - gp5) * xfractFixed << 10) + ((gp6 - gp5) * yfractFixed << 10) + ((((p8 >> 8) & 0xff) - gp7 + gp5 - gp6) * productFixed);
                        interpolatedX = (interpolatedX << 16) | ((interpolatedY >> 20) << 8);
                        interpolatedY = (bp5 << 20) + ((bp7 - bp5) * xfractFixed << 10) + ((bp6 - bp5) * yfractFixed << 10) + (((p8 & 0xff) - bp7 + bp5 - bp6) * productFixed);
                        interpolatedX |= (interpolatedY >> 20);
                        interpolatedX |= (0xff << 24);
                        outPixels[newIndex2] = interpolatedX;
                        break;
                    }
                }
            }
            index = index + viewWidth;
        }
        this.onProjected(srcWidth, srcHeight, viewWidth, viewHeight, focalLength, yaw, pitch);
    }

    /**
     * Resamples the whole view from the stored mapX and mapY with option 0 (nearest) or any other
     * value (bilinear), without recomputing geometry, then delivers the frame. Needs the buffers
     * from setSize and the source from setPixels.
     */
    public void setOption(int option) {
        int[] srcPixels = this.srcPixels;
        int[] outPixels = this.outPixels;
        int[] mapX = this.mapX;
        int[] mapY = this.mapY;
        int[] rowOffsets = this.rowOffsets;
        int maxxFixed = srcWidth << 12;
        int maxyFixed = srcHeight << 12;

        int q2, q1;

        int count = outPixels.length;
        switch (option) {
            case 0:
                for (int index = 0; index < count; index++) {
                    outPixels[index] = srcPixels[rowOffsets[mapY[index] >> 12] + (mapX[index] >> 12)];
                }
                break;
            default:
                for (int index = 0; index < count; index++) {
                    int posXFixed = mapX[index];
                    q1 = (posXFixed & ~0xFFF);
                    if ((q2 = q1 + 4096) >= maxxFixed) q2 = 0;
                    int posYFixed = mapY[index];
                    int r1 = (posYFixed & ~0xFFF);
                    int r2;
                    if ((r2 = r1 + 4096) >= maxyFixed) r2 = 0;
                    int xfractFixed = (posXFixed - q1) >> 2;
                    int yfractFixed = (posYFixed - r1) >> 2;
                    int productFixed = xfractFixed * yfractFixed;
                    q1 >>= 12;
                    q2 >>= 12;
                    r1 >>= 12;
                    r2 >>= 12;
                    int p1 = srcPixels[rowOffsets[r1] + q1];
                    int p2 = srcPixels[rowOffsets[r2] + q1];
                    int p3 = srcPixels[rowOffsets[r1] + q2];
                    int p4 = srcPixels[rowOffsets[r2] + q2];
                    int rp1 = (p1 >> 16);
                    int gp1 = ((p1 >> 8) & 0xff);
                    int bp1 = (p1 & 0xff);
                    int rp2 = (p2 >> 16);
                    int gp2 = ((p2 >> 8) & 0xff);
                    int bp2 = (p2 & 0xff);
                    int rp3 = (p3 >> 16);
                    int gp3 = ((p3 >> 8) & 0xff);
                    int bp3 = (p3 & 0xff);
                    int rp4 = (p4 >> 16);
                    int interpolatedX, interpolatedY;
                    interpolatedX = (rp1 << 20) + ((rp3 - rp1) * xfractFixed << 10) + ((rp2 - rp1) * yfractFixed << 10) + ((rp4 - rp3 + rp1 - rp2) * productFixed);
                    interpolatedX >>= 20;
                    interpolatedY = (gp1 << 20) + ((gp3 - gp1) * xfractFixed << 10) + ((gp2 - gp1) * yfractFixed << 10) + ((((p4 >> 8) & 0xff) - gp3 + gp1 - gp2) * productFixed);
                    interpolatedX = (interpolatedX << 16) | ((interpolatedY >> 20) << 8);
                    interpolatedY = (bp1 << 20) + ((bp3 - bp1) * xfractFixed << 10) + ((bp2 - bp1) * yfractFixed << 10) + (((p4 & 0xff) - bp3 + bp1 - bp2) * productFixed);
                    interpolatedX |= (interpolatedY >> 20);
                    interpolatedX |= (0xff << 24);
                    outPixels[index] = interpolatedX;
                }
        }
        this.pixelSource.deliver();
    }

    // Shifts the existing mapping horizontally by the accumulated yaw change instead of reprojecting.
    private void scrollPixels(int option) {
        int[] srcPixels = this.srcPixels;
        int[] outPixels = this.outPixels;
        int[] mapX = this.mapX;
        int[] mapY = this.mapY;
        int[] rowOffsets = this.rowOffsets;
        int maxxFixed = srcWidth << 12;
        int maxyFixed = srcHeight << 12;

        int q2, q1;
        // Only equirectangular x moves with yaw, so a pure turn adds the same offset to every mapX
        // entry. pendingYaw is first reduced modulo 2π so the offset stays within one width and a
        // single wrap suffices; a 4000-wide source and a turn of π/2 give 1000 × 4096 = 4096000.
        if (Math.abs(this.pendingYaw) > 0.000001 && outPixels != null && srcPixels != null) {
            this.pendingYaw %= 2.0 * Math.PI;
            int bias = (int)(pendingYaw * srcWidth / (2.0 * Math.PI) * 4096);
            int count = outPixels.length;
            for (int index = 0; index < count; index++) {
                int posXFixed = mapX[index];
                posXFixed += bias;
                if (posXFixed >= maxxFixed) posXFixed -= maxxFixed;
                else if (posXFixed < 0) posXFixed += maxxFixed;
                // mapX is updated in place, so later scrolls and setOption start from the shifted
                // map.
                mapX[index] = posXFixed;
                switch (option) {
                    case 0:
                        outPixels[index] = srcPixels[rowOffsets[mapY[index] >> 12] + (posXFixed >> 12)];
                        break;
                    default: {
                        q1 = (posXFixed & ~0xFFF);
                        if ((q2 = q1 + 4096) >= maxxFixed) q2 = 0;
                        int posYFixed = mapY[index];
                        int r1 = (posYFixed & ~0xFFF);
                        int r2;
                        if ((r2 = r1 + 4096) >= maxyFixed) r2 = 0;
                        int xfractFixed = (posXFixed - q1) >> 2;
                        int yfractFixed = (posYFixed - r1) >> 2;
                        int productFixed = xfractFixed * yfractFixed;
                        q1 >>= 12;
                        q2 >>= 12;
                        r1 >>= 12;
                        r2 >>= 12;
                        int p1 = srcPixels[rowOffsets[r1] + q1];
                        int p2 = srcPixels[rowOffsets[r2] + q1];
                        int p3 = srcPixels[rowOffsets[r1] + q2];
                        int p4 = srcPixels[rowOffsets[r2] + q2];
                        int rp1 = (p1 >> 16);
                        int gp1 = ((p1 >> 8) & 0xff);
                        int bp1 = (p1 & 0xff);
                        int rp2 = (p2 >> 16);
                        int gp2 = ((p2 >> 8) & 0xff);
                        int bp2 = (p2 & 0xff);
                        int rp3 = (p3 >> 16);
                        int gp3 = ((p3 >> 8) & 0xff);
                        int bp3 = (p3 & 0xff);
                        int rp4 = (p4 >> 16);
                        int interpolatedX, interpolatedY;
                        interpolatedX = (rp1 << 20) + ((rp3 - rp1) * xfractFixed << 10) + ((rp2 - rp1) * yfractFixed << 10) + ((rp4 - rp3 + rp1 - rp2) * productFixed);
                        interpolatedX >>= 20;
                        interpolatedY = (gp1 << 20) + ((gp3 - gp1) * xfractFixed << 10) + ((gp2 - gp1) * yfractFixed << 10) + ((((p4 >> 8) & 0xff) - gp3 + gp1 - gp2) * productFixed);
                        interpolatedX = (interpolatedX << 16) | ((interpolatedY >> 20) << 8);
                        interpolatedY = (bp1 << 20) + ((bp3 - bp1) * xfractFixed << 10) + ((bp2 - bp1) * yfractFixed << 10) + (((p4 & 0xff) - bp3 + bp1 - bp2) * productFixed);
                        interpolatedX |= (interpolatedY >> 20);
                        interpolatedX |= (0xff << 24);
                        outPixels[index] = interpolatedX;
                    }
                }
            }
            this.onProjected(srcWidth, srcHeight, viewWidth, viewHeight, focalLength, yaw, pitch);
        }
    }

    private void onProjected(int srcWidth, int srcHeight, int viewWidth, int viewHeight, double focalLength, double yaw, double pitch) {
    }

    /**
     * Returns 1 if a new frame was rendered and delivered, and 0 otherwise, including before
     * setPixels and setSize. A pending resize or new image, or a change of fov or pitch beyond
     * 1e-6, runs projectRows with the current yaw, which also absorbs pendingYaw; otherwise a yaw
     * change alone is applied by scrollPixels. option selects nearest (0) or bilinear (any other
     * value) sampling.
     */
    public int getOption(int option) {
        int modified = 0;
        if (this.srcPixels != null && this.outPixels != null) {
            if (dirty) {
                this.projectRows(this.viewWidth, this.viewHeight, this.centerXRounded, this.srcWidth, this.srcHeight, this.focalLength, this.yaw, this.sinPitch, this.cosPitch, option);
                this.lastFov = this.fov;
                this.lastPitch = this.pitch;
                this.pendingYaw = 0;
                dirty = false;
                modified++;
            } else if (Math.abs(fov - lastFov) + Math.abs(pitch - lastPitch) > 0.000001) {
                this.projectRows(this.viewWidth, this.viewHeight, this.centerXRounded, this.srcWidth, this.srcHeight, this.focalLength, this.yaw, this.sinPitch, this.cosPitch, option);
                this.lastFov = this.fov;
                this.lastPitch = this.pitch;
                this.pendingYaw = 0;
                dirty = false;
                modified++;
            } else if (Math.abs(pendingYaw) > 0.000001) {
                this.scrollPixels(option);
                this.pendingYaw = 0;
                modified++;
            }
            if (modified > 0) {
                this.pixelSource.deliver();
            }
        }
        return modified;
    }
}
