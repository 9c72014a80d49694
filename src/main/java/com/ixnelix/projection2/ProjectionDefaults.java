/*
 * Keeps fixed default projection parameters as static constants, plus a static set of active
 * values seeded from them. Every getter is an instance method that reads static fields, so all
 * instances report the same numbers. After class loading, the lens ratio is the only active value
 * that gets written, through setActiveLensRatio, while the defaults stay fixed.
 */
package com.ixnelix.projection2;

public final class ProjectionDefaults {
    static final double defaultScale = 1.0;
    static final double defaultYaw = 183.0;
    static final double defaultPitch = 192.0;
    static final double minPitch = -1.0;
    static final double maxScale = 1.0;
    static final double minRoll = -1.5;
    static final double maxRoll = 1.5;
    static final double zeroValue = 0.0;
    static final double halfValue = 0.5;
    static final double defaultLensRatio = 1.615;
    static final int fullTurnSteps = 1440;
    /**
     * The active fields are static, so every instance shares them, and each starts equal to its
     * matching default constant.
     */
    private static double activeScale = defaultScale;
    private static double activeYaw = defaultYaw;
    private static double activePitch = defaultPitch;
    private static double activeMinPitch = minPitch;
    private static double activeMaxScale = maxScale;
    private static double activeMinRoll = minRoll;
    private static double activeMaxRoll = maxRoll;
    private static double activeZero = zeroValue;
    private static double activeHalf = halfValue;
    private static double activeLensRatio = defaultLensRatio;
    private static int activeSteps = fullTurnSteps;
    public static boolean traceEnabled;

    public ProjectionDefaults() {}

    public double getDefaultScale() { return defaultScale; }

    public double getDefaultYaw() { return defaultYaw; }

    public double getDefaultPitch() { return defaultPitch; }

    public double getMinPitch() { return minPitch; }

    public double getMaxScale() { return maxScale; }

    public double getMinRoll() { return minRoll; }

    public double getMaxRoll() { return maxRoll; }

    public double getZeroValue() { return zeroValue; }

    public double getHalfValue() { return halfValue; }

    public double getDefaultLensRatio() { return defaultLensRatio; }

    public int getFullTurnSteps() { return fullTurnSteps; }

    // ==== 其他缺省值 ====
    public double getBaseOffset() { return 0.0; }

    public double getMarginDegrees() { return 15.0; }

    public double getHalfTurn() { return 180.0; }

    public double getMaxYaw() { return 195.0; }

    public double getMinTiltA() { return -5.0; }

    public double getMaxTiltA() { return 5.0; }

    public double getMinTiltB() { return -5.0; }

    public double getMaxTiltB() { return 5.0; }

    public double getMinOffset() { return -2.0; }

    public double getMaxOffset() { return 3.0; }

    /**
     * Shifting right by one halves the step count, so 1440 >> 1 gives 720.
     */
    public int getHalfSteps() { return fullTurnSteps >> 1; }

    /**
     * Integer math runs left to right: 1440 * 10 = 14400, then / 4 = 3600, so multiplying first
     * avoids truncating before the division.
     */
    public int getArcSeconds() { return fullTurnSteps * 10 / 4; }

    // ==== 当前值 ====
    public double getActiveScale() { return activeScale; }

    public double getActiveYaw() { return activeYaw; }

    public double getActivePitch() { return activePitch; }

    public double getActiveMinPitch() { return activeMinPitch; }

    public double getActiveMaxScale() { return activeMaxScale; }

    public double getActiveMinRoll() { return activeMinRoll; }

    public double getActiveMaxRoll() { return activeMaxRoll; }

    public double getActiveZero() { return activeZero; }

    public double getActiveHalf() { return activeHalf; }

    public double getActiveLensRatio() { return activeLensRatio; }

    public int getActiveSteps() { return activeSteps; }

    /**
     * Stores v without clamping or checking it. Because the field is static, every instance sees
     * the new ratio through getActiveLensRatio, while getDefaultLensRatio keeps returning 1.615.
     */
    public void setActiveLensRatio(double v) {
        activeLensRatio = v;
    }
}
