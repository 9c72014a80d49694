/*
 * Finds a real root of a cubic equation inside an open interval starting at zero. It uses the
 * trigonometric form when the cubic has three real roots and the cube-root form when it has one.
 * Equations of lower degree are only classified, by a count of their roots. Each solver has an
 * evaluator for the same polynomial without its constant term, so evaluating at a returned root
 * gives back about n.
 */
package com.ixnelix.rotation;

public class EquationSolver
{
    public static int flag = 0;

    /**
     * Looks for a root of n4*x^3 + n3*x^2 + n2*x - n = 0 in (0, 1.57) and returns 5.0 when there is none.
     * For input of lower degree only a status value is returned.
     */
    public static double solveCubicRoot(final double n, final double n2, final double n3, final double n4) {
        double a2 = n3;
        double a1 = n2;
        double a0 = -n;
        double root1 = 0.0;
        double root2 = 0.0;
        double root3 = 0.0;
        // With n4 = 0 the result is a status rather than a root: -1 for an identity, 0 for no
        // solution, or the number of real roots of a linear or quadratic equation.
        if (n4 == 0.0) {
            if (a2 == 0.0) {
                if (a1 == 0.0) {
                    return (a0 == 0.0) ? -1.0 : 0.0;
                }
                final double linearRoot = a0 / a1;
                return 1.0;
            }
            final double discriminant = a1 * a1 - 4.0 * a2 * a0;
            // A negative discriminant skips this block, and the three roots stay 0.0, which fail
            // every > 0 test below, so 5.0 is returned.
            if (discriminant >= 0.0) {
                final double sqrtDisc = Math.sqrt(discriminant);
                final double q = (-a1 + ((a1 < 0.0) ? -sqrtDisc : sqrtDisc)) * 0.5;
                final double quadRoot1 = q / a2;
                final double quadRoot2 = a0 / q;
                return (sqrtDisc > 0.0) ? 2.0 : 1.0;
            }
        }
        else {
            // Dividing by n4 makes the cubic monic, as the q and r formulas below assume.
            final double inv = 1.0 / n4;
            a2 *= inv;
            a1 *= inv;
            a0 *= inv;
            final double a2Sq = a2 * a2;
            final double q = (a2Sq - 3.0 * a1) / 9.0;
            final double r = (2.0 * a2Sq * a2 - 9.0 * a2 * a1 + 27.0 * a0) / 54.0;
            final double q3 = q * q * q;
            final double diff = q3 - r * r;
            if (diff >= 0.0) {
                // Three real roots: each is -2*sqrt(q)*cos((theta + 2*pi*k)/3) - a2/3 for k = 0,
                // 1, 2. If q is 0, r is 0 too, acos gets 0/0 and all roots are NaN, so x^3 = 0
                // returns 5.0.
                final double acos = Math.acos(r / Math.sqrt(q3));
                final double scale = -2.0 * Math.sqrt(q);
                final double third = acos / 3.0;
                final double shift = a2 / 3.0;
                root1 = scale * Math.cos(third) - shift;
                root2 = scale * Math.cos(third + 2.0943951023931953) - shift;
                root3 = scale * Math.cos(third + 4.1887902047863905) - shift;
            }
            else {
                // One real root, with s close to a cube root and given the sign opposite to r;
                // root2 and root3 stay 0.0. For x^3 - 1 = 0: q = 0, r = -0.5, diff = -0.25, so s =
                // 1 and root1 = 1.
                double s = Math.pow(Math.sqrt(-diff) + Math.abs(r), 0.33333333);
                if (r > 0.0) {
                    s = -s;
                }
                root1 = s + q / s - a2 / 3.0;
            }
        }
        // The first root in computed order that is strictly inside (0, 1.57) wins, which is not
        // always the smallest.
        if (root1 < 1.57 && root1 > 0.0) {
            return root1;
        }
        if (root2 < 1.57 && root2 > 0.0) {
            return root2;
        }
        if (root3 < 1.57 && root3 > 0.0) {
            return root3;
        }
        return 5.0;
    }
    
    /**
     * n is the point x; with the same n2, n3, n4 as a solveCubicRoot call, this returns about that
     * call's n at its root.
     */
    public static double evalCubic(final double n, final double n2, final double n3, final double n4) {
        return ((n4 * n + n3) * n + n2) * n;
    }
    
    /**
     * Like solveCubicRoot with the linear coefficient n2 * n5 / 2 / n6; roots must lie in (0, n6),
     * otherwise n6 is returned.
     */
    public static double solveCubicRootScaled(final double n, final double n2, final double n3, final double n4, final double n5, final double n6) {
        double a2 = n3;
        // n6 also divides the linear coefficient, so n6 = 0 makes it infinite or NaN; n2 = 4, n5 =
        // 3, n6 = 2 gives a1 = 3.
        double a1 = n2 * n5 / 2.0 / n6;
        double a0 = -n;
        double root1 = 0.0;
        double root2 = 0.0;
        double root3 = 0.0;
        if (n4 == 0.0) {
            if (a2 == 0.0) {
                if (a1 == 0.0) {
                    return (a0 == 0.0) ? -1.0 : 0.0;
                }
                final double linearRoot = a0 / a1;
                return 1.0;
            }
            final double discriminant = a1 * a1 - 4.0 * a2 * a0;
            if (discriminant >= 0.0) {
                final double sqrtDisc = Math.sqrt(discriminant);
                final double q = (-a1 + ((a1 < 0.0) ? -sqrtDisc : sqrtDisc)) * 0.5;
                final double quadRoot1 = q / a2;
                final double quadRoot2 = a0 / q;
                return (sqrtDisc > 0.0) ? 2.0 : 1.0;
            }
        }
        else {
            final double inv = 1.0 / n4;
            a2 *= inv;
            a1 *= inv;
            a0 *= inv;
            final double q = (a2 * a2 - 3.0 * a1) / 9.0;
            final double r = (2.0 * a2 * a2 * a2 - 9.0 * a2 * a1 + 27.0 * a0) / 54.0;
            final double diff = q * q * q - r * r;
            if (diff >= 0.0) {
                final double acos = Math.acos(r / Math.sqrt(q * q * q));
                final double scale = -2.0 * Math.sqrt(q);
                final double third = acos / 3.0;
                final double shift = a2 / 3.0;
                root1 = scale * Math.cos(third) - shift;
                root2 = scale * Math.cos(third + 2.0943951023931953) - shift;
                root3 = scale * Math.cos(third + 4.1887902047863905) - shift;
            }
            else {
                double s = Math.pow(Math.sqrt(-diff) + Math.abs(r), 0.33333333);
                if (r > 0.0) {
                    s = -s;
                }
                root1 = s + q / s - a2 / 3.0;
            }
        }
        if (root1 < n6 && root1 > 0.0) {
            return root1;
        }
        if (root2 < n6 && root2 > 0.0) {
            return root2;
        }
        if (root3 < n6 && root3 > 0.0) {
            return root3;
        }
        return n6;
    }
    
    /**
     * Uses the same scaled linear coefficient as solveCubicRootScaled.
     */
    public static double evalCubicScaled(final double n, final double n2, final double n3, final double n4, final double n5, final double n6) {
        return ((n4 * n + n3) * n + n2 * n5 / 2.0 / n6) * n;
    }
}
