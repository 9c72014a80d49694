/*
 * Renders a perspective view of a cube panorama into an ARGB pixel array, with the panorama held
 * as six square faces. configure must run before writePixels or refreshPixels, because it sets up
 * every array they use: setViewSize, reshape and initTables allocate them, the range setters clamp
 * heading, pitch and field of view, and setScrollX, setScrollY and setZoom store the starting
 * view. writePixels copies incoming rows into sourceStrip. On the first frame and on the target
 * frame it rearranges the strip into faceBuffer as six contiguous faces. refreshPixels calls
 * renderSpans, which calls buildFaceEdges to project the outline of the face in view and then
 * splits each screen row into spans where the face changes. Each span samples one face into
 * output.
 */
package com.c.a.projection;

import java.awt.Point;

/**
 * Renders a perspective view of a panorama that is stored as six square cube faces.
 */
public class PanoramaRenderer
  extends PlotRenderer
{
  public static final int MODE_NONE = 0;
  public static final int MODE_LEFT = 1;
  public static final int MODE_RIGHT = 2;
  public static final int MODE_UP = 3;
  public static final int MODE_DOWN = 4;
  public static final int MODE_FRONT = 5;
  public static final int MODE_BACK = 6;
  public static final int MODE_TOP = 7;
  public static final int MODE_BOTTOM = 8;
  /**
   * Holds the sine of 2π·i/16385 for i from 0 to 16384, scaled by 4096 with 0.5 added before
   * truncation; initTables fills it.
   */
  private int[] sinTable = new int[16385];
  /**
   * Cosine counterpart of sinTable, filled in the same initTables loop with the same scale and
   * step.
   */
  private int[] cosTable = new int[16385];
  /**
   * Entry i holds sqrt(1 + (i/4096)²) in 12-bit fixed point; initTables replaces this array with a
   * new one of the same length.
   */
  private int[] sqrtTable = new int[4097];
  /**
   * Counts writePixels calls; it is incremented before the frame test, so the first call always
   * sees 1 and rebuilds the faces.
   */
  int frameCount = 0;
  /**
   * Frame number copied from configure's aMode; writePixels rebuilds faceBuffer only when
   * frameCount equals it or equals 1.
   */
  int targetFrame;
  
  public void loadFrames(DataSource[] frames, int offsetX, int offsetY, int stride) {}
  
  /**
   * Copies a rowLength by rowCount block from pixels, whose rows are rowLength apart, into
   * sourceStrip at (offsetX, offsetY), using the strip width as stride. On frame 1 and on the
   * target frame it then rebuilds faceBuffer from a copy of the whole strip. In both layouts the
   * faces at faceArea and at 3·faceArea trade places relative to the strip. reshape must have
   * succeeded first, since it allocates sourceStrip and sets width, faceSize and phase.
   */
  public void writePixels(int[] pixels, int offsetX, int offsetY, int rowLength, int rowCount)
  {
    this.frameCount += 1;
    int size = this.faceSize;
    int stride = this.width;
    // Holds the rows of one face while the second and fourth faces are exchanged; size·size ints
    // fit all size rows of size pixels.
    int[] swapRow = new int[size * size];
    int[] scratch = new int[size * size];
    for (int m = 0; m < rowCount; m++) {
      // Row m of the input starts at m·rowLength and lands at column offsetX of strip row m +
      // offsetY. Example: stride 3072, offsetX 100, offsetY 2 and m = 1 give target index 100 +
      // 3·3072 = 9316. A block that reaches past either array makes arraycopy throw
      // IndexOutOfBoundsException.
      System.arraycopy(pixels, m * rowLength, this.sourceStrip, offsetX + (m + offsetY) * stride, rowLength);
    }
    int[] strip = this.sourceStrip;
    // only the target frame (or the very first one) is turned into faces
    if (this.frameCount != this.targetFrame && this.frameCount != 1) {
      return;
    }
    // the faces are made of a copy, so sourceStrip keeps the rows as they came for later calls
    strip = strip.clone();
    // phase holds the layout reshape chose; with any value other than 7 or 8 only sourceStrip is
    // updated.
    if (this.phase == 7)
    {
      // horizontal strip: swap the second and fourth face, then cut the strip into faces
      for (int m = 0; m < size; m++) {
        // Saves row m of the second face, size pixels into strip row m, before the fourth face's
        // row at 3·size overwrites it.
        System.arraycopy(strip, m * stride + size, swapRow, m * size, size);
        System.arraycopy(strip, m * stride + 3 * size, strip, m * stride + size, size);
        System.arraycopy(swapRow, m * size, strip, m * stride + 3 * size, size);
      }
      for (int m = 0; m < 6; m++) {
        for (int n = 0; n < size; n++) {
          // Row n of face m moves from strip index n·stride + m·size to faceBuffer index m·size² +
          // n·size. Example: size 4 and stride 24 send face 2, row 1 from index 32 to index 36.
          System.arraycopy(strip, n * stride + m * size, this.faceBuffer, n * size + m * size * size, size);
        }
      }
      return;
    }
    // Phase 8 is the stacked layout of six faces, one face wide.
    if (this.phase != 8) {
      return;
    }
    // vertical strip: swap the second and fourth face, the strip is already face by face
    for (int m = 0; m < size; m++)
    {
      // In a stacked strip face k begins at k·size², so row m of the second face sits at size² +
      // m·size and row m of the fourth at 3·size² + m·size.
      System.arraycopy(strip, m * size + size * size, swapRow, m * size, size);
      System.arraycopy(strip, m * size + 3 * size * size, strip, m * size + size * size, size);
      System.arraycopy(swapRow, m * size, strip, m * size + 3 * size * size, size);
    }
    // faceBuffer becomes the swapped copy of sourceStrip, and the array allocated by reshape is no
    // longer used.
    this.faceBuffer = strip;
  }
  
  /**
   * Sets up a strip of aWidth by aHeight and a view of vWidth by vHeight, then applies the
   * starting heading, pitch and field of view. The order matters. The fov limits come before
   * setFovRange, which clamps into them. reshape comes before initTables, which sizes its tables
   * from faceSize. Each range setter runs before the setter that clamps into its range. setZoom
   * runs last, so focalLength is computed from the final view width and field of view.
   */
  public void configure(int aWidth, int aHeight, int vWidth, int vHeight, double aMaxPitch, double aMinPitch, double aMaxHeading, double aMinHeading, double aMaxFov, double aMinFov, double aRoll, double aAperture, double aFov, double aPitch, double aHeading, int aMode, boolean queueImages)
  {
    this.targetFrame = aMode;
    
    // Bounds that setFovRange clamps the caller's field-of-view range into; they have to be set
    // before setFovRange runs below.
    this.fovLowerLimit = 0.0D;
    this.fovUpperLimit = 2.2689280275926285D;
    // The focalLength computed inside setViewSize uses the current fov, which is 0 on a fresh
    // object, so it comes out infinite until setZoom recomputes it at the end.
    setViewSize(vWidth, vHeight);
    
    // The boolean result is not read; a strip that is neither 6:1 nor 1:6 leaves faceSize, phase
    // and the pixel arrays as they were.
    reshape(aWidth, aHeight, queueImages);
    // Must follow reshape, since rowOffsets, columnIndex and faceOffsets are sized and filled from
    // faceSize.
    initTables();
    setHeadingRange(aMinHeading, aMaxHeading);
    setPitchRange(aMinPitch, aMaxPitch);
    setFovRange(aMinFov, aMaxFov);
    setScrollX(aHeading);
    setScrollY(aPitch);
    setZoom(aFov);
  }
  
  /**
   * Returns the live output array rather than a copy, so each refreshPixels overwrites what the
   * caller holds until setViewSize allocates a new array.
   */
  public int[] getBuffer()
  {
    return this.output;
  }
  
  public void updateOrientation(double heading, double pitch, double roll) {}
  
  /**
   * Strip dimensions in pixels, set by reshape; width is also the row stride writePixels uses for
   * sourceStrip.
   */
  private int width;
  private int height;
  /**
   * View size in pixels; output holds viewWidth·viewHeight ints, row by row.
   */
  private int viewWidth;
  private int viewHeight;
  /**
   * Edge length of one cube face: the strip height for a side-by-side strip, or the strip width
   * for a stacked one.
   */
  private int faceSize;
  /**
   * Strip layout set by reshape: 7 for six faces side by side, 8 for six faces stacked, and 0
   * until reshape succeeds.
   */
  private int phase;
  private int index;
  /**
   * faceSize / 2, truncated; renderSpans shifts it left by 8 to get the face centre in 1/256-pixel
   * units.
   */
  private int halfFace;
  /**
   * faceSize², the number of ints each face takes in faceBuffer.
   */
  private int faceArea;
  /**
   * Integer halves of the view size; projectPixel adds them to centred coordinates to get pixel
   * positions.
   */
  private int halfViewWidth;
  private int halfViewHeight;
  private double maxPitch;
  private double minPitch;
  private double maxFov;
  private double minFov;
  /**
   * Outer limits for the field of view in radians, set in configure before setFovRange clamps into
   * them.
   */
  private double fovUpperLimit;
  private double fovLowerLimit;
  private double maxHeading;
  private double minHeading;
  private double spare;
  /**
   * Heading in radians after setScrollX has negated it, wrapped it into 0 to 2π and clamped it.
   */
  private double heading;
  private double pitch;
  private double fov;
  /**
   * Distance from the eye to the view plane in pixels: viewWidth / tan(fov / 2) / 2.
   */
  private double focalLength;
  /**
   * Six faces of faceArea ints each, back to back, with face k starting at (k − 1)·faceArea;
   * writePixels fills it and renderSpans samples it.
   */
  private int[] faceBuffer;
  /**
   * Entry i is i for i below faceSize, plus one trailing entry of faceSize − 1, so reading one
   * column past the edge returns the edge column again.
   */
  private int[] columnIndex;
  /**
   * Entry i is i·faceSize, plus one trailing entry that repeats the last row's offset, so reading
   * one row past the edge returns the edge row.
   */
  private int[] rowOffsets;
  /**
   * Start of face i in faceBuffer for i from 1 to 6; entry 0 stays 0.
   */
  private int[] faceOffsets;
  private int[] output;
  /**
   * Screen projections of the four corners and the centre of the face in view, written by
   * buildFaceEdgesVertex. start is the horizontal coordinate, end the vertical one, and active
   * turns false when the point lies behind the viewer.
   */
  private ViewBounds cornerA;
  private ViewBounds cornerB;
  private ViewBounds cornerC;
  private ViewBounds cornerD;
  private ViewBounds center;
  /**
   * Four outline edges (AB, BC, CD, DA) and four spokes from the centre to each corner (ZA to ZD);
   * each row of renderSpans asks every one of them where it crosses that row.
   */
  private LinearAxis edgeAB;
  private LinearAxis edgeBC;
  private LinearAxis edgeCD;
  private LinearAxis edgeDA;
  private LinearAxis edgeZA;
  private LinearAxis edgeZB;
  private LinearAxis edgeZC;
  private LinearAxis edgeZD;
  /**
   * Raw strip pixels as writePixels receives them: width·height ints in the strip's own layout,
   * kept between calls.
   */
  private int[] sourceStrip;
  /**
   * Nine span boundaries per screen row: eight taken from the edges, plus one that setViewSize
   * creates with axisIndex equal to viewWidth.
   */
  private AxisBinding[] spanEntries;
  
  public PanoramaRenderer() {}
  
  /**
   * Accepts a strip whose long side is exactly six times its short side, sizes the face fields and
   * both pixel arrays from it, and returns true; any other shape returns false. Example: 3072×512
   * gives 3072 / 512 = 6 with no remainder, so faceSize becomes 512 and phase 7. For 3100×512 the
   * quotient is also 6 but 28 is left over, and 512 / 3100 is 0, so the call returns false and
   * changes nothing. A zero width or height throws ArithmeticException from the integer division.
   */
  public boolean reshape(int width, int height, boolean aSmooth)
  {
    int i = width / height;
    if (i == 6)
    {
      // horizontal strip of six faces
      if (width % height == 0)
      {
        this.faceSize = height;
        this.faceArea = (this.faceSize * this.faceSize);
        this.halfFace = (this.faceSize / 2);
        this.width = width;
        this.height = height;
        this.phase = 7;
        // width·height equals 6·faceArea, so the buffer holds exactly six faces.
        this.faceBuffer = new int[this.width * this.height];
        this.sourceStrip = new int[width * height];
        return true;
      }
    }
    i = height / width;
    if (i == 6)
    {
      // vertical strip of six faces
      if (height % width == 0)
      {
        this.faceSize = width;
        this.faceArea = (this.faceSize * this.faceSize);
        this.halfFace = (this.faceSize / 2);
        this.width = width;
        this.height = height;
        this.phase = 8;
        this.faceBuffer = new int[this.width * this.height];
        this.sourceStrip = new int[width * height];
        return true;
      }
    }
    return false;
  }
  
  /**
   * Clamps each end of the heading range separately into 0 to 2π. A minimum above the maximum is
   * kept as given, and setScrollX then stores the maximum for every input.
   */
  private void setHeadingRange(double minA, double maxA)
  {
    if (maxA > 6.283185307179586D) {
      maxA = 6.283185307179586D;
    }
    if (minA < 0.0D) {
      minA = 0.0D;
    }
    this.minHeading = minA;
    this.maxHeading = maxA;
  }
  
  /**
   * Clamps each end of the pitch range separately into −π/2 to π/2; the ends are not reordered.
   */
  private void setPitchRange(double minA, double maxA)
  {
    if (minA < -1.5707963267948966D) {
      minA = -1.5707963267948966D;
    }
    if (maxA > 1.5707963267948966D) {
      maxA = 1.5707963267948966D;
    }
    this.minPitch = minA;
    this.maxPitch = maxA;
  }
  
  /**
   * Narrows the caller's range to fovLowerLimit through fovUpperLimit. On a fresh object both
   * limits are 0, which would cap maxFov at 0, so configure sets them first.
   */
  private void setFovRange(double minA, double maxA)
  {
    if (this.fovLowerLimit > minA) {
      minA = this.fovLowerLimit;
    }
    if (this.fovUpperLimit < maxA) {
      maxA = this.fovUpperLimit;
    }
    this.minFov = minA;
    this.maxFov = maxA;
  }
  
  /**
   * Stores the negated heading, wrapped into 0 to 2π and then clamped to the heading range, but
   * returns aHeading unchanged. Example: aHeading 1.0 becomes −1.0, one pass of the second loop
   * turns it into 5.2832, and with the full 0 to 2π range that value is stored. Exactly 2π is kept
   * as it is, since only values above it are reduced.
   */
  public double setScrollX(double aHeading)
  {
    double value = -aHeading;
    while (value > 6.283185307179586D) {
      value -= 6.283185307179586D;
    }
    while (value < 0.0D) {
      value += 6.283185307179586D;
    }
    if (value < this.minHeading) {
      value = this.minHeading;
    }
    if (value > this.maxHeading) {
      value = this.maxHeading;
    }
    this.heading = value;
    return aHeading;
  }
  
  /**
   * Clamps to minPitch through maxPitch and returns the clamped value, unlike setScrollX, which
   * returns its argument.
   */
  public double setScrollY(double aPitch)
  {
    if (aPitch < this.minPitch) {
      aPitch = this.minPitch;
    }
    if (aPitch > this.maxPitch) {
      aPitch = this.maxPitch;
    }
    this.pitch = aPitch;
    return aPitch;
  }
  
  /**
   * Clamps the field of view and derives focalLength so that half the view width spans half the
   * field of view. Example: viewWidth 640 and aFov π/2 give tan(π/4) = 1 and focalLength 320. aFov
   * 0 is allowed, because fovLowerLimit is 0; it makes the tangent 0 and focalLength infinite.
   */
  public double setZoom(double aFov)
  {
    if (aFov < this.minFov) {
      aFov = this.minFov;
    }
    if (aFov > this.maxFov) {
      aFov = this.maxFov;
    }
    this.fov = aFov;
    this.focalLength = (this.viewWidth / Math.tan(this.fov / 2.0D) / 2.0D);
    return aFov;
  }
  
  /**
   * Records the view size and allocates a new output array plus new span, corner and edge objects,
   * replacing any earlier ones. The edges hold no points until buildFaceEdges sets them.
   * focalLength is recomputed from the new width and the current fov.
   */
  public void setViewSize(int aWidth, int aHeight)
  {
    this.viewWidth = aWidth;
    this.viewHeight = aHeight;
    
    // Integer halves, so a width of 641 gives 320.
    this.halfViewWidth = (aWidth / 2);
    this.halfViewHeight = (aHeight / 2);
    
    this.spanEntries = new AxisBinding[9];
    this.output = new int[aWidth * aHeight];
    
    this.focalLength = (this.viewWidth / Math.tan(this.fov / 2.0D) / 2.0D);
    for (int i = 0; i < 9; i++) {
      this.spanEntries[i] = new AxisBinding(this);
    }
    // The ninth entry gets axisIndex viewWidth, the right edge of the view, and its own axis
    // object. renderSpans assigns values only to entries 0 to 7 but sorts all nine.
    this.spanEntries[8].axisIndex = this.viewWidth;
    this.spanEntries[8].axis = new LinearAxis(this);
    this.edgeAB = new LinearAxis(this);
    this.edgeBC = new LinearAxis(this);
    this.edgeCD = new LinearAxis(this);
    this.edgeDA = new LinearAxis(this);
    this.edgeZA = new LinearAxis(this);
    this.edgeZB = new LinearAxis(this);
    this.edgeZC = new LinearAxis(this);
    this.edgeZD = new LinearAxis(this);
    
    this.cornerA = new ViewBounds(this);
    this.cornerB = new ViewBounds(this);
    this.cornerC = new ViewBounds(this);
    this.cornerD = new ViewBounds(this);
    this.center = new ViewBounds(this);
  }
  
  public int indexAt(int row)
  {
    this.index = row;return row;
  }
  
  /**
   * Returns a new Point at (0, 0) for any x and y.
   */
  public Point mapPoint(int x, int y)
  {
    return new Point();
  }
  
  public void onStart() {}
  
  public void onResume() {}
  
  public void onPause() {}
  
  public void setBuffer(int[] aBuffer) {}
  
  public void setPalette(int[] aPalette) {}
  
  public void onStop() {}
  
  /**
   * Renders the current heading, pitch and focal length with quality 0, which takes renderSpans'
   * nearest-neighbour path, and returns the same output array each time.
   */
  public int[] refreshPixels()
  {
    renderSpans(this.halfFace, this.viewWidth, this.viewHeight, this.heading, this.pitch, this.faceSize, this.faceArea, this.focalLength, 0, this.spanEntries);
    
    return this.output;
  }
  
  /**
   * index is not read; every call returns the one output array.
   */
  public int[] getOutputTile(int index)
  {
    return this.output;
  }
  
  public void onDestroy() {}
  
  public void flush() {}
  
  public double getScrollY()
  {
    return this.pitch;
  }
  
  /**
   * Returns the stored heading, which setScrollX negated and wrapped, not the value last passed to
   * it.
   */
  public double getScrollX()
  {
    return this.heading;
  }
  
  public double getZoom()
  {
    return this.fov;
  }
  
  /**
   * Passes face 0, which projectPixel's switch sends to its default case, so the call returns
   * false without writing originX or originY.
   */
  public void setOrigin(int x, int y)
  {
    projectPixel(this.pitch, this.heading, this.focalLength, 0, x, y, this.halfFace, this.halfViewHeight, this.halfViewWidth, this.viewHeight, this.viewWidth);
  }
  
  /**
   * Maps pixel (x, y) of a cube face to a view position. If the position falls inside the view,
   * the method writes it to originX and originY and returns true. x and y become u and v between
   * −1 and 1 about the face centre, and a depth and a height are derived from them and the
   * orientation. The sign of depth decides visibility: faces 1, 2 and 6 need a negative depth,
   * faces 3, 4 and 5 a positive one. Face numbers outside 1 to 6 return false.
   */
  private boolean projectPixel(double pitch, double heading, double focalLength, int face, int x, int y, int halfFace, int halfViewHeight, int halfViewWidth, int viewHeight, int viewWidth)
  {
    double cosPitch = Math.cos(pitch);
    double sinPitch = Math.sin(pitch);
    double cosHeading = Math.cos(heading);
    double sinHeading = Math.sin(heading);
    // avoid the singular orientations
    if (sinPitch == 1.0D || sinPitch == -1.0D) {
      // cosPitch is a divisor below and would be near zero here, so it is replaced by the cosine
      // of a fixed angle whose cosine is not zero.
      cosPitch = Math.cos(1.5729779883598896D);
    }
    // Only headings of exactly 0 or π are caught; there sinHeading, also a divisor below, is 0 or
    // tiny.
    if (heading == 3.141592653589793D || heading == 0.0D) {
      sinHeading = Math.sin(0.002181661564992912D);
    }
    switch (face)
    {
    case 1: 
    {
      // u runs from 1 at x = 0, through 0 at x = halfFace, to −1 at x = 2·halfFace; with halfFace
      // 256, x = 384 gives −0.5. v is built the same way from y and negated for this face.
      double u = (halfFace - x) * 1.0D / halfFace;
      double v = -(halfFace - y) * 1.0D / halfFace;
      // Over the common denominator the numerator reduces to cos² + sin² = 1, so t equals 1 /
      // (cosHeading + u·sinHeading).
      double t = cosHeading + (sinHeading - cosHeading * u) * sinHeading / (cosHeading + sinHeading * u);
      // The bracket focalLength·cosPitch + focalLength·sinPitch²/cosPitch equals focalLength /
      // cosPitch.
      double depth = t * (focalLength * cosPitch + focalLength * sinPitch * sinPitch / cosPitch) / (1.0D + t * v * sinPitch / cosPitch);
      double height = depth * v;
      // On face 1 only a negative depth counts as a visible point.
      if (depth < 0.0D)
      {
        // row is the vertical offset from the view centre, and since it is subtracted from
        // halfViewHeight a positive row is above the centre; column is the horizontal offset,
        // added to halfViewWidth.
        double row = (height - focalLength * sinPitch) / cosPitch;
        double column = (depth - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        // Adding 0.5 before the int cast rounds a positive coordinate to the nearest pixel; the
        // bounds test rejects coordinates at or below 0 and at or beyond the view size.
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    case 2: 
    {
      // Faces 2 and 4 take u with the opposite sign to faces 1 and 3.
      double u = -(halfFace - x) * 1.0D / halfFace;
      double v = -(halfFace - y) * 1.0D / halfFace;
      // The numerator equals focalLength / (cosPitch·sinHeading), the value buildFaceEdges passes
      // as dist for faces 2 and 4.
      double depth = (focalLength * cosPitch * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading + focalLength * cosPitch * cosHeading / sinHeading * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading) / (1.0D + v / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading + v / cosPitch * sinPitch * sinHeading + u / sinHeading * cosHeading);
      double height = depth * v;
      double across = depth * u;
      if (depth < 0.0D)
      {
        double row = (height - focalLength * sinPitch) / cosPitch;
        double column = (across - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    case 3: 
    {
      double u = (halfFace - x) * 1.0D / halfFace;
      double v = (halfFace - y) * 1.0D / halfFace;
      double t = cosHeading + (sinHeading - cosHeading * u) * sinHeading / (cosHeading + sinHeading * u);
      double depth = t * (focalLength * cosPitch + focalLength * sinPitch * sinPitch / cosPitch) / (1.0D + t * v * sinPitch / cosPitch);
      double height = depth * v;
      // Face 3 uses the same formulas as face 1 with v not negated, and it needs a positive depth.
      if (depth > 0.0D)
      {
        double row = (height - focalLength * sinPitch) / cosPitch;
        double column = (depth - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    case 4: 
    {
      double u = -(halfFace - x) * 1.0D / halfFace;
      double v = (halfFace - y) * 1.0D / halfFace;
      double depth = (focalLength * cosPitch * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading + focalLength * cosPitch * cosHeading / sinHeading * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading) / (1.0D + v / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading + v / cosPitch * sinPitch * sinHeading + u / sinHeading * cosHeading);
      double height = depth * v;
      double across = depth * u;
      if (depth > 0.0D)
      {
        double row = (height - focalLength * sinPitch) / cosPitch;
        double column = (across - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    // For faces 5 and 6 the numerator equals focalLength / (cosPitch·cosHeading), and depth feeds
    // row while height feeds column, the reverse of the side faces.
    case 5: 
    {
      double v = (halfFace - y) * 1.0D / halfFace;
      double depth = (focalLength * cosPitch * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading + focalLength * cosPitch * sinHeading / cosHeading * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading) / (v + 1.0D / cosPitch * sinPitch * cosHeading + -(halfFace - x) * 1.0D / halfFace / cosHeading * sinHeading + 1.0D / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading);
      double height = depth * v;
      if (depth > 0.0D)
      {
        double row = (depth - focalLength * sinPitch) / cosPitch;
        double column = (height - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    case 6: 
    {
      double v = (halfFace - y) * 1.0D / halfFace;
      double depth = (focalLength * cosPitch * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading + focalLength * cosPitch * sinHeading / cosHeading * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading) / (v + 1.0D / cosPitch * sinPitch * cosHeading + (halfFace - x) * 1.0D / halfFace / cosHeading * sinHeading + 1.0D / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading);
      double height = depth * v;
      if (depth < 0.0D)
      {
        double row = (depth - focalLength * sinPitch) / cosPitch;
        double column = (height - focalLength * cosPitch * cosHeading + row * sinPitch * cosHeading) / sinHeading;
        double screenY = halfViewHeight - row + 0.5D;
        double screenX = halfViewWidth + column + 0.5D;
        if (screenY < viewHeight && screenY > 0.0D && screenX < viewWidth && screenX > 0.0D)
        {
          originX = ((int)screenX);
          originY = ((int)screenY);
          return true;
        }
      }
      return false;
    }
    default: 
      return false;
    }
  }
  
  /**
   * Insertion sort of the first n entries by axisIndex, in place, returning the same array. The
   * strict comparison keeps entries with equal axisIndex in their earlier order. Example: values
   * 5, 2, 5 become 2, 5, 5, with the first 5 still ahead of the second.
   */
  private AxisBinding[] sortSpans(AxisBinding[] entries, int n)
  {
    // insertion sort by axisIndex
    for (int i = 1; i < n; i++)
    {
      AxisBinding entry = entries[i];
      int j = i;
      while (j > 0 && entries[(j - 1)].axisIndex > entry.axisIndex)
      {
        entries[j] = entries[(j - 1)];
        j--;
      }
      entries[j] = entry;
    }
    return entries;
  }
  
  /**
   * Picks the face that holds the view centre: face 6 for pitch below −pitchLimit, face 5 above
   * pitchLimit, otherwise one of faces 1 to 4 by heading sector. It projects that face's four
   * corners and centre through buildFaceEdgesVertex and loads each of the eight edges with two
   * screen points, a value range and two face numbers. An inactive corner's vertical value falls
   * back to top or bottom, chosen by heading sector. renderSpans calls it once per frame before it
   * walks the rows; faceMax arrives as faceSize − 1.
   */
  private void buildFaceEdges(double focalLength, int viewHeight, int faceSize, int faceMax, double heading, double pitch, double cosPitch, double sinPitch, double cosHeading, double sinHeading)
  {
    // buildFaceEdgesVertex only ever clears active, so every flag has to be reset before the five
    // projections.
    this.cornerA.active = true;
    this.cornerB.active = true;
    this.cornerC.active = true;
    this.cornerD.active = true;
    this.center.active = true;
    if (sinPitch == 1.0D || sinPitch == -1.0D) {
      cosPitch = Math.cos(1.5729779883598896D);
    }
    if (cosHeading == 1.0D || cosHeading == -1.0D) {
      sinHeading = Math.sin(0.0008726646259971648D);
    }
    // half is taken from the last pixel index: faceSize 512 gives faceMax 511 and half 255.5, so
    // corners at 0 and 511 map to u = 1 and u = −1.
    double half = faceMax * 0.5D;
    // top and bottom are ±0.6·viewHeight, beyond the view's half height of 0.5·viewHeight; they
    // become the vertical value of an inactive corner.
    double top = viewHeight * 0.6D;
    double bottom = -top;
    // Pitch beyond ±pitchLimit sends the branches below to face 6 or face 5 instead of a side
    // face.
    double pitchLimit = 0.4014257279586958D;
    double angle45 = 0.7853981633974483D;
    double angle135 = 2.356194490192345D;
    double angle225 = 3.9269908169872414D;
    double angle270 = 4.71238898038469D;
    double angle315 = 5.497787143782138D;
    double minPitchLimit = -pitchLimit;
    if (pitch < minPitchLimit)
    {
      // looking down far enough to see face 6
      double dist = focalLength * cosPitch * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading + focalLength * cosPitch * sinHeading / cosHeading * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading;
      // Within this heading half the corners are labelled A to D in face order starting at (0, 0);
      // outside it the block after this one rotates the labels by two corners.
      if (heading > 1.5707963267948966D && heading < angle270)
      {
        buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 6, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 6, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 6, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 6, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, half, half, 6, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        // Each outline edge joins two corner projections and gets face 6 plus one side face as its
        // two face numbers; each spoke gets two side faces.
        this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
        this.edgeAB.setPixelRange(1, 6);
        this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
        this.edgeBC.setPixelRange(4, 6);
        this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
        this.edgeCD.setPixelRange(3, 6);
        this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
        this.edgeDA.setPixelRange(2, 6);
        this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
        this.edgeZA.setPixelRange(1, 2);
        this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
        this.edgeZB.setPixelRange(1, 4);
        this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
        this.edgeZC.setPixelRange(3, 4);
        this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
        this.edgeZD.setPixelRange(2, 3);
        if (heading > angle135 && heading < angle225)
        {
          // An inactive corner uses top or bottom instead of its projected end, and the spokes'
          // value ranges start from the matching top or bottom.
          double valueA = this.cornerA.active ? this.cornerA.end : top;
          double valueB = this.cornerB.active ? this.cornerB.end : top;
          double valueC = this.cornerC.active ? this.cornerC.end : bottom;
          double valueD = this.cornerD.active ? this.cornerD.end : bottom;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(top, valueA);
          this.edgeZB.setValueRange(top, valueB);
          this.edgeZC.setValueRange(bottom, valueC);
          this.edgeZD.setValueRange(bottom, valueD);
        }
        else if (heading > angle225)
        {
          double valueA = this.cornerA.active ? this.cornerA.end : top;
          double valueB = this.cornerB.active ? this.cornerB.end : bottom;
          double valueC = this.cornerC.active ? this.cornerC.end : bottom;
          double valueD = this.cornerD.active ? this.cornerD.end : top;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(top, valueA);
          this.edgeZB.setValueRange(bottom, valueB);
          this.edgeZC.setValueRange(bottom, valueC);
          this.edgeZD.setValueRange(top, valueD);
        }
        else if (heading < angle135)
        {
          double valueA = this.cornerA.active ? this.cornerA.end : bottom;
          double valueB = this.cornerB.active ? this.cornerB.end : top;
          double valueC = this.cornerC.active ? this.cornerC.end : top;
          double valueD = this.cornerD.active ? this.cornerD.end : bottom;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(bottom, valueA);
          this.edgeZB.setValueRange(top, valueB);
          this.edgeZC.setValueRange(top, valueC);
          this.edgeZD.setValueRange(bottom, valueD);
        }
        return;
      }
      // In this heading half C sits at (0, 0), D at (faceMax, 0), A at (faceMax, faceMax) and B at
      // (0, faceMax), so the labels move by two corners and the face numbers given to
      // setPixelRange change with them.
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 6, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 6, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 6, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 6, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 6, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setPixelRange(3, 6);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setPixelRange(2, 6);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setPixelRange(1, 6);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setPixelRange(4, 6);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setPixelRange(3, 4);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setPixelRange(3, 2);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setPixelRange(2, 1);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setPixelRange(1, 4);
      if (heading > angle270 && heading < angle315)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : bottom;
        double valueB = this.cornerB.active ? this.cornerB.end : top;
        double valueC = this.cornerC.active ? this.cornerC.end : top;
        double valueD = this.cornerD.active ? this.cornerD.end : bottom;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(bottom, valueA);
        this.edgeZB.setValueRange(top, valueB);
        this.edgeZC.setValueRange(top, valueC);
        this.edgeZD.setValueRange(bottom, valueD);
      }
      else if (heading > angle315 || heading < angle45)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : top;
        double valueB = this.cornerB.active ? this.cornerB.end : top;
        double valueC = this.cornerC.active ? this.cornerC.end : bottom;
        double valueD = this.cornerD.active ? this.cornerD.end : bottom;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(top, valueA);
        this.edgeZB.setValueRange(top, valueB);
        this.edgeZC.setValueRange(bottom, valueC);
        this.edgeZD.setValueRange(bottom, valueD);
      }
      else if (heading > angle45 && heading < 1.5707963267948966D)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : top;
        double valueB = this.cornerB.active ? this.cornerB.end : bottom;
        double valueC = this.cornerC.active ? this.cornerC.end : bottom;
        double valueD = this.cornerD.active ? this.cornerD.end : top;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(top, valueA);
        this.edgeZB.setValueRange(bottom, valueB);
        this.edgeZC.setValueRange(bottom, valueC);
        this.edgeZD.setValueRange(top, valueD);
      }
      return;
    }
    if (pitch > pitchLimit)
    {
      // looking up far enough to see face 5
      double dist = focalLength * cosPitch * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading + focalLength * cosPitch * sinHeading / cosHeading * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading;
      if (heading > 1.5707963267948966D && heading < angle270)
      {
        buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 5, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 5, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 5, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 5, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        buildFaceEdgesVertex(half, focalLength, half, half, 5, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
        this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
        this.edgeAB.setPixelRange(3, 5);
        this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
        this.edgeBC.setPixelRange(4, 5);
        this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
        this.edgeCD.setPixelRange(1, 5);
        this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
        this.edgeDA.setPixelRange(2, 5);
        this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
        this.edgeZA.setPixelRange(2, 3);
        this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
        this.edgeZB.setPixelRange(3, 4);
        this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
        this.edgeZC.setPixelRange(4, 1);
        this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
        this.edgeZD.setPixelRange(1, 2);
        if (heading > angle135 && heading < angle225)
        {
          double valueA = this.cornerA.active ? this.cornerA.end : top;
          double valueB = this.cornerB.active ? this.cornerB.end : top;
          double valueC = this.cornerC.active ? this.cornerC.end : bottom;
          double valueD = this.cornerD.active ? this.cornerD.end : bottom;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(top, valueA);
          this.edgeZB.setValueRange(top, valueB);
          this.edgeZC.setValueRange(bottom, valueC);
          this.edgeZD.setValueRange(bottom, valueD);
        }
        else if (heading > angle225)
        {
          double valueA = this.cornerA.active ? this.cornerA.end : bottom;
          double valueB = this.cornerB.active ? this.cornerB.end : top;
          double valueC = this.cornerC.active ? this.cornerC.end : top;
          double valueD = this.cornerD.active ? this.cornerD.end : bottom;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(bottom, valueA);
          this.edgeZB.setValueRange(top, valueB);
          this.edgeZC.setValueRange(top, valueC);
          this.edgeZD.setValueRange(bottom, valueD);
        }
        else if (heading < angle135)
        {
          double valueA = this.cornerA.active ? this.cornerA.end : top;
          double valueB = this.cornerB.active ? this.cornerB.end : bottom;
          double valueC = this.cornerC.active ? this.cornerC.end : bottom;
          double valueD = this.cornerD.active ? this.cornerD.end : top;
          this.edgeAB.setValueRange(valueA, valueB);
          this.edgeBC.setValueRange(valueB, valueC);
          this.edgeCD.setValueRange(valueC, valueD);
          this.edgeDA.setValueRange(valueD, valueA);
          this.edgeZA.setValueRange(top, valueA);
          this.edgeZB.setValueRange(bottom, valueB);
          this.edgeZC.setValueRange(bottom, valueC);
          this.edgeZD.setValueRange(top, valueD);
        }
        return;
      }
      // As in the face 6 branch, this heading half relabels the corners by two positions before
      // the edges are built.
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 5, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 5, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 5, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 5, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 5, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setPixelRange(1, 5);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setPixelRange(2, 5);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setPixelRange(3, 5);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setPixelRange(4, 5);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setPixelRange(4, 1);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setPixelRange(1, 2);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setPixelRange(2, 3);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setPixelRange(3, 4);
      if (heading > angle270 && heading < angle315)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : top;
        double valueB = this.cornerB.active ? this.cornerB.end : bottom;
        double valueC = this.cornerC.active ? this.cornerC.end : bottom;
        double valueD = this.cornerD.active ? this.cornerD.end : top;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(top, valueA);
        this.edgeZB.setValueRange(bottom, valueB);
        this.edgeZC.setValueRange(bottom, valueC);
        this.edgeZD.setValueRange(top, valueD);
      }
      else if (heading > angle315 || heading < angle45)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : top;
        double valueB = this.cornerB.active ? this.cornerB.end : top;
        double valueC = this.cornerC.active ? this.cornerC.end : bottom;
        double valueD = this.cornerD.active ? this.cornerD.end : bottom;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(top, valueA);
        this.edgeZB.setValueRange(top, valueB);
        this.edgeZC.setValueRange(bottom, valueC);
        this.edgeZD.setValueRange(bottom, valueD);
      }
      else if (heading > angle45 && heading < 1.5707963267948966D)
      {
        double valueA = this.cornerA.active ? this.cornerA.end : bottom;
        double valueB = this.cornerB.active ? this.cornerB.end : top;
        double valueC = this.cornerC.active ? this.cornerC.end : top;
        double valueD = this.cornerD.active ? this.cornerD.end : bottom;
        this.edgeAB.setValueRange(valueA, valueB);
        this.edgeBC.setValueRange(valueB, valueC);
        this.edgeCD.setValueRange(valueC, valueD);
        this.edgeDA.setValueRange(valueD, valueA);
        this.edgeZA.setValueRange(bottom, valueA);
        this.edgeZB.setValueRange(top, valueB);
        this.edgeZC.setValueRange(top, valueC);
        this.edgeZD.setValueRange(bottom, valueD);
      }
      return;
    }
    // the view centre lies on one of the side faces 1 to 4
    if (heading < angle225 && heading > angle135)
    {
      // For faces 1 and 3 dist reduces to focalLength / cosPitch, since cos² + sin² = 1.
      double dist = focalLength * cosPitch + focalLength * sinPitch * sinPitch / cosPitch;
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 1, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 1, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 1, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 1, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 1, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      // On side faces the fallback does not depend on heading: A and B use top, C and D bottom.
      double valueA = this.cornerA.active ? this.cornerA.end : top;
      double valueB = this.cornerB.active ? this.cornerB.end : top;
      double valueC = this.cornerC.active ? this.cornerC.end : bottom;
      double valueD = this.cornerD.active ? this.cornerD.end : bottom;
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setValueRange(valueA, valueB);
      this.edgeAB.setPixelRange(1, 5);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setValueRange(valueB, valueC);
      this.edgeBC.setPixelRange(1, 4);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setValueRange(valueC, valueD);
      this.edgeCD.setPixelRange(1, 6);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setValueRange(valueD, valueA);
      this.edgeDA.setPixelRange(1, 2);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setValueRange(top, valueA);
      this.edgeZA.setPixelRange(2, 5);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setValueRange(top, valueB);
      this.edgeZB.setPixelRange(4, 5);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setValueRange(bottom, valueC);
      this.edgeZC.setPixelRange(4, 6);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setValueRange(bottom, valueD);
      this.edgeZD.setPixelRange(2, 6);
      return;
    }
    if (heading < angle45 || heading > angle315)
    {
      double dist = focalLength * cosPitch + focalLength * sinPitch * sinPitch / cosPitch;
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 3, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 3, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 3, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 3, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 3, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      double valueA = this.cornerA.active ? this.cornerA.end : top;
      double valueB = this.cornerB.active ? this.cornerB.end : top;
      double valueC = this.cornerC.active ? this.cornerC.end : bottom;
      double valueD = this.cornerD.active ? this.cornerD.end : bottom;
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setValueRange(valueA, valueB);
      this.edgeAB.setPixelRange(3, 5);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setValueRange(valueB, valueC);
      this.edgeBC.setPixelRange(3, 2);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setValueRange(valueC, valueD);
      this.edgeCD.setPixelRange(3, 6);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setValueRange(valueD, valueA);
      this.edgeDA.setPixelRange(3, 4);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setValueRange(top, valueA);
      this.edgeZA.setPixelRange(4, 5);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setValueRange(top, valueB);
      this.edgeZB.setPixelRange(2, 5);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setValueRange(bottom, valueC);
      this.edgeZC.setPixelRange(2, 6);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setValueRange(bottom, valueD);
      this.edgeZD.setPixelRange(4, 6);
      return;
    }
    if (heading < angle315 && heading > angle225)
    {
      // For faces 2 and 4 dist reduces to focalLength / (cosPitch·sinHeading).
      double dist = focalLength * cosPitch * sinHeading + focalLength * sinPitch / cosPitch * sinPitch * sinHeading + focalLength * cosPitch * cosHeading / sinHeading * cosHeading + focalLength * sinPitch / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading;
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 2, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 2, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 2, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 2, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 2, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      double valueA = this.cornerA.active ? this.cornerA.end : top;
      double valueB = this.cornerB.active ? this.cornerB.end : top;
      double valueC = this.cornerC.active ? this.cornerC.end : bottom;
      double valueD = this.cornerD.active ? this.cornerD.end : bottom;
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setValueRange(valueA, valueB);
      this.edgeAB.setPixelRange(2, 5);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setValueRange(valueB, valueC);
      this.edgeBC.setPixelRange(1, 2);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setValueRange(valueC, valueD);
      this.edgeCD.setPixelRange(2, 6);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setValueRange(valueD, valueA);
      this.edgeDA.setPixelRange(3, 2);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setValueRange(top, valueA);
      this.edgeZA.setPixelRange(3, 5);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setValueRange(top, valueB);
      this.edgeZB.setPixelRange(1, 5);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setValueRange(bottom, valueC);
      this.edgeZC.setPixelRange(1, 6);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setValueRange(bottom, valueD);
      this.edgeZD.setPixelRange(3, 6);
      return;
    }
    if (heading < angle135 && heading > angle45)
    {
      // The same dist as for face 2, with the terms written in another order.
      double dist = focalLength * cosPitch * sinHeading + focalLength * sinPitch * sinPitch / cosPitch * sinHeading + focalLength * cosPitch * cosHeading * cosHeading / sinHeading + focalLength * sinPitch * sinPitch / cosPitch * cosHeading / sinHeading * cosHeading;
      buildFaceEdgesVertex(half, focalLength, 0.0D, 0.0D, 4, this.cornerA, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, 0.0D, 4, this.cornerB, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, faceMax, faceMax, 4, this.cornerC, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, 0.0D, faceMax, 4, this.cornerD, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      buildFaceEdgesVertex(half, focalLength, half, half, 4, this.center, cosPitch, sinPitch, cosHeading, sinHeading, dist);
      double valueA = this.cornerA.active ? this.cornerA.end : top;
      double valueB = this.cornerB.active ? this.cornerB.end : top;
      double valueC = this.cornerC.active ? this.cornerC.end : bottom;
      double valueD = this.cornerD.active ? this.cornerD.end : bottom;
      this.edgeAB.setPoints(this.cornerA.start, this.cornerA.end, this.cornerB.start, this.cornerB.end);
      this.edgeAB.setValueRange(valueA, valueB);
      this.edgeAB.setPixelRange(4, 5);
      this.edgeBC.setPoints(this.cornerB.start, this.cornerB.end, this.cornerC.start, this.cornerC.end);
      this.edgeBC.setValueRange(valueB, valueC);
      this.edgeBC.setPixelRange(4, 3);
      this.edgeCD.setPoints(this.cornerC.start, this.cornerC.end, this.cornerD.start, this.cornerD.end);
      this.edgeCD.setValueRange(valueC, valueD);
      this.edgeCD.setPixelRange(4, 6);
      this.edgeDA.setPoints(this.cornerD.start, this.cornerD.end, this.cornerA.start, this.cornerA.end);
      this.edgeDA.setValueRange(valueD, valueA);
      this.edgeDA.setPixelRange(1, 4);
      this.edgeZA.setPoints(this.center.start, this.center.end, this.cornerA.start, this.cornerA.end);
      this.edgeZA.setValueRange(top, valueA);
      this.edgeZA.setPixelRange(1, 5);
      this.edgeZB.setPoints(this.center.start, this.center.end, this.cornerB.start, this.cornerB.end);
      this.edgeZB.setValueRange(top, valueB);
      this.edgeZB.setPixelRange(3, 5);
      this.edgeZC.setPoints(this.center.start, this.center.end, this.cornerC.start, this.cornerC.end);
      this.edgeZC.setValueRange(bottom, valueC);
      this.edgeZC.setPixelRange(3, 6);
      this.edgeZD.setPoints(this.center.start, this.center.end, this.cornerD.start, this.cornerD.end);
      this.edgeZD.setValueRange(bottom, valueD);
      this.edgeZD.setPixelRange(1, 6);
    }
  }
  
  /**
   * Projects face point (px, py) to centred screen coordinates, writing the horizontal one to
   * edge.start and the vertical one to edge.end. It uses projectPixel's formulas, but the caller
   * supplies dist, and there is no half-view offset and no in-view test. A point behind the viewer
   * clears edge.active, but its coordinates are still written. Face numbers outside 1 to 6 leave
   * edge unchanged.
   */
  private void buildFaceEdgesVertex(double half, double focalLength, double px, double py, int face, ViewBounds edge, double cosPitch, double sinPitch, double cosHeading, double sinHeading, double dist)
  {
    // projects a face point back onto the screen; points behind the viewer are marked inactive
    switch (face)
    {
    case 1: 
    {
      // With half 255.5, px = 0 gives u = 1, px = 511 gives u = −1, and the centre point px = half
      // gives 0.
      double u = (half - px) * 1.0D / half;
      double v = -(half - py) * 1.0D / half;
      // As in projectPixel, t equals 1 / (cosHeading + u·sinHeading).
      double t = cosHeading + (sinHeading - cosHeading * u) * sinHeading / (cosHeading + sinHeading * u);
      double depth = t * dist / (1.0D + t * v * sinPitch / cosPitch);
      double height = depth * v;
      // Faces 1, 2 and 6 treat a positive depth as behind the viewer, and faces 3, 4 and 5 a
      // negative one, which matches the visibility tests in projectPixel.
      if (depth > 0.0D) {
        edge.active = false;
      }
      // end is recovered from height and pitch, and start from depth, end and heading, so end has
      // to be written before start is computed.
      edge.end = ((height - focalLength * sinPitch) / cosPitch);
      edge.start = ((depth - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    case 3: 
    {
      double u = (half - px) * 1.0D / half;
      double v = (half - py) * 1.0D / half;
      double t = cosHeading + (sinHeading - cosHeading * u) * sinHeading / (cosHeading + sinHeading * u);
      double depth = t * dist / (1.0D + t * v * sinPitch / cosPitch);
      double height = depth * v;
      if (depth < 0.0D) {
        edge.active = false;
      }
      edge.end = ((height - focalLength * sinPitch) / cosPitch);
      edge.start = ((depth - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    case 2: 
    {
      double u = -(half - px) * 1.0D / half;
      double v = -(half - py) * 1.0D / half;
      // dist already holds the numerator that projectPixel writes out in full for faces 2 and 4.
      double depth = dist / (1.0D + v / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading + v / cosPitch * sinPitch * sinHeading + u / sinHeading * cosHeading);
      double height = depth * v;
      double across = depth * u;
      if (depth > 0.0D) {
        edge.active = false;
      }
      edge.end = ((height - focalLength * sinPitch) / cosPitch);
      edge.start = ((across - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    case 4: 
    {
      double u = -(half - px) * 1.0D / half;
      double v = (half - py) * 1.0D / half;
      double depth = dist / (1.0D + v / cosPitch * sinPitch * cosHeading / sinHeading * cosHeading + v / cosPitch * sinPitch * sinHeading + u / sinHeading * cosHeading);
      double height = depth * v;
      double across = depth * u;
      if (depth < 0.0D) {
        edge.active = false;
      }
      edge.end = ((height - focalLength * sinPitch) / cosPitch);
      edge.start = ((across - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    case 5: 
    {
      double v = (half - py) * 1.0D / half;
      // For face 5 the u term enters the denominator directly rather than through a separate
      // variable.
      double depth = dist / (v + 1.0D / cosPitch * sinPitch * cosHeading + -(half - px) * 1.0D / half / cosHeading * sinHeading + 1.0D / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading);
      double height = depth * v;
      if (depth < 0.0D) {
        edge.active = false;
      }
      edge.end = ((depth - focalLength * sinPitch) / cosPitch);
      edge.start = ((height - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    case 6: 
    {
      double v = (half - py) * 1.0D / half;
      double depth = dist / (v + 1.0D / cosPitch * sinPitch * cosHeading + (half - px) * 1.0D / half / cosHeading * sinHeading + 1.0D / cosPitch * sinPitch * sinHeading / cosHeading * sinHeading);
      double height = depth * v;
      if (depth > 0.0D) {
        edge.active = false;
      }
      edge.end = ((depth - focalLength * sinPitch) / cosPitch);
      edge.start = ((height - focalLength * cosPitch * cosHeading + edge.end * sinPitch * cosHeading) / sinHeading);
      return;
    }
    default: 
      return;
    }
  }
  
  /**
   * Fills output row by row, from the top screen row down, with the panorama seen at heading and
   * pitch. For each row it takes the view ray at the left edge and picks the face that ray hits by
   * its largest component. The eight edges give the columns where the face changes, and after each
   * span the edge that ended it supplies the next face through clampPixel. Face coordinates are
   * fixed point with 8 fraction bits. quality 1 selects bilinear sampling in 32-pixel chunks; any
   * other value selects nearest-neighbour sampling in 16-pixel chunks.
   */
  private void renderSpans(int halfFace, int viewWidth, int viewHeight, double heading, double pitch, int faceSize, int faceArea, double focalLength, int quality, AxisBinding[] spans)
  {
    int spanIndex = 0;
    // Face centre in 1/256-pixel units: halfFace 256 gives 65536.
    int center = halfFace << 8;
    int faceMax = faceSize - 1;
    // faceLimit is the far edge of the face in the same units, 131072 for faceSize 512, and
    // faceLimitMax the start of the last pixel, 130816.
    int faceLimit = faceSize << 8;
    int faceLimitMax = faceLimit - 256;
    System.currentTimeMillis();
    double cosPitch = Math.cos(pitch);
    double sinPitch = Math.sin(pitch);
    double cosHeading = Math.cos(heading);
    double sinHeading = Math.sin(heading);
    // avoid the singular orientations
    if (sinPitch == 1.0D || sinPitch == -1.0D) {
      cosPitch = Math.cos(1.5729779883598896D);
    }
    if (cosHeading == 1.0D || cosHeading == -1.0D) {
      sinHeading = Math.sin(0.0008726646259971648D);
    }
    // start offsets of the faces in the face buffer
    int area2 = faceArea << 1;
    // Face k starts at (k − 1)·faceArea, so face 2 is at faceArea, face 3 at area2, face 4 at
    // area3, face 5 at area4 and face 6 at area5.
    int area3 = area2 + faceArea;
    int area4 = area2 << 1;
    int area5 = area4 + faceArea;
    // Unary minus applies first, so −641 / 2 truncates to −320; firstColumn is the centred x of
    // output column 0.
    int firstColumn = -viewWidth / 2;
    int firstRow = viewHeight / 2;
    int lastRow = -firstRow;
    // Rows run from firstRow down to lastRow + 1: viewHeight 480 gives 240 to −239, which is 480
    // rows, and viewHeight 481 lowers lastRow to −241 to give 481 rows.
    if (viewHeight % 2 != 0) {
      lastRow--;
    }
    int[] rowStart = this.rowOffsets;
    int[] column = this.columnIndex;
    int[] pixels = this.faceBuffer;
    // Heading sine and cosine pre-scaled by the face centre, used in the nearest-neighbour step
    // terms.
    double scaledSin = center * sinHeading;
    double scaledCos = center * cosHeading;
    
    // Must run before the row loop, since every row reads the edges it sets.
    buildFaceEdges(focalLength, viewHeight, faceSize, faceMax, heading, pitch, cosPitch, sinPitch, cosHeading, sinHeading);
    
    double halfWidth = viewWidth * 0.5D;
    double negScaledCos = -scaledCos;
    double negScaledSin = -scaledSin;
    if (quality == 1)
    {
      // bilinear filtering, perspective corrected every 32 pixels
      double depth = focalLength * sinPitch + firstRow * cosPitch;
      double depthStep = -cosPitch;
      double rowY = focalLength * cosPitch - firstRow * sinPitch;
      double rowYStep = sinPitch;
      double stepX = -cosHeading;
      double stepZ = sinHeading;
      double baseX = rowY * sinHeading;
      double baseZ = rowY * cosHeading;
      double baseXStep = sinPitch * sinHeading;
      double baseZStep = sinPitch * cosHeading;
      int outRow = 0;
      // edgeX and edgeZ follow the ray one column right of column 0 and serve only to choose each
      // row's starting face.
      double edgeX = baseX - (firstColumn + 1) * cosHeading;
      double edgeZ = baseZ + (firstColumn + 1) * sinHeading;
      double startX = baseX - firstColumn * cosHeading;
      double startZ = baseZ + firstColumn * sinHeading;
      // center·depth is kept in step with depth row by row, so the v formulas need no extra
      // multiply.
      double scaledDepth = center * depth;
      double scaledDepthStep = center * depthStep;
      for (int row = firstRow; row > lastRow; row--)
      {
        double x = startX;
        double z = startZ;
        // invDepth turns x and z into face units on faces 5 and 6, where depth is the same for the
        // whole row.
        double invDepth = center / depth;
        
        // Each edge gives the centred x where it crosses this row; adding halfWidth turns that
        // into a column, and the int cast truncates it.
        spans[0].axisIndex = ((int)(this.edgeZA.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[1].axisIndex = ((int)(this.edgeZD.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[2].axisIndex = ((int)(this.edgeDA.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[3].axisIndex = ((int)(this.edgeAB.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[4].axisIndex = ((int)(this.edgeCD.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[5].axisIndex = ((int)(this.edgeBC.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[6].axisIndex = ((int)(this.edgeZB.transform(row, viewWidth, halfWidth) + halfWidth));
        spans[7].axisIndex = ((int)(this.edgeZC.transform(row, viewWidth, halfWidth) + halfWidth));
        
        spans[0].axis = this.edgeZA;
        spans[1].axis = this.edgeZD;
        spans[2].axis = this.edgeDA;
        spans[3].axis = this.edgeAB;
        spans[4].axis = this.edgeCD;
        spans[5].axis = this.edgeBC;
        spans[6].axis = this.edgeZB;
        spans[7].axis = this.edgeZC;
        // Crossings right of the view are pulled back to viewWidth; crossings left of it stay at
        // or below 0 and are passed over by the search below.
        for (int m = 0; m < 8; m++) {
          if (spans[m].axisIndex > viewWidth) {
            spans[m].axisIndex = viewWidth;
          }
        }
        // All nine entries are sorted in place, so the array order afterwards no longer follows
        // the fixed edge order of the assignments above, which rewrite entries 0 to 7 each row.
        spans = sortSpans(spans, 9);
        // first span that reaches into the view
        for (int m = 0; m < 8; m++) {
          if (spans[m].axisIndex > 0)
          {
            spanIndex = m;
            break;
          }
        }
        // The largest of |depth|, |x| and |z| picks the face the ray passes through: z gives faces
        // 1 and 3, x gives 2 and 4, and depth gives 5 and 6, with the sign choosing within each
        // pair. Ties go to z first, then to x.
        double absDepth = depth < 0.0D ? -depth : depth;
        double absX = edgeX < 0.0D ? -edgeX : edgeX;
        double absZ = edgeZ < 0.0D ? -edgeZ : edgeZ;
        int face;
        if (absDepth <= absZ && absX <= absZ) {
          face = edgeZ < 0.0D ? 1 : 3;
        } else if (absDepth <= absX) {
          face = edgeX < 0.0D ? 2 : 4;
        } else {
          face = depth > 0.0D ? 5 : 6;
        }
        int col = 0;
        while (col < viewWidth)
        {
          // filled counts the pixels given to earlier chunks plus one chunk, so the last chunk
          // takes only what remains. Example: spanLength 40 gives two chunks, of 32 and 8 pixels.
          int filled = 32;
          int spanLength = spans[spanIndex].axisIndex - col;
          int chunks = spanLength / 32 + (spanLength % 32 != 0 ? 1 : 0);
          if (face == 1)
          {
            // On face 1, u = center − center·x/z and v = center + center·depth/z; they are
            // computed exactly at each chunk end and interpolated in between.
            int u = (int)(center - center * x / z);
            int v = (int)(center + scaledDepth / z);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled <= spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center - center * x / z);
              int nextV = (int)(center + scaledDepth / z);
              double stepU = (nextU - u) / count;
              double stepV = (nextV - v) / count;
              filled += count;
              while (count-- > 0)
              {
                // The low 8 bits of u and v are the bilinear weights: fx = 64 takes 192/256 of the
                // left pixel and 64/256 of the right one.
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                // Clamping srcRow and srcCol to faceMax lets the following +1 reach faceSize,
                // where the extra last entries of rowOffsets and columnIndex repeat the edge row
                // and column.
                if (srcRow >= faceSize) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol >= faceSize) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++];
                int c1 = column[srcCol];
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                // Red and blue are blended together under mask 0xFF00FF: each weighted product
                // stays below 2^16, so neither channel carries into the other. Green is blended on
                // its own under 0xFF00, and alpha is forced to 0xFF. The green sum can pass 2^31,
                // but after the shift the mask keeps only bits that 32-bit wraparound leaves
                // exact.
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              // Resetting u and v to the exact chunk-end values keeps rounding error from carrying
              // over into the next chunk.
              u = nextU;
              v = nextV;
            }
          }
          else if (face == 3)
          {
            // Face 3 uses the same x/z ratio as face 1 for u, with the sign of the depth term
            // flipped for v, and it samples from offset area2 in faceBuffer.
            int u = (int)(center - center * x / z);
            int v = (int)(center - scaledDepth / z);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled < spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center - center * x / z);
              int nextV = (int)(center - scaledDepth / z);
              double stepU = (nextU - u) / count;
              double stepV = (nextV - v) / count;
              filled += count;
              while (count-- > 0)
              {
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                if (srcRow > faceMax) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol > faceMax) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++] + area2;
                int c1 = column[srcCol] + area2;
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              u = nextU;
              v = nextV;
            }
          }
          else if (face == 2)
          {
            // Faces 2 and 4 divide by x instead of z: u = center + center·z/x, and v uses depth/x.
            int u = (int)(center + center * z / x);
            int v = (int)(center + scaledDepth / x);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled < spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center + center * z / x);
              int nextV = (int)(center + scaledDepth / x);
              double stepU = (nextU - u) / count;
              double stepV = (nextV - v) / count;
              filled += count;
              while (count-- > 0)
              {
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                if (srcRow > faceMax) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol > faceMax) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++] + faceArea;
                int c1 = column[srcCol] + faceArea;
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              u = nextU;
              v = nextV;
            }
          }
          else if (face == 4)
          {
            // Face 4 mirrors face 2 in the sign of the v term and samples from offset area3.
            int u = (int)(center + center * z / x);
            int v = (int)(center - scaledDepth / x);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled < spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center + center * z / x);
              int nextV = (int)(center - scaledDepth / x);
              double stepU = (nextU - u) / count;
              double stepV = (nextV - v) / count;
              filled += count;
              while (count-- > 0)
              {
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                if (srcRow > faceMax) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol > faceMax) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++] + area3;
                int c1 = column[srcCol] + area3;
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              u = nextU;
              v = nextV;
            }
          }
          else if (face == 5)
          {
            // On faces 5 and 6, u and v are linear in x and z along a row because depth is fixed
            // per row, so the per-pixel steps are exact rather than interpolated.
            int u = (int)(center + invDepth * x);
            int v = (int)(center - invDepth * z);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled < spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center + invDepth * x);
              int nextV = (int)(center - invDepth * z);
              double stepU = stepX * invDepth;
              double stepV = -stepZ * invDepth;
              filled += count;
              while (count-- > 0)
              {
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                if (srcRow > faceMax) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol > faceMax) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++] + area4;
                int c1 = column[srcCol] + area4;
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              u = nextU;
              v = nextV;
            }
          }
          else if (face == 6)
          {
            int u = (int)(center - invDepth * x);
            int v = (int)(center - invDepth * z);
            for (int chunk = 0; chunk < chunks; chunk++)
            {
              int count = filled < spanLength ? 32 : 32 - filled + spanLength;
              x += count * stepX;
              z += count * stepZ;
              int nextU = (int)(center - invDepth * x);
              int nextV = (int)(center - invDepth * z);
              double stepU = -stepX * invDepth;
              double stepV = -stepZ * invDepth;
              filled += count;
              while (count-- > 0)
              {
                int fy = v & 0xFF;
                int fyInv = 256 - fy;
                int fx = u & 0xFF;
                int fxInv = 256 - fx;
                int srcCol = u >> 8;
                int srcRow = v >> 8;
                if (srcRow > faceMax) {
                  srcRow = faceMax;
                }
                if (srcRow < 0) {
                  srcRow = 0;
                }
                if (srcCol > faceMax) {
                  srcCol = faceMax;
                }
                if (srcCol < 0) {
                  srcCol = 0;
                }
                int r0 = rowStart[srcRow++];
                int r1 = rowStart[srcRow];
                int c0 = column[srcCol++] + area5;
                int c1 = column[srcCol] + area5;
                int p00 = pixels[(r0 + c0)];
                int p01 = pixels[(r0 + c1)];
                int p10 = pixels[(r1 + c0)];
                int p11 = pixels[(r1 + c1)];
                this.output[(outRow + col)] = (((p00 & 0xFF00FF) * fxInv + (p01 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fyInv + ((p10 & 0xFF00FF) * fxInv + (p11 & 0xFF00FF) * fx >> 8 & 0xFF00FF) * fy >> 8 & 0xFF00FF | ((p00 & 0xFF00) * fxInv + (p01 & 0xFF00) * fx) * fyInv + ((p10 & 0xFF00) * fxInv + (p11 & 0xFF00) * fx) * fy >> 16 & 0xFF00 | 0xFF000000);
                u = (int)(u + stepU);
                v = (int)(v + stepV);
                col++;
              }
              u = nextU;
              v = nextV;
            }
          }
          // the face on the other side of this span's edge
          face = spans[spanIndex].axis.clampPixel(face);
          // The next span starts at the current column, which the drawing loops have already
          // advanced to the end of this span.
          spanIndex++;
        }
        // Every per-row quantity moves by its change for one row down: depth by −cosPitch, rowY by
        // sinPitch, and the horizontal bases by sinPitch·sinHeading and sinPitch·cosHeading.
        outRow += viewWidth;
        rowY += rowYStep;
        baseX += baseXStep;
        baseZ += baseZStep;
        depth += depthStep;
        edgeX += baseXStep;
        edgeZ += baseZStep;
        startX += baseXStep;
        startZ += baseZStep;
        scaledDepth += scaledDepthStep;
      }
      return;
    }
    // nearest neighbour, perspective corrected every 16 pixels
    double depth = focalLength * sinPitch + firstRow * cosPitch;
    double depthStep = -cosPitch;
    double rowY = focalLength * cosPitch - firstRow * sinPitch;
    double rowYStep = sinPitch;
    double stepX = -cosHeading;
    double stepZ = sinHeading;
    double baseX = rowY * sinHeading;
    double baseZ = rowY * cosHeading;
    double baseXStep = sinPitch * sinHeading;
    double baseZStep = sinPitch * cosHeading;
    int outRow = 0;
    double edgeX = baseX - (firstColumn + 1) * cosHeading;
    double edgeZ = baseZ + (firstColumn + 1) * sinHeading;
    double startX = baseX - firstColumn * cosHeading;
    double startZ = baseZ + firstColumn * sinHeading;
    // These hold center·sinHeading·depth, center·rowY, center·cosHeading·depth and center·depth,
    // each advanced once per row by its own step.
    double scaledSinDepth = scaledSin * depth;
    double scaledRowY = center * rowY;
    double scaledCosDepth = scaledCos * depth;
    double scaledDepth = center * depth;
    double scaledSinStep = scaledSin * depthStep;
    double scaledRowYStep = center * rowYStep;
    double scaledCosStep = scaledCos * depthStep;
    double scaledDepthStep = center * depthStep;
    for (int row = firstRow; row > lastRow; row--)
    {
      double x = startX;
      double z = startZ;
      double invDepth = center / depth;
      
      spans[0].axisIndex = ((int)(this.edgeZA.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[1].axisIndex = ((int)(this.edgeZD.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[2].axisIndex = ((int)(this.edgeDA.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[3].axisIndex = ((int)(this.edgeAB.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[4].axisIndex = ((int)(this.edgeCD.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[5].axisIndex = ((int)(this.edgeBC.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[6].axisIndex = ((int)(this.edgeZB.transform(row, viewWidth, halfWidth) + halfWidth));
      spans[7].axisIndex = ((int)(this.edgeZC.transform(row, viewWidth, halfWidth) + halfWidth));
      
      spans[0].axis = this.edgeZA;
      spans[1].axis = this.edgeZD;
      spans[2].axis = this.edgeDA;
      spans[3].axis = this.edgeAB;
      spans[4].axis = this.edgeCD;
      spans[5].axis = this.edgeBC;
      spans[6].axis = this.edgeZB;
      spans[7].axis = this.edgeZC;
      for (int m = 0; m < 8; m++) {
        if (spans[m].axisIndex > viewWidth) {
          spans[m].axisIndex = viewWidth;
        }
      }
      spans = sortSpans(spans, 9);
      // first span that reaches into the view
      for (int m = 0; m < 8; m++) {
        if (spans[m].axisIndex > 0)
        {
          spanIndex = m;
          break;
        }
      }
      // On faces 5 and 6, u and v change by fixed amounts per column: center·(−cosHeading)/depth
      // and center·(−sinHeading)/depth on face 5, with face 6 reversing only the u step.
      int frontStepU = (int)(negScaledCos / depth);
      int frontStepV = (int)(negScaledSin / depth);
      int backStepU = -frontStepU;
      int backStepV = frontStepV;
      double absDepth = depth < 0.0D ? -depth : depth;
      double absX = edgeX < 0.0D ? -edgeX : edgeX;
      double absZ = edgeZ < 0.0D ? -edgeZ : edgeZ;
      int face;
      if (absDepth <= absZ && absX <= absZ) {
        face = edgeZ < 0.0D ? 1 : 3;
      } else if (absDepth <= absX) {
        face = edgeX < 0.0D ? 2 : 4;
      } else {
        face = depth > 0.0D ? 5 : 6;
      }
      // rayX and rayZ follow the same ray as x and z, column by column; the steps below divide by
      // their squares.
      double rayZ = baseZ + firstColumn * sinHeading;
      double rayX = baseX - firstColumn * cosHeading;
      int col = 0;
      while (col < viewWidth)
      {
        // The +1 here and the 15 in the count formula cancel, so exactly axisIndex − col pixels
        // are drawn. Example: spanLength 40 draws 16 + 16 + 7 = 39 pixels.
        int spanLength = spans[spanIndex].axisIndex - col + 1;
        int chunks = spanLength / 16 + (spanLength % 16 != 0 ? 1 : 0);
        if (face == 1)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            double squared = rayZ * rayZ;
            int u = (int)(center - center * x / z);
            int v = (int)(center + scaledDepth / z);
            // Differentiating u = center − center·x/z along a row gives center·(z·cosHeading +
            // x·sinHeading)/z², and that bracket equals rowY, so stepU = center·rowY/z². v steps
            // the same way by −center·depth·sinHeading/z². Both are held fixed for the chunk.
            int stepU = (int)(scaledRowY / squared);
            int stepV = (int)(-scaledSinDepth / squared);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              // v may reach faceLimit, whose row index faceSize is the repeated last row in
              // rowOffsets, while u is held to faceLimitMax so that u >> 8 stays below faceSize.
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              // u >> 8 is added directly to the row offset without columnIndex; face 1 starts at
              // offset 0 in faceBuffer.
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8))];
              u += stepU;
              v += stepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        else if (face == 3)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            double squared = rayZ * rayZ;
            int u = (int)(center - center * x / z);
            int v = (int)(center - scaledDepth / z);
            int stepU = (int)(scaledRowY / squared);
            int stepV = (int)(scaledSinDepth / squared);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              // Face 3 reads from offset area2 and steps v with the opposite sign to face 1.
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8) + area2)];
              u += stepU;
              v += stepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        else if (face == 2)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            double squared = rayX * rayX;
            int u = (int)(center + center * z / x);
            int v = (int)(center + scaledDepth / x);
            // For face 2 the same derivation with x as the divisor gives stepU = center·rowY/x²
            // and stepV = center·depth·cosHeading/x².
            int stepU = (int)(scaledRowY / squared);
            int stepV = (int)(scaledCosDepth / squared);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8) + faceArea)];
              u += stepU;
              v += stepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        else if (face == 4)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            double squared = rayX * rayX;
            // Face 4 mirrors face 2 in the sign of v and of stepV, and samples from offset area3.
            int u = (int)(center + center * z / x);
            int v = (int)(center - scaledDepth / x);
            int stepU = (int)(scaledRowY / squared);
            int stepV = (int)(-scaledCosDepth / squared);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8) + area3)];
              u += stepU;
              v += stepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        else if (face == 5)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            // Recomputed exactly from x and z at the start of each chunk; frontStepU and
            // frontStepV then step it per column.
            int u = (int)(center + invDepth * x);
            int v = (int)(center - invDepth * z);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8) + area4)];
              u += frontStepU;
              v += frontStepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        else if (face == 6)
        {
          int filled = 16;
          for (int chunk = 0; chunk < chunks; chunk++)
          {
            // Face 6 takes u with the opposite sign to face 5 and samples from offset area5.
            int u = (int)(center - invDepth * x);
            int v = (int)(center - invDepth * z);
            int count = filled < spanLength ? 16 : 15 - filled + spanLength;
            filled += count;
            while (count-- > 0)
            {
              if (v > faceLimit) {
                v = faceLimit;
              }
              if (v < 0) {
                v = 0;
              }
              if (u >= faceLimit) {
                u = faceLimitMax;
              }
              if (u < 0) {
                u = 0;
              }
              this.output[(outRow + col)] = pixels[(rowStart[(v >> 8)] + (u >> 8) + area5)];
              u += backStepU;
              v += backStepV;
              col++;
              rayX -= cosHeading;
              rayZ += sinHeading;
              x += stepX;
              z += stepZ;
            }
          }
        }
        // the face on the other side of this span's edge
        face = spans[spanIndex].axis.clampPixel(face);
        spanIndex++;
      }
      outRow += viewWidth;
      rowY += rowYStep;
      baseX += baseXStep;
      baseZ += baseZStep;
      depth += depthStep;
      edgeX += baseXStep;
      edgeZ += baseZStep;
      startX += baseXStep;
      startZ += baseZStep;
      // The scaled terms move in step with depth and rowY, so the next row's per-chunk derivatives
      // stay exact.
      scaledSinDepth += scaledSinStep;
      scaledRowY += scaledRowYStep;
      scaledCosDepth += scaledCosStep;
      scaledDepth += scaledDepthStep;
    }
  }
  
  /**
   * Builds the lookup tables from faceSize, so it has to follow a successful reshape. rowOffsets
   * and columnIndex get one extra entry, so reading one step past the last row or column returns
   * the last one again. faceOffsets holds the start of each face in faceBuffer, and the sine,
   * cosine and square-root tables hold values scaled by 4096.
   */
  private void initTables()
  {
    double step = 0.000244140625D;
    double value = 0.0D;
    this.sqrtTable = new int[4097];
    for (int i = 0; i < 4096; i++)
    {
      // step is 1/4096, a power of two, so the running value stays exact. Example: i = 2048 gives
      // value 0.5, and sqrt(1.25)·4096 = 4579.6 becomes 4580 after the added 0.5.
      this.sqrtTable[i] = ((int)(Math.sqrt(1.0D + value * value) * 4096.0D + 0.5D));
      value += step;
    }
    // The last entry, for value 1, is sqrt(2)·4096 truncated to 5792, with no rounding term.
    this.sqrtTable[4096] = ((int)(Math.sqrt(2.0D) * 4096.0D));
    this.columnIndex = new int[this.faceSize + 1];
    this.rowOffsets = new int[this.faceSize + 1];
    for (int i = 0; i < this.faceSize; i++) {
      this.columnIndex[i] = i;
    }
    // Repeats the last column, so index faceSize maps back to faceSize − 1.
    this.columnIndex[this.faceSize] = (this.faceSize - 1);
    int offset = 0;
    for (int i = 0; i < this.faceSize; i++)
    {
      this.rowOffsets[i] = offset;
      offset += this.faceSize;
    }
    // After the loop offset equals faceSize², so this stores (faceSize − 1)·faceSize, the start of
    // the last row.
    this.rowOffsets[this.faceSize] = (offset - this.faceSize);
    this.faceOffsets = new int[7];
    for (int i = 1; i < 7; i++) {
      // Example: faceSize 512 puts face 3 at 2·262144 = 524288, matching the area2 offset
      // renderSpans uses for face 3.
      this.faceOffsets[i] = (this.faceSize * this.faceSize * (i - 1));
    }
    int steps = 16385;
    for (int i = 0; i < steps; i++)
    {
      // Each step is 2π/16385, so i = 16384 stops just short of a full turn; adding 0.5 before the
      // cast rounds positive values to the nearest integer.
      this.sinTable[i] = ((int)(4096.0D * Math.sin(6.283185307179586D * i / steps) + 0.5D));
      this.cosTable[i] = ((int)(4096.0D * Math.cos(6.283185307179586D * i / steps) + 0.5D));
    }
  }
}
