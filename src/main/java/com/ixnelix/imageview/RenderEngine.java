/*
 * Defines the contract for a panorama renderer that takes its image either as an Image or as an
 * int pixel array, along with a PanoramaConfig and a Component. Callers size, start and stop it,
 * and steer the view with yaw, pitch and field-of-view setters, each paired with minimum and
 * maximum setters.
 */
package com.ixnelix.imageview;

import com.ixnelix.viewer.PanoramaConfig;

import java.awt.Component;
import java.awt.Image;

public abstract class RenderEngine {
    public static final double PI = 3.141592653589793D;
    public static final double TWO_PI = 6.283185307179586D;
    public static final double HALF_PI = 1.5707963267948966D;
    /**
     * Equals PI / 180, so 90 times this gives HALF_PI.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295D;
    /**
     * A quarter of a degree: 0.25 * DEG_TO_RAD.
     */
    public static final double SMALL_ANGLE = 0.004363323129985824D;
    /**
     * Public, static and non-final, so a change here applies to every engine at once.
     */
    public static int maxCacheSize = 100000;
    public static int loadCount = 0;

    public abstract void setSource(PanoramaConfig config, Image image, Component component);

    /**
     * Alternative to setSource that takes pixels as an int array instead of an Image.
     */
    public abstract void setPixels(PanoramaConfig config, int[] pixels, Component component);

    public abstract void setSize(int width, int height);

    public abstract void start();

    public abstract void stop();

    public abstract void setMaxYaw(double value);

    public abstract void setMinYaw(double value);

    public abstract void setYaw(double value);

    public abstract double getYaw();

    public abstract void setMaxFov(double value);

    public abstract void setMinFov(double value);

    public abstract void setFov(double value);

    public abstract double getFov();

    public abstract void setMaxPitch(double value);

    public abstract void setMinPitch(double value);

    public abstract void setPitch(double value);

    public abstract double getPitch();

    public abstract double getSensitivity();

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void reset();

    public abstract Image getImage();

    public abstract int getOption(int option);

    public abstract void setOption(int option);
}
