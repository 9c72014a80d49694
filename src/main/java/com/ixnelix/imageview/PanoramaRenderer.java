/*
 * Renders a perspective view of a cylindrical panorama held as a grid of ARGB pixels, in which
 * source rows follow the tangent of the elevation angle. setSource or setPixels loads the source
 * and sets the yaw and pitch limits, setSize allocates the output buffers and the zoom limits, and
 * the setYaw, setPitch and setFov methods move the view within those limits. getOption draws a
 * frame: a full re-projection by renderStrip when the image, the view size, the fov or the pitch
 * changed, or only a horizontal shift by updateRotation when the yaw alone moved. renderStrip
 * stores each output pixel's source column and row in mapX and mapY, in fixed point with 12
 * fractional bits, and updateRotation and setOption resample from them without any trigonometry.
 * setPixels must run before setSize, and setSize before any drawing, because drawing reads the
 * buffers those calls create.
 */
package com.ixnelix.imageview;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;
import com.ixnelix.pixels.PixelSource;
import com.ixnelix.viewer.PanoramaConfig;

/**
 * The view state falls into three groups: limits, each kept between a floor and a ceiling derived
 * from the image and view sizes; the current angles; and values derived from the angles
 * (projectionScale, cosPitch, sinPitch) that renderStrip reads once per frame.
 */
public final class PanoramaRenderer extends RenderEngine {

    /**
     * Config of the loaded image; it is null before setPixels and after stop, and while it is null
     * setSize does nothing.
     */
    private PanoramaConfig params;
    /**
     * Filled from the config's hot-spot rectangles by setPixels; it starts empty, so it is not
     * null before then.
     */
    private Rectangle[] dirtyRects = new Rectangle[0];

    // graphics objects
    private Component component = null;
    /**
     * Source image size in pixels, copied from startIndex and endIndex of the config in setPixels.
     */
    private int width;
    private int height;
    private int[] sourcePixels;
    private PixelSource pixelSource = null;
    /**
     * Masks 0xff0000, 0x00ff00 and 0x0000ff with no alpha mask, so the 0xff alpha byte that the
     * renderer writes into each pixel is not read as alpha.
     */
    private DirectColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255, 0);
    private Image image;
    /**
     * Output buffer of viewWidth*viewHeight ints stored row by row, written by the render passes
     * and handed to the PixelSource created in setSize.
     */
    private int[] destPixels = null;
    private int viewWidth;
    private int viewHeight;
    /**
     * Source column of each output pixel times 4096 (whole pixel plus a 12-bit fraction), kept in
     * [0, width*4096) by renderStrip and updateRotation.
     */
    private int[] mapX;
    /**
     * Source row of each output pixel in the same fixed point, clamped to [0, (height-1)*4096]; a
     * yaw change never alters it.
     */
    private int[] mapY;
    /**
     * Source columns per radian of yaw; for example, a 4096-pixel-wide image gives about 651.9.
     */
    double pixelsPerRadian;
    /**
     * Index of the first pixel of each source row (row times width), so sampling needs no
     * multiply.
     */
    int[] rowOffsets = null;

    // pan/tilt/zoom settings
    private volatile double yaw;
    /**
     * Each min/max pair is clamped into its floor and ceiling by the matching set...Limits method,
     * which also swaps the pair if they cross.
     */
    private volatile double maxYaw;
    private volatile double yawCeiling;
    private volatile double minYaw;
    private volatile double yawFloor;
    private volatile double pitch;
    private volatile double maxPitch;
    private volatile double pitchCeiling;
    private volatile double minPitch;
    private volatile double pitchFloor;
    private volatile double fov;
    private volatile double maxFov;
    private volatile double fovCeiling;
    private volatile double minFov;
    private volatile double fovFloor;
    /**
     * Returned by getSensitivity; nothing else here reads it.
     */
    private double dampingFactor = 0.005817764173314432D;

    /**
     * Yaw turns queued by setYaw since the last render; getOption applies them as a map shift.
     */
    private volatile double pendingYawDelta = 0D;
    /**
     * Fov and pitch used by the last full render; getOption re-projects when the current values
     * differ from them by more than 1e-6 in total.
     */
    private volatile double lastPitch = 10D;
    private volatile double lastFov = 10D;

    // internal variables pre-computed to save time in the renderer
    double halfHorizFov;
    double halfVertFov;
    /**
     * Distance in output pixels from the eye to the view plane, chosen so that the view's side
     * edges lie halfHorizFov away from its centre.
     */
    double projectionScale;
    double centerX;
    double centerY;
    /**
     * Number of columns that renderStrip computes in each row; the rest of the row is filled by
     * mirroring. For example, viewWidth 801 gives (int)(400.5+0.5) = 401.
     */
    int centerXRounded;
    double cosPitch;
    double sinPitch;
    /**
     * Set when the image URL or the view size changes; it forces getOption to do a full
     * renderStrip whatever the angles are.
     */
    boolean dirty = false;

    // angle conversion tables needed by renderer when warping the image
    int[] tableA = new int[4097];
    int[] tableB = new int[4097];
    int[] tableC = new int[4097];
    int[] tableD = new int[4097];
    /**
     * Source columns per radian in 12-bit fixed point; renderStrip uses it in place of a tableD
     * lookup when one of the two horizontal distances is zero.
     */
    int angleScale;


    public PanoramaRenderer()
    {
    }

    // common interface
    public void setSource(PanoramaConfig config, Image img, Component comp)
    {
        // grabPixels returns null when the image size is not yet known or the grab fails; that
        // null becomes the source data, and getOption then draws nothing.
        int[] pixels = grabPixels(img);
        // The image size travels to setPixels in startIndex and endIndex.
        config.startIndex = img.getWidth(comp);
        config.endIndex = img.getHeight(comp);
        Object obj = null;
        setPixels(config, pixels, comp);
    }

    // renderer interface
    public void setPixels(PanoramaConfig params, int[] sourcePixels, Component component)
    {
        // see if the framework displays a new image
        if(this.params == null || !this.params.imageUrl.equals(params.imageUrl))
            dirty = true;                      

        // store the parameters, image data and component
        this.params = params;
        // setSize does nothing until both the component and params are set, and it also uses the
        // component to prepare the output image.
        this.component = component;
        // startIndex and endIndex carry the image width and height, set by setSource. The size
        // must be set before buildTables and rowOffsets, and all limits before the starting yaw
        // and pitch, which are clamped to them.
        this.width = params.startIndex;
        this.height = params.endIndex;
        // The table values scale with the number of source columns, so the tables are rebuilt for
        // each image.
        buildTables(width, height);
        this.sourcePixels = sourcePixels;
        pixelsPerRadian = (double)width / TWO_PI;
        rowOffsets = new int[height];
        // For example, width 4096 gives offsets 0, 4096, 8192, and so on.
        for(int n = 0; n < height; n++)
            rowOffsets[n] = width * n;
        // Yaw may cover a full turn; pitch is bounded by the elevations of the image's top and
        // bottom edges.
        yawCeiling = TWO_PI;
        yawFloor = 0.0D;
        // Half the image height divided by the columns per radian is the tangent of the top edge's
        // elevation: (height/2)/(width/(2*PI)) = PI*height/width. For example, 4096x1024 gives tan
        // = 0.785, so pitchCeiling is about 0.666 rad.
        double d = (PI * (double)height) / (double)width;
        pitchCeiling = Math.atan(d);
        pitchFloor = -pitchCeiling;
        // Smallest allowed field of view, in radians; setFovLimits raises both fov limits to at
        // least this value.
        fovFloor = 0.17453292519943295D;

        // set yaw limits
        setYawLimits(params.fullCircle, params.minPan);

        // set pitch limits
        setPitchLimits(params.quarterCircle, params.minTilt);

        // set starting yaw
        setYaw(params.halfCircle);

        // set starting pitch
        setPitch(params.zeroAngle);

        // create the array of dirty rectangles
        dirtyRects = params.getHotSpotRects();
    }

    /**
     * Must follow setPixels, because the fov ceiling uses pitchCeiling. On every call it reapplies
     * the zoom limits and resets the fov to params.maxFov, even when the size has not changed.
     */
    public void setSize(int width, int height)
    {

        // Does nothing before setPixels, or once start or stop has cleared the component or params.
        if(component != null && params != null)
        {

            // see if a dirty flag needs to be set
            if(width != viewWidth || height != viewHeight)
            {
                dirty = true;

                // store the component size
                viewWidth = width;
                viewHeight = height;
                // View centre in pixels; projectionScale and the fov ceiling are derived from it.
                centerX = (double)viewWidth / 2D;
                centerY = (double)viewHeight / 2D;
                centerXRounded = (int)((double)viewWidth / 2D + 0.5D);

                // create the new image
                destPixels = new int[viewWidth * viewHeight];
                // One entry per output pixel, so the maps keep the same length as destPixels and
                // all three are indexed by the same pixel number.
                mapX = new int[viewWidth * viewHeight];
                mapY = new int[viewWidth * viewHeight];
                // A new PixelSource and Image are made for each new size, because the buffer
                // length changed; from here on getImage returns the new Image.
                pixelSource = new PixelSource(colorModel, viewWidth, viewHeight, destPixels);
                image = Toolkit.getDefaultToolkit().createImage(pixelSource);
                component.prepareImage(image, component);
                // Widest horizontal fov whose vertical half still fits the cylinder: tan(half fov)
                // = tan(pitchCeiling)*viewWidth/viewHeight. For example, tan 0.785 in an 800x600
                // view gives 2*atan(1.047), about 1.62 rad.
                fovCeiling = 2D * Math.atan((((Math.tan(pitchCeiling) * (double)viewWidth) / (double)viewHeight)));
            }

            // set zoom limits
            setFovLimits(params.maxAngle, params.minFov);

            // set starting fov
            setFov(params.maxFov);

        }
    }

    /**
     * Null until setSize has run, and null again after start.
     */
    public Image getImage()
    {
        return image;
    }

    /**
     * Drops the output buffers and, through stop, the source data; afterwards setSize and
     * getOption do nothing until setPixels runs again.
     */
    public void start() {
        // flush old resources
        component = null;
        pixelSource = null;
        image = null;
        destPixels = null;
        mapX = null;
        mapY = null;
        // stop
        stop();
    }

    /**
     * Unlike start, it keeps the output buffers and the component; with sourcePixels null,
     * getOption returns 0 without drawing.
     */
    public void stop()
    {
        // flush old image resources
        params = null;
        sourcePixels = null;
        rowOffsets = null;
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void dispose()
    {
    }

    // PTZ interface
    public void setMaxYaw(double yaw)
    {
        // Passes the current minimum so that setYawLimits can clamp both values again and swap
        // them if needed.
        setYawLimits(yaw, minYaw);
    }

    public void setMinYaw(double minYaw)
    {
        setYawLimits(maxYaw, minYaw);
    }

    /**
     * Wraps each limit into [0, TWO_PI] by repeated subtraction or addition, clamps it to
     * [yawFloor, yawCeiling], and swaps the pair if they cross; for example, a maximum of -1
     * becomes TWO_PI - 1. Exactly TWO_PI is kept here, whereas setYaw wraps it to 0. The current
     * yaw is not clamped again until the next setYaw.
     */
    private void setYawLimits(double maxYaw, double minYaw)
    {
        // wrap into one turn and clamp the highest limit for yaw
        for(; maxYaw > TWO_PI; maxYaw -= TWO_PI);
        for(; maxYaw < 0.0D; maxYaw += TWO_PI);
        this.maxYaw = maxYaw > yawCeiling ? yawCeiling : maxYaw;
        if(this.maxYaw < yawFloor)
            this.maxYaw = yawFloor;

        // now find lowest limit for yaw
        for(; minYaw > TWO_PI; minYaw -= TWO_PI);
        for(; minYaw < 0.0D; minYaw += TWO_PI);
        this.minYaw = minYaw < yawFloor ? yawFloor : minYaw;
        if(this.minYaw > yawCeiling)
            this.minYaw = yawCeiling;
        if(this.minYaw > this.maxYaw)
        {
            double tmp = this.minYaw;
            this.minYaw = this.maxYaw;
            this.maxYaw = tmp;
        }
    }

    /**
     * Wraps the angle into [0, TWO_PI), clamps it to the yaw limits, and adds the change to
     * pendingYawDelta instead of redrawing. Crossing zero, for example going from 0.1 to TWO_PI -
     * 0.1, adds TWO_PI - 0.2, which updateRotation turns into the same column shift as -0.2
     * because the columns wrap.
     */
    public void setYaw(double angle)
    {
            for(; angle >= TWO_PI; angle -= TWO_PI);
            for(; angle < 0.0D; angle += TWO_PI);
        if(angle > maxYaw)
            angle = maxYaw;
        else
        if(angle < minYaw)
            angle = minYaw;
        double d = angle - yaw;
        yaw = angle;
        pendingYawDelta += d;
    
    }

    public double getYaw()
    {
        return yaw;
    }

    public void setMaxFov(double fov)
    {
        setFovLimits(fov, minFov);
    }

    public void setMinFov(double fov)
    {
        setFovLimits(maxFov, fov);
    }

    /**
     * Clamps both limits into [fovFloor, fovCeiling] and swaps them if they cross; the current fov
     * is not clamped again until the next setFov.
     */
    private void setFovLimits(double maxFov, double minFov)
    {
        // find highest limit for FOV
        this.maxFov = maxFov > fovCeiling ? fovCeiling : maxFov;
        if(this.maxFov < fovFloor)
            this.maxFov = fovFloor;

        // now find the lowest limit for FOV
        this.minFov = minFov < fovFloor ? fovFloor : minFov;
        if(this.minFov > fovCeiling)
            this.minFov = fovCeiling;
        
        
        // make sure values don't cross
        if(this.maxFov < this.minFov)
        {
            double tmp = this.maxFov;
            this.maxFov = this.minFov;
            this.minFov = tmp;
        }
    }

    /**
     * Clamps to the fov limits, then derives the vertical half-angle from the view's aspect ratio,
     * shrinking the fov if the view would be taller than the cylinder, and finally clamps the
     * pitch again for the new view height.
     */
    public void setFov(double fov)
    {
        // make sure FOV setting is within the allowable limits
        if(fov > maxFov)
            fov = maxFov;
        else
        if(fov < minFov)
            fov = minFov;
        
        // calculate half horizontal FOV and half vertical FOV
        halfHorizFov = fov / 2D;
        // Both tangents are a half-size of the view over the same projection distance, so
        // tan(halfVertFov) = tan(halfHorizFov)*viewHeight/viewWidth. For example, 800x600 with fov
        // 1.2 gives tan(0.6) = 0.684, times 0.75 = 0.513, so halfVertFov is about 0.474.
        halfVertFov = Math.atan((((Math.tan(halfHorizFov) * (double)viewHeight) / (double)viewWidth)));
        // When capped, the horizontal fov shrinks to match, so this.fov can end up below the
        // requested value even when that value is within the limits.
        if(halfVertFov > pitchCeiling)
        {
            halfVertFov = pitchCeiling;
            halfHorizFov = Math.atan((((Math.tan(halfVertFov) * (double)viewWidth) / (double)viewHeight)));
            fov = 2D * halfHorizFov;
        }
        
        // save the new FOV setting
        this.fov = fov;
        // For example, centerX 400 with halfHorizFov 0.6 gives 400/0.684, about 585 pixels.
        projectionScale = centerX / Math.tan(halfHorizFov);
        
        // check the pitch again against the new vertical FOV
        setPitch(pitch);
    }

    public double getPitch()
    {
        return pitch;
    }

    public void setMinPitch(double pitch)
    {
        setPitchLimits(maxPitch, pitch);
    }

    public double getSensitivity()
    {
        return dampingFactor;
    }

    public void setMaxPitch(double pitch)
    {
        setPitchLimits(pitch, minPitch);
    }

    /**
     * Clamps both limits into [pitchFloor, pitchCeiling] and swaps them if they cross; the current
     * pitch is not clamped again until the next setPitch.
     */
    private void setPitchLimits(double maxPitch, double minPitch)
    {
        // calculate highest PITCH limit
        this.maxPitch = maxPitch > pitchCeiling ? pitchCeiling : maxPitch;
        if(this.maxPitch < pitchFloor)
            this.maxPitch = pitchFloor;

        // now find the lowest limit for pitch
        this.minPitch = minPitch < pitchFloor ? pitchFloor : minPitch;
        if(this.minPitch > pitchCeiling)
            this.minPitch = pitchCeiling;
        
        // make sure minPitch/maxPitch don't overlap
        if(this.minPitch > this.maxPitch)
        {
            double tmp = this.minPitch;
            this.minPitch = this.maxPitch;
            this.maxPitch = tmp;
        }
    }

    /**
     * Sets the pitch. It uses halfVertFov from setFov, which is why setFov calls it again
     * after changing the fov.
     */
    public void setPitch(double pitch)
    {
        // make sure PITCH is within allowable limits
        if(pitch > maxPitch)
            pitch = maxPitch;
        else
        if(pitch < minPitch)
            pitch = minPitch;

        // make sure visible region does not exceed the physical limit of bitmap
        if(pitch + halfVertFov > pitchCeiling)
            pitch = pitchCeiling - halfVertFov;
        // setFov caps halfVertFov at pitchCeiling, so both edges can fit; at the cap the pitch
        // ends at 0.
        if(pitch - halfVertFov < pitchFloor)
            pitch = pitchFloor + halfVertFov;

        // save the PITCH setting
        this.pitch = pitch;
        // Stored for renderStrip, which converts them to 12-bit fixed point once per frame.
        cosPitch = Math.cos(pitch);
        sinPitch = Math.sin(pitch);
    }

    public double getFov()
    {
        return fov;
    }

    /**
     *  Populate the angle conversion tables used by the image
     *  renderer. The tables are initialized when the image size is
     *  determined.
     * 
     */
    private void buildTables(int width, int height)
    {

        // build table used for perspective correction
        double d = 2.4414062500000001E-004;
        double d1 = 0.0D;
        // tableD[i] is the columns per radian times 4096, divided by sqrt(1+t*t) with t = i/4096;
        // the step d is 1/4096. renderStrip indexes it with the smaller horizontal distance over
        // the larger, so t stays in [0, 1].
        for(int num = 0; num < 4096; num++)
        {
            tableD[num] = (int)(1.0D / Math.sqrt(1.0D + d1 * d1) * width / PI / 2D * 4096D);
            d1 += d;
        }

        // Entry 4096 is t = 1, where both distances are equal, computed directly after the loop.
        tableD[4096] = (int)(1.0D / Math.sqrt(2D) * width / PI / 2D * 4096D);

        // initialize table of angles
        angleScale = (int)((width * 4096) / TWO_PI);
        double d2 = 0.0D;
        // tableA[i] is atan(t/(1-t)) as a source column times 4096, with t = i/4096. renderStrip
        // passes t = |dx|/(|dx|+|depth|), so t/(1-t) = |dx|/|depth|. At t = 1 that ratio is
        // infinite, hence HALF_PI. For example, t = 0.5 gives an eighth of a turn: 4096*4096/8 =
        // 2097152 for width 4096.
        for(int num1 = 0; num1 < 4097; num1++)
        {
            double d4;
            if(num1 < 4096)
                d4 = Math.atan(d2 / (1.0D - d2));
            else
                d4 = HALF_PI;
            int num2 = wrapIndex((int)(((double)(width * 4096) * d4) / PI / 2D), width * 4096);
            tableA[num1] = num2;
            // The same angle plus half a turn, wrapped into one turn; renderStrip uses it for rays
            // pointing behind the yaw direction (depth < 0).
            int num3 = wrapIndex(num2 + (width * 4096) / 2, width * 4096);
            tableB[num1] = num3;
            d2 += d;
        }

    }

    /**
     *  Handle table indexes that wrap around either end of the image
     */
    private int wrapIndex(int index, int max)
    {
        // Corrects by at most one period, so the index must already lie in [-max, 2*max).
        if(index < 0)
            index += max;
        else
        if(index >= max)
            index -= max;
        return index;
    }

    /**
     * Re-projects the whole view at once with bilinear sampling (filter 1) and drops queued yaw
     * turns. It neither delivers the image nor updates dirty, lastFov or lastPitch, so the next
     * getOption may draw again.
     */
    public void reset()
    {
        renderStrip(viewWidth, viewHeight, centerXRounded, width, height, projectionScale, yaw, sinPitch, cosPitch, 1);
        pendingYawDelta = 0D;
    }

    // begin internal operations
    public static int[] grabPixels(Image img)
    {
        // Returns null for a null image, for a size that is not yet known (getWidth and getHeight
        // give -1 then) or empty, for a grab that does not complete, or for any exception, such as
        // an interruption while waiting.
        if(img == null)
            return null;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        if(width <= 0 || height <= 0)
            return null;
        int size = width * height;
        int pixels[] = new int[size];
        // PixelGrabber fills the array in the default ARGB layout, row by row with a scan width
        // equal to the image width, which is the layout rowOffsets assumes.
        PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
        try
        {
            if(!pixelgrabber.grabPixels())
                pixels = null;
        }
        catch(Exception exception)
        {
                pixels = null;
            }
        return pixels;
    }

    /**
     * Projects every output pixel onto the cylinder. For each row it rotates the view ray by the
     * pitch; for each column in the left half it finds the source column from the ray's horizontal
     * angle and the source row from the tangent of its elevation. The right half reuses the row
     * and mirrors the column about the yaw. Output distances are kept in 1/64 pixel and source
     * positions in 1/4096 pixel.
     */
    private void renderStrip(int width, int height, int halfWidth, 
            int srcWidth, int srcHeight, double scale, double yawAngle, double sinValue, 
            double cosValue, final int filter)
    {
        int rowStart = 0;
        int pixels[] = sourcePixels;
        int imageData[] = destPixels;
        int targetX[] = mapX;
        int targetY[] = mapY;
        int offsets[] = rowOffsets;
        int angleTableA[] = tableA;
        int angleTableB[] = tableB;
        int angleTableI[] = tableC;
        int inverseTable[] = tableD;
        // View centre in 1/64 pixel, which is viewWidth*32; for example, 800 gives 25600.
        int centerOffset = (int)(((width << 6) / 2) + 0.5D);
        int yawFixed = (int)(yawAngle * 4096D);
        // Source column facing the yaw, times 4096; for example, yaw PI with width 4096 gives
        // 2048*4096 = 8388608.
        int yawOffset = (int)((yawAngle * (double)srcWidth) * 4096D / TWO_PI);
        int srcWidthFixed = srcWidth << 12;
        // Parsed as (srcWidth-1) << 10, which is about a quarter of the source width in fixed
        // point: the column offset of a ray at right angles to the yaw (depth 0).
        int quarterTurn = srcWidth - 1 << 4 + 6;
        int srcHeightFixed = srcHeight << 12;
        // Parsed as (srcHeight-1) << 12, the last source row in fixed point; midY is the horizon
        // row halfway down.
        int maxY = srcHeight - 1 << 4 + 8;
        int midY = maxY >> 1;
        int sinFixed = (int)((sinValue * 4096D) + 0.5D);
        int cosFixed = (int)((cosValue * 4096D) + 0.5D);
        // The ray (dx, up offset of the row, projectionScale) is rotated about the horizontal axis
        // by the pitch: depth is its forward part along the yaw and elevation its vertical part.
        // Row 0 is the top edge, half a view height above the centre, and each row down adds
        // sinFixed to depth and subtracts cosFixed from elevation.
        int depthStart = (int)((scale * (double)cosFixed) - (height * sinFixed / 2));
        int elevationStart = (int)((scale * (double)sinFixed) + (height * cosFixed / 2) + 0.5D);

        // build strip
        for(int row = 0; row < height; row++)
        {
            // Precedence makes this (depthStart + row*sinFixed) >> 6, so depth and elevation end
            // up in 1/64 pixel, the same unit as dx.
            int depth = depthStart + row * sinFixed >> 6;
            int elevation = elevationStart - row * cosFixed >> 6;
            int absDepth = depth;
            if(absDepth < 0)
                absDepth = -absDepth;
            // Whole pixels, used for the ratio tests and divisions below.
            absDepth >>= 6;
            for(int col = 0; col < halfWidth; col++)
            {

                int dx = (col << 6) - centerOffset;
                int srcX;
                // The signs pick the quadrant: depth > 0 faces forward and depth < 0 faces
                // backward. In every case the index is |dx|/(|dx|+|depth|) times 4096, so it lies
                // between 0 and 4096. For example, dx = depth gives index 2048, an eighth of a
                // turn to one side of the yaw.
                if(depth > 0)
                {
                    if(dx > 0)
                        srcX = angleTableA[(dx << 12) / (dx + depth)];
                    else
                        srcX = -angleTableA[(dx << 12) / (dx - depth)];
                } else
                if(depth < 0)
                {
                    if(dx > 0)
                        srcX = -angleTableB[(dx << 12) / (dx - depth)];
                    else
                        srcX = angleTableB[(dx << 12) / (dx + depth)];
                } else
                if(dx > 0)
                    srcX = quarterTurn;
                else
                    srcX = -quarterTurn;
                // Each angle term lies within three quarters of a turn of zero and yawOffset
                // within one turn, so a single correction brings the sum into [0, srcWidthFixed).
                srcX += yawOffset;
                if(srcX < 0)
                    srcX += srcWidthFixed;
                else
                if(srcX >= srcWidthFixed)
                    srcX -= srcWidthFixed;
                int absDx = dx >> 6;
                if(absDx < 0)
                    absDx = -absDx;
                int srcY;
                // The horizontal distance equals the larger of the two distances times
                // sqrt(1+t*t), with t the smaller over the larger, so tableD divided by the larger
                // gives columns per radian over that distance. Multiplying by elevation gives
                // tan(elevation) in source rows above midY, which is the same tangent rule that
                // gives pitchCeiling.
                if(absDepth > absDx)
                {
                    if(absDepth != 0)
                        srcY = midY - ((elevation * (inverseTable[(absDx << 12) / absDepth] >> 6)) / absDepth);
                    else
                        srcY = midY - ((elevation * (angleScale >> 6)) / absDx);
                } else
                if(absDx != 0)
                    srcY = midY - ((elevation * (inverseTable[(absDepth << 12) / absDx] >> 6)) / absDx);
                else
                    srcY = midY - ((elevation * (angleScale >> 6)) / absDepth);
                // right is the same row's column mirrored about the view centre; its horizontal
                // angle is the negative of left's, so its source column is yawOffset - (srcX -
                // yawOffset).
                int left = col + rowStart;
                int right = (width - 1 - col) + rowStart;
                int mirrorX = (yawOffset + yawOffset) - srcX;
                if(mirrorX < 0)
                    mirrorX += srcWidthFixed;
                else
                if(mirrorX >= srcWidthFixed)
                    mirrorX -= srcWidthFixed;
                // Rays above or below the image are clamped to its first or last row.
                if(srcY < 0)
                    srcY = 0;
                else
                if(srcY > maxY)
                    srcY = maxY;
                targetX[left] = srcX;
                targetY[left] = srcY;
                targetX[right] = mirrorX;
                targetY[right] = srcY;
                switch(filter)
                {
                // Any filter value other than 0 takes this bilinear path.
                default:
                    // bilinear filter
                    int c0 = srcX & 0xfffff000;
                    // c1 wraps to column 0 past the right edge because the panorama is continuous
                    // there. srcY never exceeds maxY, so c3 wraps to row 0 only when srcY is
                    // exactly the last row, where v is 0 and row 0 gets no weight.
                    int c1 = c0 + 4096;
                    if(c1 >= srcWidthFixed)
                        c1 = 0;
                    int c2 = srcY & 0xfffff000;
                    int c3 = c2 + 4096;
                    if(c3 >= srcHeightFixed)
                        c3 = 0;

                    // Fractions are reduced to 10 bits (0 to 1023), so u*v stays below 2^20 and
                    // every term of the blend fits in an int at 20 fractional bits.
                    int u = (srcX - c0) >> 2;
                    int v = (srcY - c2) >> 2;
                    int u2 = (u * v);
                    int a0 = pixels[offsets[c2 >> 12] + (c0 >> 12)];
                    int a1 = pixels[offsets[c3 >> 12] + (c0 >> 12)];
                    int a2 = pixels[offsets[c2 >> 12] + (c1 >> 12)];
                    int a3 = pixels[offsets[c3 >> 12] + (c1 >> 12)];

                    // a0 >> 16 leaves the sign-extended alpha above red. When the four samples
                    // share one alpha value it cancels in the differences, and the & 0xff after >>
                    // 20 strips it from the r0 << 20 term.
                    int r0 = a0 >> 16;
                    int g0 = (a0 >> 8) & 0xff;
                    int b0 = a0 & 0xff;

                    int r1 = a1 >> 16;
                    int g1 = (a1 >> 8) & 0xff;
                    int b1 = a1 & 0xff;

                    int r2 = a2 >> 16;
                    int g2 = (a2 >> 8) & 0xff;
                    int b2 = a2 & 0xff;

                    int r3 = a3 >> 16;
                    int g3 = (a3 >> 8) & 0xff;
                    int b3 = a3 & 0xff;

                    // Expanded blend r0 + (r2-r0)u + (r1-r0)v + (r3-r2-r1+r0)uv, where a2 is the
                    // right neighbour, a1 the one below and a3 the diagonal. For example, r0 = r1
                    // = 0, r2 = r3 = 255, u = 512 and v = 0 give (255*512 << 10) >> 20 = 127.
                    int r = (r0 << 20) + (((r2 - r0) * u) << 10) + (((r1 - r0) * v) << 10) + (((r3 - r2) - r1 + r0) * u2);
                    int g = (g0 << 20) + (((g2 - g0) * u) << 10) + (((g1 - g0) * v) << 10) + (((g3 - g2) - g1 + g0) * u2);
                    int b = (b0 << 20) + (((b2 - b0) * u) << 10) + (((b1 - b0) * v) << 10) + (((b3 - b2) - b1 + b0) * u2);

                    // Alpha is always written as 0xff.
                    imageData[left] = (0xff << 24) | (((r >> 20) & 0xff) << 16) | (((g >> 20) & 0xff) << 8) | ((b >> 20) & 0xff);


                    // The mirrored pixel shares srcY, so c2, c3 and v are reused and only the
                    // column terms are recomputed.
                    c0 = mirrorX & 0xfffff000;
                    c1 = c0 + 4096;
                    if(c1 >= srcWidthFixed)
                        c1 = 0;

                    u = (mirrorX - c0) >> 2;
                    u2 = (u * v);
                    a0 = pixels[offsets[c2 >> 12] + (c0 >> 12)];
                    a1 = pixels[offsets[c3 >> 12] + (c0 >> 12)];
                    a2 = pixels[offsets[c2 >> 12] + (c1 >> 12)];
                    a3 = pixels[offsets[c3 >> 12] + (c1 >> 12)];

                    r0 = a0 >> 16;
                    g0 = (a0 >> 8) & 0xff;
                    b0 = a0 & 0xff;

                    r1 = a1 >> 16;
                    g1 = (a1 >> 8) & 0xff;
                    b1 = a1 & 0xff;

                    r2 = a2 >> 16;
                    g2 = (a2 >> 8) & 0xff;
                    b2 = a2 & 0xff;

                    r3 = a3 >> 16;
                    g3 = (a3 >> 8) & 0xff;
                    b3 = a3 & 0xff;

                    r = (r0 << 20) + (((r2 - r0) * u) << 10) + (((r1 - r0) * v) << 10) + (((r3 - r2) - r1 + r0) * u2);
                    g = (g0 << 20) + (((g2 - g0) * u) << 10) + (((g1 - g0) * v) << 10) + (((g3 - g2) - g1 + g0) * u2);
                    b = (b0 << 20) + (((b2 - b0) * u) << 10) + (((b1 - b0) * v) << 10) + (((b3 - b2) - b1 + b0) * u2);

                    imageData[right] = (0xff << 24) | (((r >> 20) & 0xff) << 16) | (((g >> 20) & 0xff) << 8) | ((b >> 20) & 0xff);

                    break;

                case 0:
                    // Nearest neighbour: both coordinates are truncated to whole pixels.
                    imageData[left] = pixels[offsets[srcY >> 12] + (srcX >> 12)];
                    imageData[right] = pixels[offsets[srcY >> 12] + (mirrorX >> 12)];
                    break;
                }

            }

            rowStart += width;

        }
        // Hook with an empty body, given the sizes and angles of the finished frame.
        renderHook(srcWidth, srcHeight, width, height, scale, yawAngle, pitch);
    }

    /**
     * Handles a yaw-only change without trigonometry: on a cylinder, turning moves every ray's
     * source column by the same amount and leaves its row unchanged, so it shifts each mapX entry
     * and resamples. It does nothing when the queued turn is within 1e-6 of zero or a buffer is
     * missing, and it leaves delivery to getOption.
     */
    private void updateRotation(int filter)
    {
        int pixels[] = sourcePixels;
        int imageData[] = destPixels;
        int mapX[] = this.mapX;
        int mapY[] = this.mapY;
        // angles holds the source row offsets.
        int angles[] = rowOffsets;
        int srcWidthFixed = width << 12;
        int srcHeightFixed = height << 12;

        if(Math.abs(pendingYawDelta) > 0.000001D && imageData != null && pixels != null)
        {

            // Reducing modulo TWO_PI keeps |shift| below width*4096, so the single wrap below
            // keeps every mapX in range. For example, width 4096 with a delta of 0.1 gives a shift
            // of about 267017, which is 65.19 columns.
            pendingYawDelta %= TWO_PI;
            int shift = (int)(((double)width * pendingYawDelta) / TWO_PI * 4096D);

            int length = imageData.length;
            for(int n = 0; n < length; n++)
            {

                int x = mapX[n];
                x += shift;
                if(x >= srcWidthFixed)
                    x -= srcWidthFixed;
                else
                if(x < 0)
                    x += srcWidthFixed;
                mapX[n] = x;

                switch(filter)
                {

                default:
                    // bilinear filtering
                    int c0 = x & 0xfffff000;
                    int c1 = c0 + 4096;
                    if(c1 >= srcWidthFixed)
                        c1 = 0;
                    int c2 = mapY[n] & 0xfffff000;
                    int c3 = c2 + 4096;
                    if(c3 >= srcHeightFixed)
                        c3 = 0;

                    int u = (x - c0) >> 2;
                    int v = (mapY[n] - c2) >> 2;
                    int u2 = (u * v);
                    int a0 = pixels[angles[c2 >> 12] + (c0 >> 12)];
                    int a1 = pixels[angles[c3 >> 12] + (c0 >> 12)];
                    int a2 = pixels[angles[c2 >> 12] + (c1 >> 12)];
                    int a3 = pixels[angles[c3 >> 12] + (c1 >> 12)];

                    int r0 = a0 >> 16;
                    int g0 = (a0 >> 8) & 0xff;
                    int b0 = a0 & 0xff;

                    int r1 = a1 >> 16;
                    int g1 = (a1 >> 8) & 0xff;
                    int b1 = a1 & 0xff;

                    int r2 = a2 >> 16;
                    int g2 = (a2 >> 8) & 0xff;
                    int b2 = a2 & 0xff;

                    int r3 = a3 >> 16;
                    int g3 = (a3 >> 8) & 0xff;
                    int b3 = a3 & 0xff;

                    int r = (r0 << 20) + (((r2 - r0) * u) << 10) + (((r1 - r0) * v) << 10) + (((r3 - r2) - r1 + r0) * u2);
                    int g = (g0 << 20) + (((g2 - g0) * u) << 10) + (((g1 - g0) * v) << 10) + (((g3 - g2) - g1 + g0) * u2);
                    int b = (b0 << 20) + (((b2 - b0) * u) << 10) + (((b1 - b0) * v) << 10) + (((b3 - b2) - b1 + b0) * u2);

                    imageData[n] = (0xff << 24) | (((r >> 20) & 0xff) << 16) | (((g >> 20) & 0xff) << 8) | ((b >> 20) & 0xff);            
                    break;
                case 0:
                    imageData[n] = pixels[angles[mapY[n] >> 12] + (x >> 12)];
                    break;
                }
            }

            renderHook(width, height, viewWidth, viewHeight, projectionScale, yaw, pitch);
        }
    }

    private void renderHook(int srcWidth, int srcHeight, int outWidth, int outHeight, double scale, double yawAngle, double pitchAngle)
    {

    }

    /**
     *  Re-samples the whole view from the stored coordinate maps and
     *  delivers the new image.
     * 
     */
    public void setOption(int filter)
    {
        int srcWidthFixed = width << 12;
        int srcHeightFixed = height << 12;
        int pixels[] = sourcePixels;
        int imageData[] = destPixels;
        int mapX[] = this.mapX;
        int mapY[] = this.mapY;
        int rowOffsets[] = this.rowOffsets;
        // Needs setSize and an earlier full render, because it reads destPixels and the maps those
        // fill.
        int length = imageData.length;

        switch(filter)
        {

        case 0:
            if(length > 0)
                imageData[0] = pixels[rowOffsets[mapY[0] >> 12] + (mapX[0] >> 12)];
            break;

        default:
            break;
        }

        // Every pixel is resampled bilinearly from mapX and mapY, whatever the filter; the maps
        // are not changed.
        for(int n = 0; n < length; n++)
        {

            int x = mapX[n];
            int c0 = x & 0xfffff000;
            int c1 = c0 + 4096;
            if(c1 >= srcWidthFixed)
                c1 = 0;
            int c2 = mapY[n] & 0xfffff000;
            int c3 = c2 + 4096;
            if(c3 >= srcHeightFixed)
                c3 = 0;

            int u = (x - c0) >> 2;
            int v = (mapY[n] - c2) >> 2;
            int u2 = (u * v);
            int a0 = pixels[rowOffsets[c2 >> 12] + (c0 >> 12)];
            int a1 = pixels[rowOffsets[c3 >> 12] + (c0 >> 12)];
            int a2 = pixels[rowOffsets[c2 >> 12] + (c1 >> 12)];
            int a3 = pixels[rowOffsets[c3 >> 12] + (c1 >> 12)];

            int r0 = a0 >> 16;
            int g0 = (a0 >> 8) & 0xff;
            int b0 = a0 & 0xff;

            int r1 = a1 >> 16;
            int g1 = (a1 >> 8) & 0xff;
            int b1 = a1 & 0xff;

            int r2 = a2 >> 16;
            int g2 = (a2 >> 8) & 0xff;
            int b2 = a2 & 0xff;

            int r3 = a3 >> 16;
            int g3 = (a3 >> 8) & 0xff;
            int b3 = a3 & 0xff;

            int r = (r0 << 20) + (((r2 - r0) * u) << 10) + (((r1 - r0) * v) << 10) + (((r3 - r2) - r1 + r0) * u2);
            int g = (g0 << 20) + (((g2 - g0) * u) << 10) + (((g1 - g0) * v) << 10) + (((g3 - g2) - g1 + g0) * u2);
            int b = (b0 << 20) + (((b2 - b0) * u) << 10) + (((b1 - b0) * v) << 10) + (((b3 - b2) - b1 + b0) * u2);

            imageData[n] = (0xff << 24) | (((r >> 20) & 0xff) << 16) | (((g >> 20) & 0xff) << 8) | ((b >> 20) & 0xff);

        }

        // Unlike getOption, it always delivers.
        pixelSource.deliver();
    }

    /**
     * Draws at most one frame and returns 1 if it did, otherwise 0. A dirty flag, or a fov and
     * pitch change above 1e-6 in total, triggers a full renderStrip at the current yaw; that makes
     * queued yaw turns redundant, so they are dropped. Otherwise a queued turn is applied by
     * updateRotation. The frame is delivered only when something was drawn.
     */
    public int getOption(int filter)
    {
        int n = 0;

        if(sourcePixels != null)
        {
            if(dirty)
            {
                renderStrip(viewWidth, viewHeight, centerXRounded, width, height, projectionScale, yaw, sinPitch, cosPitch, filter);
                // Records what this projection used, so the next call can detect a change.
                lastFov = fov;
                lastPitch = pitch;
                pendingYawDelta = 0D;
                dirty = false;
                n++;
            } else

                if(Math.abs(fov - lastFov) + Math.abs(pitch - lastPitch) > 0.000001D)
                {
                    renderStrip(viewWidth, viewHeight, centerXRounded, width, height, projectionScale, yaw, sinPitch, cosPitch, filter);
                    lastFov = fov;
                    lastPitch = pitch;
                    pendingYawDelta = 0D;
                    dirty = false;
                    n++;

                } else

                    if(Math.abs(pendingYawDelta) > 0.000001D)
                    {

                        updateRotation(filter);
                        // Cleared here because updateRotation only reduces it modulo TWO_PI.
                        pendingYawDelta = 0D;
                        n++;
                    }

            if(n > 0)
            {
                pixelSource.deliver();
            }

        }
        return n;
    }
    // end internal operations
    
    
}
