/*
 * Implements ViewState with position, yaw, pitch, start angle and roll in fields, while field of
 * view, scale X, scale Y and offset map onto the linear, quadratic, cubic and scale values of a
 * Coefficients model. The layout constructor runs reset before building the model from a
 * RenderConfig. clone copies the model but shares the position object.
 */
package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;

public class ViewStateImpl implements ViewState {
    private Vec2 position = new Vec2();
    private double yaw;
    private double pitch;
    private double startAngle;
    private double roll;
    private Coefficients model = null;

    public ViewStateImpl(Coefficients model) {
        this.model = model;
    }

    public ViewStateImpl(int layout, int seqCount, RenderConfig panos) {
        reset(layout, seqCount);
        model = new Coefficients(panos);
    }

    /**
     * With flag zero, this zeroes pitch and roll, leaves yaw alone and picks the start angle.
     * Layout 0 gives −π/2. Layout 2 gives −π/2 − (seqCount−1)·2π/layout. Otherwise a seqCount
     * below 200 gives −(seqCount−1)·2π/layout, so layout 4 with seqCount 3 gives −π. For larger
     * counts, layout 6 gives −π/6 and anything else 0.
     */
    public void reset(int layout, int seqCount) {
        int flag = Vec2.flag;
        pitch = 0;
        roll = 0;
        int value = layout;
        if (flag == 0) {
            if (value == 0) {
                startAngle = -Math.PI / 2;
                if (flag == 0)
                    return;
            }
            value = layout;
        }
        int bound = 2;
        if (flag == 0) {
            if (value == bound) {
                // For example, seqCount 3 gives −π/2 − 2π.
                startAngle = -Math.PI / 2 - (seqCount - 1) * 2 * Math.PI / layout;
                if (flag == 0)
                    return;
            }
            value = seqCount;
            bound = 200;
        }
        if (flag == 0) {
            if (value < bound) {
                startAngle = -(seqCount - 1) * 2 * Math.PI / layout;
                if (flag == 0)
                    return;
            }
            value = layout;
            bound = 6;
        }
        // With flag zero this is reached only when seqCount is at least 200.
        if (value == bound) {
            startAngle = -Math.PI / 6;
            if (flag == 0)
                return;
        }
        startAngle = 0;
    }

    public Vec2 getPosition() {
        return position;
    }

    public double getYaw() {
        return yaw;
    }

    public Coefficients getModel() {
        return model;
    }

    public double getPitch() {
        return pitch;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public double getRoll() {
        return roll;
    }

    public double getFov() {
        return model.getLinear();
    }

    public double getScaleX() {
        return model.getQuadratic();
    }

    public double getScaleY() {
        return model.getCubic();
    }

    public double getOffset() {
        return model.getScale();
    }

    public void setPosition(Vec2 v) {
        this.position = v;
    }

    public void setYaw(double y) {
        this.yaw = y;
    }

    public void setPitch(double p) {
        this.pitch = p;
    }

    public void setStartAngle(double a) {
        this.startAngle = a;
    }

    public void setRoll(double r) {
        this.roll = r;
    }

    public void setFov(double f) {
        model.setLinear(f);
    }

    public void setScaleX(double s) {
        model.setQuadratic(s);
    }

    public void setScaleY(double s) {
        model.setCubic(s);
    }

    public void setOffset(double o) {
        model.setScale(o);
    }

    @Override
    public Object clone() {
        // The model is cloned so that field-of-view, scale and offset changes on the copy leave
        // this state alone.
        Coefficients copymodel = (Coefficients) model.clone();
        ViewStateImpl copy = new ViewStateImpl(copymodel);
        copy.setStartAngle(startAngle);
        copy.setPitch(pitch);
        copy.setRoll(roll);
        // The same Vec2 object is shared, so moving it changes both states.
        copy.setPosition(position);
        copy.setYaw(yaw);
        return copy;
    }
}
