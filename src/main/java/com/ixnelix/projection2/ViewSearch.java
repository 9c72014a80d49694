/*
 * Finds the four camera angles that best align two panorama images by sampling a ring of points,
 * projecting them into both images and scoring a weighted colour difference. The constructor runs
 * the whole search: a coarse grid pass in prepareGrid, then two refineSearch passes that double
 * and quadruple the sample count and hand nudgeView, evaluateCost, saveState and restoreState to
 * Looper.optimize. All stages share the angle fields, coordTable, the offset arrays and the image
 * origins and sizes set in prepareGrid, which diff reads. Each stage returns early when
 * RenderEngine.pending is set, and only a finished search builds the Camera that getRenderer
 * returns.
 */
package com.ixnelix.projection2;

import com.ixnelix.board.Camera;
import com.ixnelix.board.Orientation;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.core.geometry.optimize.Looper;
import com.ixnelix.core.geometry.optimize.Optimizable;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class ViewSearch implements Optimizable {
    /**
     * angleScale makes sin(angleScale * θ) equal 1/zoomRate when θ = π/2, so rho there is exactly
     * π/2; numerically asin(0.6192) ≈ 0.668 rad, divided by 1.5708 gives about 0.425.
     */
    private static final double zoomRate = 1.615, angleScale = Math.asin(1.0 / zoomRate)/(0.5*Math.PI);
    private PanoSource panoSource1;
    private PanoSource panoSource2;
    ViewParams temp = null;
    private double radius;
    /**
     * Current candidate angles; the grid pass overwrites them with its best cell and the refine
     * passes start from and mutate them.
     */
    double yaw, pitch, roll, azim;//setting of camera.
    double heading;
    /**
     * One row per sample index, holding the two angles returned for each rotated unit vector; its
     * size must match numt.
     */
    Matrix coordTable;
    int numt;
    double dR;

    double yawMin;
    double pitchMin;
    double rollMin;
    double azimMin;
    double yawMax;
    double pitchMax;
    double rollMax;
    double azimMax;

    /**
     * The tud arrays hold unscaled offsets and the ud arrays the same offsets times the scale; the
     * 2 suffix marks the second image, whose angles are mirrored.
     */
    double[] tudxF, tudyF, tudxF2, tudyF2, udxF, udyF, udxF2, udyF2;
    /**
     * Image origins added to every offset in diff, so the offsets are relative to each origin.
     */
    double xDisp1, yDisp1, xDisp2, yDisp2;
    int wdF2, wdF, htF2, htF;

    /**
     * Holds the last refine stage's cost truncated to int.
     */
    int bestCount;

    /**
     * The full search runs synchronously here, so construction can be slow and report progress
     * through RenderEngine.listener.
     */
    public ViewSearch(PanoSource p1, PanoSource p2, double r) {
        panoSource1 = p1;
        panoSource2 = p2;
        radius = r;
        init();
    }

    /**
     * Calculate differences between images.
     */
    double diff(PanoSource p1, PanoSource p2, double[] ptx1, double[] pty1, double[] ptx2, double[] pty2) {
        // Offsets are rounded by adding 0.5 and casting. A point counts only if it lands inside
        // both images, and the result is the mean over those points.
        int np = ptx1.length;
        int used = 0;
        double difT = 0;

        for (int i = 0; i < np; i++)  {
            int x1 = (int)(0.5+ptx1[i]+xDisp1);
            int y1 = (int)(0.5+pty1[i]+yDisp1);
            // points outside either image are skipped
            if (x1 < 0 || x1 >= wdF || y1 < 0 || y1 >= htF)
                continue;
            int rgb1 = p1.getImage().getRGB(x1, y1);

            int x2 = (int)(0.5+ptx2[i]+xDisp2);
            int y2 = (int)(0.5+pty2[i]+yDisp2);
            if (x2 < 0 || x2 >= wdF2 || y2 < 0 || y2 >= htF2)
                continue;
            int rgb2 = p2.getImage().getRGB(x2, y2);

            int a1 = (rgb1 & 0x00ff0000) >> 16;//red value is represented by an integer
            int a2 = (rgb2 & 0x00ff0000) >> 16;

            int b1 = (rgb1 & 0x0000ff00) >> 8;//green value is represented by an integer
            int b2 = (rgb2 & 0x0000ff00) >> 8;

            int c1 = (rgb1 & 0x000000ff); //blue value is represented by an integer
            int c2 = (rgb2 & 0x000000ff);

            // Channel differences are weighted and summed with their signs before abs, so they can
            // cancel: red +10 with green −3 gives |222.015 − 211.9965| = 10.0185.
            difT += Math.abs((a1 - a2) * 22.2015 + (b1 - b2) * 70.6655
                    + (c1 - c2) * 7.133);
            used++;
        }

        return difT / used;
    }

    public void init() {
        prepareGrid();//initial sampling.
        if (RenderEngine.pending) {
            return;
        }
        // Each refine stage starts from the angles left by the previous stage.
        refineSearch(2);//halve the current sampling.

        if (RenderEngine.pending) {
            return;
        }

        refineSearch(4);
        if (RenderEngine.pending) {
            return;
        }

        // refineSearch leaves heading = π/2 + roll, so this makes the final heading π/2 − roll.
        heading = Math.PI - heading;
        // Unless every stage finishes, temp stays null.
        temp = new Camera(new Orientation());
        temp.setYaw(heading);
        temp.setRoll(azim);
        temp.setPitch(pitch);
        temp.setFocus(yaw);
    }

    /**
     * Coarse search over all parameter combinations, keeping the one with the lowest image difference.
     */
    public void prepareGrid() {
        int UY, UP, UR, UA;
        int nuy, nup, nur, nua;

        // Coarse pass that tries every grid cell. The angular step is one full turn divided by the
        // step count, so 360 steps give one degree and a 40-degree range gives 40 cells. A range
        // too small for a whole step still gets one cell.
        ProjectionDefaults p = new ProjectionDefaults();
        this.numt = p.getActiveSteps();
        dR = 2 * Math.PI / numt;

        nuy = ((int) ((p.getActiveHalf() - p.getActiveZero()) * Math.PI / 180 / dR));
        nup = ((int) ((p.getActiveMaxRoll() - p.getActiveMinRoll()) * Math.PI / 180 / dR));
        nur = ((int) ((p.getActiveMaxScale() - p.getActiveMinPitch()) * Math.PI / 180 / dR));
        nua = ((int) ((p.getActivePitch() - p.getActiveYaw()) * Math.PI / 180 / dR));

        if (nuy == 0)
            nuy = 1;
        if (nup == 0)
            nup = 1;
        if (nur == 0)
            nur = 1;
        if (nua == 0)
            nua = 1;

        yawMin = p.getActiveZero()*Math.PI / 180;
        pitchMin = p.getActiveMinRoll()*Math.PI / 180;
        rollMin = p.getActiveMinPitch()*Math.PI / 180;
        azimMin = p.getActiveYaw()*Math.PI / 180;
        coordTable = new Matrix(numt, 2);

        tudxF = new double[numt];
        tudyF = new double[numt];
        tudxF2 = new double[numt];
        tudyF2 = new double[numt];
        udxF = new double[numt];
        udyF = new double[numt];
        udxF2 = new double[numt];
        udyF2 = new double[numt];

        double bf = 1e8;

        // These origins and image sizes are set only here, and the refine passes reuse them.
        xDisp1 = panoSource1.getViewParams().getOrigin().getX();
        yDisp1 = panoSource1.getViewParams().getOrigin().getY();
        xDisp2 = panoSource2.getViewParams().getOrigin().getX();
        yDisp2 = panoSource2.getViewParams().getOrigin().getY();

        wdF2 = panoSource2.getImage().getWidth();
        wdF = panoSource1.getImage().getWidth();
        htF2 = panoSource2.getImage().getHeight();
        htF = panoSource1.getImage().getHeight();

        for (UY = 0; UY < nuy; UY++) {
            double tilt = yawMin + UY * dR;
            tilt -= Math.PI / 2;
            double syut = Math.sin(tilt);
            double cnutas = Math.cos(tilt);
            for (UP = 0; UP < nup ; UP++) {
                double rollAngle = pitchMin + UP * dR;
                if (RenderEngine.pending)
                    return;
                // Maps grid progress onto 0–70: with nuy=4, nup=5, UY=2, UP=3 it gives 70*13/20 =
                // 45 under integer division.
                int unow = 70 * (UP + UY * nup) / (nup * nuy);
                RenderEngine.listener.onStatus(unow, scramble(""), 1);

                // The coordinates depend only on tilt and roll, so they are built once here and
                // reused for every azimuth and scale below. The second half of the samples uses
                // mirrored angles, 2π − t·dR and π − roll; with numt=8, t=4 gives π and t=7 gives
                // π/4.
                for (int t = 0; t < numt; t++) {
                    double[] xcrd;
                    if (t >= numt / 2) {
                        xcrd = Coordinates.unitVectorFromAngles(2 * Math.PI - t * dR, Math.PI - rollAngle);
                    } else {
                        xcrd = Coordinates.unitVectorFromAngles(t * dR, -rollAngle);
                    }

                    // Rotates the vector's y and z components by tilt about the x axis.
                    double y = xcrd[2] * syut + xcrd[1] * cnutas;
                    double z = xcrd[2] * cnutas - xcrd[1] * syut;
                    xcrd[1] = y;
                    xcrd[2] = z;
                    coordTable.setRow(t, Coordinates.cartesianToSphericalAnglesNormalized(xcrd[0],
                            xcrd[1], xcrd[2]));//the points are first stored as spherical coords.
                }

                for (UR = 0; UR < nur; UR++) {
                    double azimAngle = rollMin + UR * dR;
                    for (int t = 0; t < numt; t++) {
                        // π − angle mirrors the sample horizontally for the second image before
                        // the azimuth is added; at azimuth 0 this negates x and keeps y.
                        double rho = zoomRate * Math.sin(angleScale * coordTable.get(t, 0)) * Math.PI / 2.0;
                        tudxF[t] = rho * Math.cos(coordTable.get(t, 1) + azimAngle);
                        tudyF[t] = rho * Math.sin(coordTable.get(t, 1) + azimAngle);
                        tudxF2[t] = rho * Math.cos(Math.PI - coordTable.get(t, 1) + azimAngle);
                        tudyF2[t] = rho * Math.sin(Math.PI - coordTable.get(t, 1) + azimAngle);
                    }

                    for (UA = 0; UA < nua; UA++) {
                        double yawAngle = azimMin + UA * dR;
                        // Cells skipped below always have yawAngle ≥ π − 0.0001, so this division
                        // never sees zero in a scored cell. With |rollAngle| = 0.1 the cell needs
                        // yawAngle ≥ π + 0.2 − 0.0001.
                        double scale = radius * 2.0 / yawAngle;
                        if (yawAngle - Math.PI + 0.0001 < Math.abs(rollAngle) * 2.0)
                            continue;
                        // tilt + π/2 is the value stored as pitch, matching the pitch test in
                        // evaluateCost.
                        if (yawAngle - Math.PI + 0.0001 < Math.abs(tilt + Math.PI / 2) * 2.0)
                            continue;
                        for (int t = 0; t < numt; t++) {
                            udxF[t] = tudxF[t] * scale;
                            udyF[t] = tudyF[t] * scale;
                            udxF2[t] = tudxF2[t] * scale;
                            udyF2[t] = tudyF2[t] * scale;
                        }
                        double cost = diff(panoSource1, panoSource2, udxF, udyF, udxF2, udyF2);
                        if (bf > cost) {
                            bf = cost;
                            azim = azimAngle;
                            roll = rollAngle;
                            pitch = tilt + Math.PI / 2;
                            yaw = yawAngle;
                        }
                    }
                }
            }
        }

        // Heading is derived only from the winning roll.
        heading = Math.PI / 2 + roll;
        RenderEngine.listener.onStatus(70, scramble(""), 1);//reporting progress.
    }

    public void refineSearch(int UY) {
        boolean teststate = ProjectionDefaults.traceEnabled;
        ProjectionDefaults p = new ProjectionDefaults();
        // UY multiplies the sample count, 2 or 4 in init, which shrinks dR and therefore the nudge
        // step.
        this.numt = p.getActiveSteps()*UY;
        dR = 2 * Math.PI / numt;

        yawMin = p.getActiveZero()*Math.PI / 180;
        pitchMin = p.getActiveMinRoll()*Math.PI / 180;
        rollMin = p.getActiveMinPitch()*Math.PI / 180;
        azimMin = p.getActiveYaw()*Math.PI / 180;

        // The upper bounds are set only here, and nudgeView needs them.
        yawMax = p.getActiveHalf() * Math.PI / 180;
        pitchMax = p.getActiveMaxRoll() * Math.PI / 180;
        rollMax = p.getActiveMaxScale() * Math.PI / 180;
        azimMax = p.getActivePitch() * Math.PI / 180;


        // The tables are reallocated because numt changed; evaluateCost writes into them by index.
        coordTable = new Matrix(numt, 2);
        tudxF = new double[numt];
        tudyF = new double[numt];
        tudxF2 = new double[numt];
        tudyF2 = new double[numt];
        udxF = new double[numt];
        udyF = new double[numt];
        udxF2 = new double[numt];
        udyF2 = new double[numt];

        Looper.optimize(this, 20, 1000);

        if (RenderEngine.pending) {
            return;
        }
        // evaluateCost runs again on the angles left in the fields after optimising, which also
        // refills the tables for those angles.
        bestCount = (int) evaluateCost();
        heading = Math.PI / 2 + roll;

        // Progress reaches 80 after the ×2 stage and 90 after any other multiplier.
        int p1 = UY == 2 ? 80 : 90;
        RenderEngine.listener.onStatus(p1, scramble(""), 1);

        // With Box2.strictChecks set, the trace flag becomes the opposite of its value on entry.
        if (Box2.strictChecks) ProjectionDefaults.traceEnabled = !teststate;
    }

    public int getBestCount() {
        return bestCount;
    }

    /**
     * Randomly steps one camera parameter by dR, staying within its range.
     */
    public void nudgeView() {
        // Picks one of eight moves. Each adds or subtracts dR from one angle only when the result
        // passes the bound it tests, and leaves it unchanged otherwise.
        int k = (int)(Math.random()*80000)%8;

        switch(k) {
            case 0:
                if (yaw + dR <= azimMax) yaw += dR;
                break;
            case 1:
                if (yaw - dR >= azimMin) yaw -= dR;
                break;
            case 2:
                if (pitch + dR <= yawMax) pitch += dR;
                break;
            case 3:
                if (pitch - dR >= yawMin) pitch -= dR;
                break;
            case 4:
                if (roll + dR <= pitchMax) roll += dR;
                break;
            case 5:
                if (roll - dR >= pitchMin) roll -= dR;
                break;
            case 6:
                if (azim + dR <= rollMax) azim += dR;
                break;
            case 7:
                if (azim - dR >= rollMin) azim -= dR;
                break;
        }
    }

    /**
     * Rebuilds the sample tables for the current angles, the same way as one grid cell. Angles
     * that fail the yaw test score a fixed 1e6, which Looper sees as very poor.
     */
    public double evaluateCost() {
        double x, y;
        double syut, cnut;

        if (yaw - Math.PI + 0.0001 < 2 * Math.abs(roll)) {
            return 1.0e6;
        }
        else if (yaw - Math.PI + 0.0001 < 2 * Math.abs(pitch))
            return 1.0e6;
        syut = Math.sin(pitch-Math.PI/2);
        cnut = Math.cos(pitch-Math.PI/2);

        for (int uxdir = 0; uxdir < numt; uxdir++) {
            double[] xcrd;
            if (uxdir >= numt / 2) {
                xcrd = Coordinates.unitVectorFromAngles(2 * Math.PI - uxdir * dR, Math.PI - roll);
            } else {
                xcrd = Coordinates.unitVectorFromAngles(uxdir * dR, -roll);
            }

            x = xcrd[2] * syut + xcrd[1] * cnut;
            y = xcrd[2] * cnut - xcrd[1] * syut;
            xcrd[1] = x;
            xcrd[2] = y;
            coordTable.setRow(uxdir, Coordinates.cartesianToSphericalAnglesNormalized(xcrd[0], xcrd[1], xcrd[2]));
        }

        for (int uxdir = 0; uxdir < numt; uxdir++) {
            double rho = zoomRate * Math.sin(angleScale * coordTable.get(uxdir, 0)) * Math.PI / 2.0;
            tudxF[uxdir] = rho * Math.cos(coordTable.get(uxdir, 1) + azim);
            tudyF[uxdir] = rho * Math.sin(coordTable.get(uxdir, 1) + azim);
            tudxF2[uxdir] = rho * Math.cos(Math.PI - coordTable.get(uxdir, 1) + azim);
            tudyF2[uxdir] = rho * Math.sin(Math.PI - coordTable.get(uxdir, 1) + azim);
        }

        // Scale is inversely proportional to yaw; doubling yaw halves every offset.
        double scale = radius * 2.0 / yaw;
        for (int uxdir = 0; uxdir < numt; uxdir++) {
            udxF[uxdir] = tudxF[uxdir] * scale;
            udyF[uxdir] = tudyF[uxdir] * scale;
            udxF2[uxdir] = tudxF2[uxdir] * scale;
            udyF2[uxdir] = tudyF2[uxdir] * scale;
        }

        return diff(panoSource1, panoSource2, udxF, udyF, udxF2, udyF2);
    }

    public Object saveState() {
        // Packs the angles as left=yaw, top=pitch, right=roll, bottom=azim; restoreState reads
        // them back in the same order.
        return new Rect(yaw, pitch, roll, azim);
    }

    public void restoreState(Object obj) {
        // Anything other than a Rect leaves the angles unchanged.
        if(!(obj instanceof Rect)) {
            return;
        }
        Rect r = (Rect) obj;
        yaw = r.left;
        pitch= r.top;
        roll = r.right;
        azim = r.bottom;
    }

    public ViewParams getRenderer() {
        return temp;
    }

    /**
     * XORs each character with one of five fixed keys chosen by position mod 5, so applying it
     * twice returns the input.
     */
    private static String scramble(String s) {
        char[] x1 = s.toCharArray();  // 字符串到数组转化
        int len = x1.length;
        int i5 = 0;
        while (i5 < len) {
            int key;
            switch (i5 % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 26;
                    break;
            }
            x1[i5] = (char) (x1[i5] ^ key);  //异或
            i5++;
        }
        return String.valueOf(x1);  // 数组到字符串的转化，不能直接通过toString()完成
    }
}
