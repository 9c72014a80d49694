package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;

/**
 * Lens polynomial of a view: a point at radius r (r = 1 on the rim of the image circle when
 * scale is 2) lies at the angle linear * r + quadratic * r^2 + cubic * r^3 from the lens axis.
 */
public class Coefficients implements Cloneable {
    private double scale;
    private double linear;
    private double quadratic;
    private double cubic;

    /*
     * every layout starts from a 180 degree equisolid fisheye, angle = 2 asin(r / sqrt 2), taken
     * to the third power of r and meeting the rim (90 degrees) at r = 1
     */
    public Coefficients(RenderConfig config) {
        scale = 2.0;
        linear = Math.sqrt(2.0);
        cubic = Math.PI / 2 - linear;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public double getScale() {
        return scale;
    }

    public double getLinear() {
        return linear;
    }

    public double getQuadratic() {
        return quadratic;
    }

    public double getCubic() {
        return cubic;
    }

    public void setScale(double s) {
        scale = s;
    }

    public void setLinear(double l) {
        linear = l;
    }

    public void setQuadratic(double q) {
        quadratic = q;
    }

    public void setCubic(double c) {
        cubic = c;
    }
}
