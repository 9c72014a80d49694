/*
 * Maps a pixel in one fisheye view of a multi-lens rig to the matching pixel in another view by
 * going through the unit sphere. projectPoint loads lens coefficients, the rotation about the rig
 * axis and the pair's view angles into fields, and then calls traceArc, which reads them. Because
 * every call overwrites these fields, traceArc and getViewAngles always see the values from the
 * latest call. Passing only inPoint maps from the input view to the output view. Passing only
 * outPoint maps the other way. Any result that falls outside the target view comes back as (0,0).
 */
package com.ixnelix.matching;

import com.ixnelix.projection.Coefficients;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.Vec2;
import com.ixnelix.rotation.EquationSolver;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.color.transform.SphereProjection;

/**
 * Maps a point from one view of a panorama to another view by way of the sphere.
 */
public class SphericalProjector {

    /**
     * Pair of tilt angles from getViewAngles. X is applied before the rig rotation and Y, negated,
     * after it. The reverse mapping swaps the two in place.
     */
    private Vec2 viewAngles;
    private RenderConfig settings;
    /**
     * Rotation about the rig axis between neighbouring lenses, in radians. Only projectPoint sets
     * it.
     */
    private double rotationAngle = 0;
    /**
     * Scale that turns a normalized radius into the argument of the lens polynomial. coeffB,
     * coeffC and coeffD are its linear, quadratic and cubic terms.
     */
    private double coeffA;
    private double coeffB;
    private double coeffC;
    private double coeffD;

    public Vec2 projectPoint(Vec2 inPoint, Vec2 outPoint, RenderOptions inOpt, RenderOptions outOpt, RenderConfig cs) {
        // This must come before getViewAngles, which reads settings.
        this.settings = cs;
        Coefficients cof = new Coefficients(cs);
        this.coeffB = cof.getLinear();
        this.coeffC = cof.getQuadratic();
        this.coeffD = cof.getCubic();
        this.coeffA = cof.getScale();
        this.viewAngles = getViewAngles(inOpt.getQuality(), outOpt.getQuality());
        // With n lenses, each step is -2π/n; for example, 6 lenses give -π/3. If either view has
        // quality 200 or 201, the step is -π/2 instead.
        if (settings.getCount() > 0) {
            this.rotationAngle = -2 * Math.PI / settings.getCount();
            if (inOpt.getQuality() == 200 || inOpt.getQuality() == 201 || outOpt.getQuality() == 200 || outOpt.getQuality() == 201) {
                rotationAngle = -Math.PI / 2;
            }
        } else {
            rotationAngle = 0;
            // Here the count is at most 0. A count of 0 falls back to startMode, and a start mode
            // of 1 falls back to endMode. The result is -π only when both modes are 1. A negative
            // count keeps the rotation at 0.
            int cutCnt = settings.getCount();
            if (cutCnt == 0) {
                cutCnt = settings.getStartMode();
            }
            if (cutCnt == 1) {
                cutCnt = settings.getEndMode();
            }
            if (cutCnt == 1) {
                rotationAngle = -Math.PI;
            }
        }

        RenderOptions inputOpt = inOpt;
        RenderOptions outputOpt = outOpt;
        ViewState inputVs = inputOpt.getViewState();
        double inputMaxLon = inputVs.getYaw();
        Vec2 inputCenter = inputVs.getPosition();
        int inputWidth = inputOpt.getWidth();
        int inputHeight = inputOpt.getHeight();
        ViewState outputVs = outputOpt.getViewState();
        double outputMaxLon = outputVs.getYaw();
        Vec2 outputCenter = outputVs.getPosition();
        int outputWidth = outputOpt.getWidth();
        int outputHeight = outputOpt.getHeight();
        Vec2 outPoint2 = new Vec2(0, 0);

        // Reverse mapping. The view parameters are swapped, the rotation is negated and the two
        // view angles are exchanged. The composed rotation RotY(-Y)·R(rot)·RotY(X) then becomes
        // RotY(-X)·R(-rot)·RotY(Y), which is its exact inverse. The point therefore lands in the
        // input view's frame and is bounded by the input view's size.
        if (inPoint == null && outPoint != null) {
            Vec2 center1 = inputCenter;
            inputCenter = outputCenter;
            outputCenter = center1;
            double maxLon1 = inputMaxLon;
            inputMaxLon = outputMaxLon;
            outputMaxLon = maxLon1;
            int w1 = inputWidth;
            inputWidth = outputWidth;
            outputWidth = w1;
            int h1 = inputHeight;
            inputHeight = outputHeight;
            outputHeight = h1;
            inPoint = outPoint;
            this.rotationAngle = -rotationAngle;
            double vaX = viewAngles.getX();
            this.viewAngles.setX(viewAngles.getY());
            this.viewAngles.setY(vaX);
            return traceArc(inPoint, inputCenter, inputMaxLon, outputCenter, outputMaxLon, outputWidth, outputHeight);
        }

        // If both points are set, or both are null, neither branch runs and the result stays
        // (0,0).
        if (inPoint != null && outPoint == null) {
            outPoint2 = traceArc(inPoint, inputCenter, inputMaxLon, outputCenter, outputMaxLon, outputWidth, outputHeight);
        }
        // both points null or both set: return (0,0) (outPoint2 already init)
        return outPoint2;
    }

    private double dist(Vec2 p1, Vec2 p2) {
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** Projects a point of the input view onto the output view; (0,0) when it falls outside. */
    private Vec2 traceArc(Vec2 pointIn, Vec2 centerIn, double maxLonIn, Vec2 centerOut, double maxLonOut, int outWidth, int outHeight) {
        // The view's yaw value serves as the radius of its image circle. Points farther than that
        // from the center are rejected.
        double dx = pointIn.getX() - centerIn.getX();
        double dy = pointIn.getY() - centerIn.getY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > maxLonIn) {
            return new Vec2(0, 0);
        }
        double t = Math.atan2(dy, dx);
        // radial distance to polar angle through the lens polynomial
        double r = coeffA * dist / 2.0 / maxLonIn;
        double polar = (coeffB + (coeffC + coeffD * r) * r) * r;

        // Builds a unit vector with the lens axis along -Y and the azimuth t in the X–Z plane.
        Matrix vector = new Matrix(3, 1);
        vector.set(0, Math.sin(polar) * Math.cos(t));
        vector.set(1, -Math.cos(polar));
        vector.set(2, Math.sin(polar) * Math.sin(t));
        // Tilts by the first view angle, turns about the rig axis, then tilts back by the second
        // view angle. This moves the direction into the output lens's frame.
        Matrix m1 = SphereProjection.rotationY(this.viewAngles.getX()).multiply(vector);
        Matrix m2 = Coordinates.rotationXYZ(0.0, 0.0, rotationAngle).multiply(m1);
        Matrix vector2 = SphereProjection.rotationY(-this.viewAngles.getY()).multiply(m2);

        double angel = Math.acos(-vector2.get(1));
        double val = Math.atan2(vector2.get(2), vector2.get(0));
        double res = EquationSolver.solveCubicRoot(angel, coeffB, coeffC, coeffD) * 2.0 * maxLonOut / coeffA;
        if (res > maxLonOut) {
            return new Vec2(0, 0);
        }
        dx = res * Math.cos(val) + centerOut.getX();
        dy = res * Math.sin(val) + centerOut.getY();
        // Pixel bounds check. A coordinate equal to the width or height is accepted.
        if (dx < 0 || dy < 0 || dx > outWidth || dy > outHeight) {
            return new Vec2(0, 0);
        }
        return new Vec2(dx, dy);
    }

    /** Rotation angles between the two views; (0,0) for pairs without a fixed relation. */
    private Vec2 getViewAngles(int inQu, int outQu) {
        // Stays (0,0) for any pair not matched below, so the point is only rotated about the rig
        // axis.
        Vec2 angles = new Vec2(0, 0);
        // Six-lens rig. Qualities 1–6 are side lenses, spaced 60 apart in the first angle; 200 and
        // 201 are the two caps. The input quality is tested before the output quality, so a
        // 200→201 pair matches no case and returns (0,0). Example: input 200, output 3 gives (90,
        // 270).
        if (settings.getCount() == 6) {
            if (inQu == 200) {
                switch (outQu) {
                    case 1: angles = new Vec2(330, 270); break;
                    case 2: angles = new Vec2(30, 270); break;
                    case 3: angles = new Vec2(90, 270); break;
                    case 4: angles = new Vec2(150, 270); break;
                    case 5: angles = new Vec2(210, 270); break;
                    case 6: angles = new Vec2(270, 270); break;
                }
                return angles;
            }
            if (inQu == 201) {
                switch (outQu) {
                    case 1: angles = new Vec2(30, 90); break;
                    case 2: angles = new Vec2(330, 90); break;
                    case 3: angles = new Vec2(270, 90); break;
                    case 4: angles = new Vec2(210, 90); break;
                    case 5: angles = new Vec2(150, 90); break;
                    case 6: angles = new Vec2(90, 90); break;
                }
                return angles;
            }
            if (outQu == 200) {
                switch (inQu) {
                    case 1: angles = new Vec2(90, 150); break;
                    case 2: angles = new Vec2(90, 210); break;
                    case 3: angles = new Vec2(90, 270); break;
                    case 4: angles = new Vec2(90, 330); break;
                    case 5: angles = new Vec2(90, 30); break;
                    case 6: angles = new Vec2(90, 90); break;
                }
                return angles;
            }
            if (outQu == 201) {
                switch (inQu) {
                    case 1: angles = new Vec2(270, 210); break;
                    case 2: angles = new Vec2(270, 150); break;
                    case 3: angles = new Vec2(270, 90); break;
                    case 4: angles = new Vec2(270, 30); break;
                    case 5: angles = new Vec2(270, 330); break;
                    case 6: angles = new Vec2(270, 270); break;
                }
            }
            return angles;
        }

        // Four-lens rig, with the same layout as above but a spacing of 90.
        if (settings.getCount() == 4) {
            if (inQu == 200) {
                switch (outQu) {
                    case 1: angles = new Vec2(0, 270); break;
                    case 2: angles = new Vec2(90, 270); break;
                    case 3: angles = new Vec2(180, 270); break;
                    case 4: angles = new Vec2(270, 270); break;
                }
            } else if (inQu == 201) {
                switch (outQu) {
                    case 1: angles = new Vec2(0, 90); break;
                    case 2: angles = new Vec2(270, 90); break;
                    case 3: angles = new Vec2(180, 90); break;
                    case 4: angles = new Vec2(90, 90); break;
                }
            } else if (outQu == 200) {
                switch (inQu) {
                    case 1: angles = new Vec2(90, 180); break;
                    case 2: angles = new Vec2(90, 270); break;
                    case 3: angles = new Vec2(90, 0); break;
                    case 4: angles = new Vec2(90, 90); break;
                }
            } else if (outQu == 201) {
                switch (inQu) {
                    case 1: angles = new Vec2(270, 180); break;
                    case 2: angles = new Vec2(270, 90); break;
                    case 3: angles = new Vec2(270, 0); break;
                    case 4: angles = new Vec2(270, 270); break;
                }
            }
            return angles;
        }

        if (settings.getCount() == 0 && settings.getType() == 10) {
            if (inQu == 200 && outQu == 201 || outQu == 200 && inQu == 201) {
                angles = new Vec2(270, 270);
            }
            if (inQu == 201 && outQu == 200) {
                angles = new Vec2(90, 90);
            }
        }
        return angles;
    }
}
