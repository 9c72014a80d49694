/*
 * Mutable camera state: position, yaw, pitch, start angle, roll, field of view, X and Y scale and
 * offset, each with a getter and setter.
 */
package com.ixnelix.projection;

public interface ViewState {
    Vec2 getPosition();

    double getYaw();

    double getPitch();

    double getStartAngle();

    double getRoll();

    double getFov();

    double getScaleX();

    double getScaleY();

    double getOffset();

    void setPosition(Vec2 v);

    void setYaw(double y);

    void setPitch(double p);

    void setStartAngle(double a);

    void setRoll(double r);

    void setFov(double f);

    void setScaleX(double s);

    void setScaleY(double s);

    void setOffset(double o);

    /**
     * Declared here so holders of a ViewState can copy one without casting.
     */
    Object clone();
}
