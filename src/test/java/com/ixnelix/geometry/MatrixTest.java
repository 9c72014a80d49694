/*
 * Checks Matrix's solver and inverse on a known 3x3 system, and the rotation matrices from
 * Coordinates. It also checks that ZenithAlignedProjection's Single methods give the same numbers
 * as their plain counterparts, and what ArcPathSolver yields when no column crosses the arc. The
 * last case reads the solver's start and end matrices after solve.
 */
package com.ixnelix.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixnelix.board.Camera;
import com.ixnelix.board.Orientation;
import com.ixnelix.board.Vec2;

import org.junit.jupiter.api.Test;

class MatrixTest {

    @Test
    void solvesAndInvertsASmallSystem() {
        // 2x + y - z = 1, x + 3y + 2z = 13, 3x - y + z = 4 has x = 1, y = 2, z = 3
        Matrix a = new Matrix(3, 3, new double[] {2, 1, -1, 1, 3, 2, 3, -1, 1});
        Matrix b = new Matrix(3, 1, new double[] {1, 13, 4});
        assertArrayEquals(new double[] {1, 2, 3}, a.solve(b).getData(), 1e-12);
        assertArrayEquals(new double[] {1, 2, 3}, a.inverse().multiply(b).getData(), 1e-12);
        // a times its inverse is the identity, so Matrix(3, 1.0) must build the 3x3 identity.
        assertArrayEquals(new Matrix(3, 1.0).getData(), a.multiply(a.inverse()).getData(), 1e-12);

        // the optimizers stop when the damped normal matrix cannot be inverted
        assertNull(new Matrix(2, 2, new double[] {1, 2, 2, 4}).inverse());
    }

    @Test
    void rotationsKeepTheirOrderAndInvert() {
        // Distinct angles in all three arguments, so any mix-up in axis order shows.
        Matrix r = Coordinates.rotationXYZ(0.3, -0.2, 1.1);
        Matrix v = new Matrix(3, 1, new double[] {0, 1, 0});
        assertArrayEquals(v.getData(), r.inverse().multiply(r.multiply(v)).getData(), 1e-12);
        // A rotation is orthogonal, so its inverse equals its transpose.
        assertArrayEquals(r.transpose().getData(), r.inverse().getData(), 1e-12);
        // yaw alone turns the +y axis about z
        assertArrayEquals(new double[] {-Math.sin(1.1), Math.cos(1.1), 0},
                Coordinates.rotationXYZ(0, 0, 1.1).multiply(v).getData(), 1e-12);
    }

    @Test
    void theSingleProjectionsPutTheirYValuesInTheSecondRow() {
        Projection projection = new ZenithAlignedProjection(100, new Vec2(300, 200));
        double[] lon = {0.2, 1.0, 2.5}, lat = {0.1, -0.4, 0.7};
        // Each method gets the same three longitudes and latitudes and must match element by
        // element.
        assertArrayEquals(projection.projectVectors(lon, lat).getData(),
                projection.projectVectorsSingle(lon, lat).getData(), 1e-12);
        // Read row by row like the system above, the two columns are the unit vectors (0.6, 0,
        // 0.8) and (0, 0.8, -0.6), one 3D point each.
        Matrix points = new Matrix(3, 2, new double[] {0.6, 0, 0.8, 0, 0.8, -0.6});
        assertArrayEquals(projection.projectMatrix(points).getData(),
                projection.projectMatrixSingle(points).getData(), 1e-12);
    }

    @Test
    void anArcWithNoCrossingColumnSpansTheWholeCircleInEveryColumn() {
        // with a zero radius the discriminant x^2 + 2y - y^2 + 1 is negative at y = 10
        ArcPathSolver solver = new ArcPathSolver(new double[] {0, 1, 1},
                new Matrix(2, 2, new double[] {0, 0, 10, 10}), new Camera(new Orientation()));
        // solve must finish before getStart and getEnd are read.
        solver.solve();
        assertArrayEquals(new Matrix(2, 2, 2 * Math.PI).getData(), solver.getStart().getData());
        assertArrayEquals(new Matrix(2, 2, 0.0).getData(), solver.getEnd().getData());
    }
}
