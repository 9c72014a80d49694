/*
 * Holds fixed projection constants, getters for values derived from them, and a set of current
 * values that start at those constants. The current values are static, so every instance reads and
 * changes the same state. Only the ratio can be changed, through setCurrentRatio; the other
 * current values keep their defaults.
 */
package com.ixnelix.align;

/** Fixed and adjustable projection parameters. */
public final class ProjectionParams {

    static final double UNIT_SCALE = 1.0;
    static final double CENTER_ANGLE = 183.0;
    static final double OFFSET_ANGLE = 192.0;
    static final double MIN_SHIFT = -1.0;
    static final double MAX_SCALE = 1.0;
    static final double MIN_TILT = -1.5;
    static final double MAX_TILT = 1.5;
    static final double ZERO_OFFSET = 0.0;
    static final double HALF_STEP = 0.5;
    static final double RATIO_LIMIT = 1.615;
    static final int STEP_COUNT = 1440;

    /**
     * Static fields shared by all instances, each initialised once from the constant beside it.
     */
    private static double currentScale = UNIT_SCALE;
    private static double currentCenter = CENTER_ANGLE;
    private static double currentOffset = OFFSET_ANGLE;
    private static double currentMinShift = MIN_SHIFT;
    private static double currentMaxScale = MAX_SCALE;
    private static double currentMinTilt = MIN_TILT;
    private static double currentMaxTilt = MAX_TILT;
    private static double currentZero = ZERO_OFFSET;
    private static double currentHalf = HALF_STEP;
    private static double currentRatio = RATIO_LIMIT;
    private static int currentSteps = STEP_COUNT;

    public double getUnitScale() { return UNIT_SCALE; }
    public double getCenterAngle() { return CENTER_ANGLE; }
    public double getOffsetAngle() { return OFFSET_ANGLE; }
    public double getMinShift() { return MIN_SHIFT; }
    public double getMaxScale() { return MAX_SCALE; }
    public double getMinTilt() { return MIN_TILT; }
    public double getMaxTilt() { return MAX_TILT; }
    public double getZeroOffset() { return ZERO_OFFSET; }
    public double getHalfStep() { return HALF_STEP; }
    public double getRatioLimit() { return RATIO_LIMIT; }
    public int getStepCount() { return STEP_COUNT; }

    public double getOrigin() { return ZERO_OFFSET; }
    /**
     * Derived from the two angle constants: 183 - 168 = 15, and the following getters return 180,
     * 195, -5, 5, -5, 5, -2 and 3.
     */
    public double getLatLimit() { return CENTER_ANGLE - 168.0; }
    public double getFullTurn() { return OFFSET_ANGLE - 12.0; }
    public double getTurnLimit() { return OFFSET_ANGLE + 3.0; }
    public double getMinXBound() { return OFFSET_ANGLE - 197.0; }
    public double getMaxXBound() { return OFFSET_ANGLE - 187.0; }
    public double getMinYBound() { return CENTER_ANGLE - 188.0; }
    public double getMaxYBound() { return CENTER_ANGLE - 178.0; }
    public double getLowerMargin() { return CENTER_ANGLE - 185.0; }
    public double getUpperMargin() { return CENTER_ANGLE - 180.0; }
    /**
     * Counts derived from STEP_COUNT: 1440 / 2 = 720 and 1440 * 2 + 720 = 3600.
     */
    public int getHalfCount() { return STEP_COUNT / 2; }
    public int getFullCount() { return STEP_COUNT * 2 + 720; }

    public double getCurrentScale() { return currentScale; }
    public double getCurrentCenter() { return currentCenter; }
    public double getCurrentOffset() { return currentOffset; }
    public double getCurrentMinShift() { return currentMinShift; }
    public double getCurrentMaxScale() { return currentMaxScale; }
    public double getCurrentMinTilt() { return currentMinTilt; }
    public double getCurrentMaxTilt() { return currentMaxTilt; }
    public double getCurrentZero() { return currentZero; }
    public double getCurrentHalf() { return currentHalf; }
    public double getCurrentRatio() { return currentRatio; }
    public int getCurrentSteps() { return currentSteps; }

    /**
     * The only mutator. Every instance sees the new ratio through getCurrentRatio, while
     * getRatioLimit keeps returning the constant.
     */
    public void setCurrentRatio(double d) { currentRatio = d; }
}
