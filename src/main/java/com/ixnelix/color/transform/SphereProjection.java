/*
 * Maps points on a unit sphere to flat 2D coordinates. Each point's angle from the +z axis becomes
 * a radius, using a rule picked by the settings type and scaled by stepSize, and the direction of
 * its x-y part becomes a polar angle. getRotatedCoords builds an x-by-x grid of sphere points once
 * into static tables shared by every instance, then serves a cached plane table for a few fixed
 * rotation angles. projectToPlane handles arbitrary (alpha, beta) matrices by converting them to
 * Cartesian, applying rotationZ, converting back and adding the offset. The static helpers build
 * 3×3 rotation matrices about the x, y and z axes from degrees.
 */
package com.ixnelix.color.transform;

import com.ixnelix.geometry.Matrix;
import com.ixnelix.projection.Coefficients;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.Vec2;
import com.ixnelix.rotation.EquationSolver;

public class SphereProjection {
	protected double extent;
	/**
	 * Added only by projectToPlane; the cached grid tables stay centred on the origin.
	 */
	protected Vec2 offset; // tx, ty
	/**
	 * Values copied from Coefficients in the constructor; A, B and C feed the cubic solver for
	 * types 12 and 14, and D divides extent to give stepSize.
	 */
	private double ellipseA;
	private double ellipseB;
	private double ellipseC;
	private double ellipseD;
	/**
	 * Plane distance per unit of the radius function, 2*extent/ellipseD; e.g. extent 100 and scale
	 * 4 give 50.
	 */
	protected double stepSize;
	protected RenderConfig settings;
	public double angle; // rotation angle, in degrees
	/**
	 * Set to x*x by getRotatedCoords before computeTables runs; every cached table length is
	 * checked against it.
	 */
	private int pointCount;
	
	private static int mode;
	
	/**
	 * Shared by all instances: a table is reused whenever its length equals pointCount, whatever
	 * this instance's extent, type or angle, until clearCaches drops it. Each row is (x, y, z) of
	 * one grid point.
	 */
	public static double[][] unitVectors = null;
	public static double[] radii = null;
	/**
	 * One table per supported angle, each with pointCount rows of plane (x, y).
	 */
	public static double[][] coordsAt0 = null;
	public static double[][] coordsAt30 = null; 
	
	public static double[][] coordsAt90 = null; 
	public static double[][] coordsAt150 = null; 
	public static double[][] coordsAt180 =null; 
	public static double[][] coordsAt210 = null; 
	public static double[][] coordsAt270 = null; 
	public static double[][] coordsAt330 = null; 
	
	public SphereProjection(double extent, Vec2 offset, double angle, RenderConfig settings) {
		this.extent = extent;
		this.offset = offset;
		this.angle = angle;
		this.settings = settings;
		
		// The coefficients are read once here, so later changes to settings do not reach these
		// fields or stepSize.
		Coefficients ell = new Coefficients(settings);
		this.ellipseA = ell.getLinear();
		this.ellipseB = ell.getQuadratic();
		this.ellipseC = ell.getCubic();
		this.ellipseD = ell.getScale();
		this.stepSize = 2.0 * this.extent / this.ellipseD;
	}
	
	/**
	 * Drops every shared table so the next call rebuilds from the current pointCount, type and
	 * stepSize; System.gc only requests a collection.
	 */
	public static void clearCaches() {
		unitVectors = null;
		radii = null;
		coordsAt0 = null;
		coordsAt90 = null;
		coordsAt270 = null;
		coordsAt180 = null;
		coordsAt30 = null;
		coordsAt150 = null;
		coordsAt210 = null;
		coordsAt330 = null;
		System.gc();
	}
	
	/**
	 * Fills the shared unit vector and radius tables; each table is only
	 * rebuilt when its size does not match the current point count.
	 */
	public void computeTables(int x) {
		int i, j, k;
		double[] a, b, c, d;
		double start, stop, dx;
		
		// Precondition: pointCount must already be x*x, since the grid below writes rows i + j*x
		// up to x*x-1.
		if (unitVectors == null || unitVectors.length != this.pointCount) {
			unitVectors = new double[this.pointCount][3];
			
			a = new double[x];
			b = new double[x];
			c = new double[x];
			d = new double[x];
			
			// Type 13 spans π/4 to 3π/4 for both angles instead of 0 to π; then z = sin a·sin b is
			// at least 0.5, so the angle from +z is at most 60° and its tangent at most √3.
			if (settings.getType() == 13) {
				dx = 0.5 * Math.PI / (double) x;
				start = (Math.PI/2.0) * (0.5);
				stop = 2.356194490192345; // 3*PI/4
			} else {
				dx = (Math.PI) / (double) x;
				start = 0;
				stop = Math.PI;
			}
			
			// start is stepped before use, so it runs from dx past its first value up to its end,
			// and stop runs the other way; with x = 4 outside type 13, start gives π/4, π/2, 3π/4,
			// π and stop gives 3π/4, π/2, π/4, 0.
			for (i = 0; i < x; i++) {
				start += dx;
				a[i] = Math.sin(start);
				b[i] = Math.cos(start);
				stop -= dx;
				c[i] = Math.sin(stop);
				d[i] = Math.cos(stop);
			}
			
			// Row i + j*x holds (sin s_i·cos t_j, -cos s_i, sin s_i·sin t_j), the same form
			// sphericalToCartesian gives for alpha = s_i and beta = t_j, with i varying fastest.
			for (j = 0; j < x; j++) {
				for (i = 0; i < x; i++) {
					unitVectors[i + j*x][0] = a[i] * d[j];
					unitVectors[i + j*x][2] = a[i] * c[j];
					unitVectors[i + j*x][1] = -b[i];
				}
			}
		}
		
		// Radii are checked on their own, so they can be rebuilt while the unit vectors are kept.
		if (radii != null && radii.length == this.pointCount) {
			return;
		}
		radii = new double[this.pointCount];
		
		// z is the cosine of the angle from +z, so the radius is stepSize times tan of that angle
		// for type 13, the cubic root for 12 and 14, and the angle itself otherwise. Rotations
		// about z leave z alone, so one radius table serves every angle.
		if (settings.getType() == 13) {
			for (k = 0; k < this.pointCount; k++) {
				radii[k] = stepSize * Math.tan(Math.acos(unitVectors[k][2]));
			}
		} else if (settings.getType() == 14 || settings.getType() == 12) {
			for (k = 0; k < this.pointCount; k++) {
				double theta = Math.acos(unitVectors[k][2]);
				radii[k] = stepSize * EquationSolver.solveCubicRoot(theta, this.ellipseA, this.ellipseB, this.ellipseC);
			}
		} else {
			for (k = 0; k < this.pointCount; k++) {
				radii[k] = stepSize * Math.acos(unitVectors[k][2]);
			}
		}
		
	}
	
	/**
	 * Returns the shared static table itself, so a caller's changes to it show up for every later
	 * caller with the same pointCount.
	 */
	public double[][] getRotatedCoords(int x) {
		this.pointCount = x*x;
		this.computeTables(x);
		
		// The cast truncates, so 30.9 picks the 30° table, while angles such as 45, 360 or -30
		// fall to the default and get the unrotated table.
		switch ((int) this.angle) {
			case 0:
				return this.buildCoordsAt0();
			case 30:
				return this.buildCoordsAt30();
			case 90:
				return this.buildCoordsAt90();
			case 150:
				return this.buildCoordsAt150();
			case 180:
				return this.buildCoordsAt180();
			case 210:
				return this.buildCoordsAt210();
			case 270:
				return this.buildCoordsAt270();
			case 330:
				return this.buildCoordsAt330();
			default:
				return this.buildCoordsAt0();
		}
	}
	
	private double[][] buildCoordsAt0() {
		double alpha;
		int k;
		
		// Only the length is compared, so a table built for another stepSize or type is returned
		// as it is.
		if (coordsAt0 != null && coordsAt0.length == this.pointCount) {
			return coordsAt0;
		}
		coordsAt0 = new double[this.pointCount][2];
		// Reached through getRotatedCoords, the tables already have pointCount rows, so this
		// rebuild is skipped.
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {
			// Direction of the point's x-y part; e.g. unit vector (0, -0.6, 0.8) of the default
			// type with stepSize 1 has radius acos(0.8) ≈ 0.644 and alpha -π/2, giving (0,
			// -0.644).
			alpha = Math.atan2(unitVectors[k][1], unitVectors[k][0]);
			coordsAt0[k][0] = radii[k] * Math.cos(alpha);
			coordsAt0[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt0;
	}
	
	private double[][] buildCoordsAt90() {	
		double alpha;
		int k;
		
		if (coordsAt90 != null && coordsAt90.length == this.pointCount) {
			return coordsAt90;
		}
		coordsAt90 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {
			// atan2(-x, y) is the direction of (y, -x), the x-y part turned 90° clockwise,
			// matching rotationZ(90): (1, 0) maps to (0, -1).
			alpha = Math.atan2(-unitVectors[k][0], unitVectors[k][1]);
			coordsAt90[k][0] = radii[k] * Math.cos(alpha);
			coordsAt90[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt90;
	}
	
	private double[][] buildCoordsAt180() {		
		double alpha;
		int k;
		
		if (coordsAt180 != null && coordsAt180.length == this.pointCount) {
			return coordsAt180;
		}
		coordsAt180 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {
			// Direction of (-x, -y), a half-turn of the x-y part.
			alpha = Math.atan2(-unitVectors[k][1], -unitVectors[k][0]);
			coordsAt180[k][0] = radii[k] * Math.cos(alpha);
			coordsAt180[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt180;
	}
	
	private double[][] buildCoordsAt270() {
		
		double alpha;
		int k;
		
		if (coordsAt270 != null && coordsAt270.length == this.pointCount) {
			return coordsAt270;
		}
		coordsAt270 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {
			// Direction of (-y, x), the x-y part turned 270° clockwise, matching rotationZ(270).
			alpha = Math.atan2(unitVectors[k][0], -unitVectors[k][1]);
			coordsAt270[k][0] = radii[k] * Math.cos(alpha);
			coordsAt270[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt270;
	}
	
	private double[][] buildCoordsAt30() {
		double alpha;
		double rot = 0.5235987755982988; // 30 degrees in radians
		double cosRot = Math.cos(rot);
		double sinRot = Math.sin(rot);
		double v;
		int k;
		
		if (coordsAt30 != null && coordsAt30.length == this.pointCount) {
			return coordsAt30;
		}
		coordsAt30 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {			
			// v and the atan2 numerator are the first two rows of rotationZ(30) applied to (x, y),
			// so this table agrees with rotateSpherical for the same angle.
			v = cosRot * unitVectors[k][0] + sinRot * unitVectors[k][1];
			alpha = Math.atan2(-sinRot * unitVectors[k][0] + cosRot * unitVectors[k][1], v);
			coordsAt30[k][0] = radii[k] * Math.cos(alpha);
			coordsAt30[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt30;
	}
	
	private double[][] buildCoordsAt150() {	
		double alpha;
		double rot = 2.6179938779914944; // 150 degrees in radians
		double cosRot = Math.cos(rot);
		double sinRot = Math.sin(rot);
		double v;
		int k;
		
		if (coordsAt150 != null && coordsAt150.length == this.pointCount) {
			return coordsAt150;
		}
		coordsAt150 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {			
			// Same rotation as the 30° table with the 150° constant; the direction (1, 0) goes to
			// (cos150, -sin150) ≈ (-0.866, -0.5).
			v = cosRot * unitVectors[k][0] + sinRot * unitVectors[k][1];
			alpha = Math.atan2(-sinRot * unitVectors[k][0] + cosRot * unitVectors[k][1], v);
			coordsAt150[k][0] = radii[k] * Math.cos(alpha);
			coordsAt150[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt150;
	}
	
	private double[][] buildCoordsAt210() {		
		double alpha;
		double rot = 3.6651914291880923; // 210 degrees in radians
		double cosRot = Math.cos(rot);
		double sinRot = Math.sin(rot);
		double v;
		int k;
		
		if (coordsAt210 != null && coordsAt210.length == this.pointCount) {
			return coordsAt210;
		}
		coordsAt210 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {			
			// With 210°, the direction (1, 0) goes to about (-0.866, 0.5).
			v = cosRot * unitVectors[k][0] + sinRot * unitVectors[k][1];
			alpha = Math.atan2(-sinRot * unitVectors[k][0] + cosRot * unitVectors[k][1], v);
			coordsAt210[k][0] = radii[k] * Math.cos(alpha);
			coordsAt210[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt210;
	}
	
	private double[][] buildCoordsAt330() {	
		double alpha;
		double rot = 5.759586531581287; // 330 degrees in radians
		double cosRot = Math.cos(rot);
		double sinRot = Math.sin(rot);
		double v;
		int k;
		
		if (coordsAt330 != null && coordsAt330.length == this.pointCount) {
			return coordsAt330;
		}
		coordsAt330 = new double[this.pointCount][2];
		if (unitVectors == null || unitVectors.length != this.pointCount ||
				radii == null || radii.length != this.pointCount) {
			this.computeTables(this.pointCount);
		}
		
		for (k = 0; k < this.pointCount; k++) {			
			// With 330°, the direction (1, 0) goes to about (0.866, 0.5).
			v = cosRot * unitVectors[k][0] + sinRot * unitVectors[k][1];
			alpha = Math.atan2(-sinRot * unitVectors[k][0] + cosRot * unitVectors[k][1], v);
			coordsAt330[k][0] = radii[k] * Math.cos(alpha);
			coordsAt330[k][1] = radii[k] * Math.sin(alpha);
		}
		
		return coordsAt330;
	}


	public Matrix projectToPlane(Matrix pts) {
		// Null or empty input yields null rather than an empty matrix.
		Matrix r = this.rotateSpherical(pts);
		if (r == null) {
			return null;
		}
		Matrix coords = new Matrix(2, r.getColumnCount());
		
		// x = cos(theta) * r
		// y = sin(theta) * r
		coords.setRow(0, r.getRow(1).cos().multiplyElementwise(r.getRow(0)).addScalar(this.offset.getX()));
		coords.setRow(1, r.getRow(1).sin().multiplyElementwise(r.getRow(0)).addScalar(this.offset.getY()));
		
		return coords;
	}
	
	/**
	 * Takes a 2-row matrix with alpha in row 0 and beta in row 1 per column, and returns rows of
	 * radius·stepSize and azimuth in (-π, π].
	 */
	public Matrix rotateSpherical(Matrix sph) {
		Matrix pts;
		
		if (sph == null) {
			return null;
		}
		
		if (sph.getElementCount() == 0) {
			return null;
		}
		
		pts = this.sphericalToCartesian(sph);
		// Rotating about z keeps each point's z, so only the azimuth changes and the radius equals
		// the unrotated one.
		pts = rotationZ(this.angle).multiply(pts);// ROTATION matrix
		pts = this.cartesianToSpherical(pts);

		// stepSize is applied here because cartesianToSpherical returns unscaled radii.
		return pts.scaleRow(0, this.stepSize);
	}
	
	/**
	 * alpha is measured from the -y axis and beta turns from +x toward +z; alpha = beta = π/2
	 * gives (0, 0, 1), the +z point that maps to radius 0.
	 */
	public Matrix sphericalToCartesian(Matrix ptsSph) {
		Matrix pts = new Matrix(3, ptsSph.getColumnCount());
		
		for (int i = 0; i < ptsSph.getColumnCount(); i++) {
			double alpha = ptsSph.get(0, i);
			double beta = ptsSph.get(1, i);
			pts.set(i, Math.sin(alpha) * Math.cos(beta));
			pts.set(i + ptsSph.getColumnCount(), -Math.cos(alpha));
			pts.set(i + 2*ptsSph.getColumnCount(), Math.sin(alpha) * Math.sin(beta));
		}
		return pts;
	}
	
	public Matrix cartesianToSpherical(Matrix pts) {
		Matrix projection = new Matrix(2, pts.getColumnCount());
		int i;
		
		// Same per-type radius rule as computeTables, but without stepSize, which rotateSpherical
		// applies afterwards.
		if (this.settings.getType() == 13) {
			for (i = 0; i < pts.getColumnCount(); i++) {
				projection.set(i, 	Math.tan(Math.acos(pts.get(2, i))));
				projection.set(i + pts.getColumnCount(),	Math.atan2(pts.get(1, i), pts.get(0, i)));
			}
		} else if (this.settings.getType() == 14 || this.settings.getType() == 12) {
			for (i = 0; i < pts.getColumnCount(); i++) {
				double theta = Math.acos(pts.get(2, i));
				projection.set(i, 	EquationSolver.solveCubicRoot(theta, this.ellipseA, this.ellipseB, this.ellipseC));
				projection.set(i + pts.getColumnCount(),	Math.atan2(pts.get(1, i), pts.get(0, i)));
			}
		} else {
			for (i = 0; i < pts.getColumnCount(); i++) {
				projection.set(i, 	Math.acos(pts.get(2, i)));
				projection.set(i + pts.getColumnCount(),	Math.atan2(pts.get(1, i), pts.get(0, i)));
			}
		}
		return projection;
	}
	
	
	/**
	 * Rotation matrix about the z axis.
	 * @param alpha_deg angle in degrees
	 * @return Matrix
	 */
	public static Matrix rotationZ(double alpha_deg) {
		double alpha;
		Matrix mat3 = new Matrix(3,3);
		
		alpha = alpha_deg * 2.0 * Math.PI / 360.0;
		
		// Applied to a column (x, y, z), these rows give (cos·x + sin·y, -sin·x + cos·y, z); at
		// 90°, (1, 0, 0) becomes (0, -1, 0). Degrees convert by ·2π/360, so 90 gives π/2.
		mat3.set(0,0,Math.cos(alpha));
		mat3.set(0,1,Math.sin(alpha));
		mat3.set(0,2,0.0);
		
		mat3.set(1,0,-Math.sin(alpha));
		mat3.set(1,1,Math.cos(alpha));
		mat3.set(1,2,0.0);
		
		mat3.set(2,0,0.0);
		mat3.set(2,1,0.0);
		mat3.set(2,2,1.0);
		
		return mat3;
	}

	public static Matrix rotationZFlat(double alpha_deg) {
		double alpha;
		Matrix mat3 = new Matrix(3,3);
		
		alpha = alpha_deg * 2.0 * Math.PI / 360.0;
		
		// Entries are written by flat index 0..8, so which of rotationZ or its transpose this
		// builds depends on how Matrix orders flat indices.
		mat3.set(0,Math.cos(alpha));
		mat3.set(1,-Math.sin(alpha));
		mat3.set(2,0.0);
		
		mat3.set(3,Math.sin(alpha));
		mat3.set(4,Math.cos(alpha));
		mat3.set(5,0.0);
		
		mat3.set(6,0.0);
		mat3.set(7,0.0);
		mat3.set(8,1.0);
		
		return mat3;
	}
	
	public static Matrix rotationY(double beta_deg) {
		double beta;
		Matrix mat3 = new Matrix(3, 3);
		
		beta = beta_deg * 2.0 * Math.PI / 360.0;
		
		// The sine entries sit at flat indices 2 and 6, and rotationYInverse flips both signs, so
		// each matrix is the transpose, and thus the inverse, of the other; y is left unchanged.
		mat3.set(0, Math.cos(beta));
		mat3.set(1, 0.0);
		mat3.set(2, -Math.sin(beta));
		
		mat3.set(3, 0.0);
		mat3.set(4, 1.0);
		mat3.set(5, 0.0);
		
		mat3.set(6, Math.sin(beta));
		mat3.set(7, 0.0);
		mat3.set(8, Math.cos(beta));
		
		return mat3;
	}
	
	public static Matrix rotationYInverse(double beta_deg) {
		double beta;
		Matrix mat3 = new Matrix(3, 3);
		
		beta = beta_deg * 2.0 * Math.PI / 360.0;
		
		mat3.set(0, Math.cos(beta));
		mat3.set(1, 0.0);
		mat3.set(2, Math.sin(beta));
		
		mat3.set(3, 0.0);
		mat3.set(4, 1.0);
		mat3.set(5, 0.0);
		
		mat3.set(6, -Math.sin(beta));
		mat3.set(7, 0.0);
		mat3.set(8, Math.cos(beta));
		
		return mat3;
	}
	
	public static Matrix rotationX(double beta_deg) {
		double beta;
		Matrix mat3 = new Matrix(3, 3);
		
		beta = beta_deg * 2.0 * Math.PI / 360.0;
		
		// Leaves x unchanged and mixes y and z; rotationXInverse differs only in the signs of the
		// (1,2) and (2,1) sines.
		mat3.set(0, 0, 1.0);
		mat3.set(0, 1, 0.0);
		mat3.set(0, 2, 0.0);
		
		mat3.set(1, 0, 0.0);
		mat3.set(1, 1, Math.cos(beta));
		mat3.set(1, 2, Math.sin(beta));
		
		mat3.set(2, 0, 0.0);
		mat3.set(2, 1, -Math.sin(beta));
		mat3.set(2, 2, Math.cos(beta));
		
		return mat3;
	}
	
	public static Matrix rotationXInverse(double beta_deg) {
		double beta;
		Matrix mat3 = new Matrix(3, 3);
		
		beta = beta_deg * 2.0 * Math.PI / 360.0;
		
		// Transpose of rotationX for the same angle, so their product is the identity.
		mat3.set(0, 0, 1.0);
		mat3.set(0, 1, 0.0);
		mat3.set(0, 2, 0.0);
		
		mat3.set(1, 0, 0.0);
		mat3.set(1, 1, Math.cos(beta));
		mat3.set(1, 2, -Math.sin(beta));
		
		mat3.set(2, 0, 0.0);
		mat3.set(2, 1, Math.sin(beta));
		mat3.set(2, 2, Math.cos(beta));
		
		return mat3;
	}


	
}
