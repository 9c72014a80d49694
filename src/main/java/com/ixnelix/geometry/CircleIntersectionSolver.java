/*
 * Works over a matrix of angles, using three parameters and a radius, and produces two result
 * matrices. compute forms p0·cos + p1·sin per angle and derives a discriminant from it. It keeps
 * only the columns that findIndices picks and stores two 2-row matrices, which the getters return;
 * before compute runs, both getters return null.
 */
package com.ixnelix.geometry;

/**
 * Circle intersection computer with a sphere
 */
public class CircleIntersectionSolver {
	double radius;
	double[] params = null;
	Matrix basis = null;
	Matrix auxMatrix = null;
	Matrix resultA = null;
	Matrix resultB = null;

	public CircleIntersectionSolver(double[] params, Matrix basis, double radius) {
		this.params = params;
		this.basis = basis;
		this.radius = radius;
	}

	public void compute() {
		// cosSin holds params[0]·cos(angle) + params[1]·sin(angle) for each element of basis.
		Matrix cosSin = (basis.cos().scale(params[0]).add(basis.sin().scale(params[1])));
		// zCoords is 2·cosSin + params[2]², and the discriminant below is that divided by radius².
		Matrix zCoords = cosSin.scale(2.0).addScalar(params[2] * params[2]);
		Matrix tanTheta = cosSin.scale(radius);

		Matrix discriminant = zCoords.divide(radius * radius);

		int[] cross = discriminant.findIndices(0.0);
		// With no selected columns, both results keep the full basis shape, filled with π and with
		// 0.
		if (cross == null) {
			resultA = new Matrix(basis.getRowCount(), basis.getColumnCount(), Math.PI);
			resultB = new Matrix(basis.getRowCount(), basis.getColumnCount(), 0.0);
			return;
		}

		// All working matrices are cut to the same columns so the elementwise steps below stay
		// aligned.
		discriminant = discriminant.selectColumns(cross).scale(0.5);
		discriminant = discriminant.normalizeTo(Math.abs(params[2]));
		zCoords = zCoords.selectColumns(cross);
		tanTheta = tanTheta.selectColumns(cross);
		cosSin = cosSin.selectColumns(cross);

		Matrix b;
		Matrix a;
		Matrix mtt;
		mtt = tanTheta.multiplyElementwise(discriminant).divide(zCoords);
		// Row 0 of a is mtt and row 1 is mtt·cosSin/radius − params[2]; b follows the same pattern
		// with (tanTheta + discriminant)/zCoords.
		a = Matrix.stackRows(mtt, mtt.multiplyElementwise(cosSin).divide(radius).addScalar(-params[2]));

		Matrix maxx = tanTheta.add(discriminant).divide(zCoords);
		b = Matrix.stackRows(maxx, maxx.multiplyElementwise(cosSin).divide(radius).addScalar(-params[2]));

		resultA = a;
		resultB = b;
	}

	public Matrix getResultA() {
		return resultA;
	}

	public Matrix getResultB() {
		return resultB;
	}

	public static void main(String[] args) {
		double[] cartParams = { -0.08488243085890981, -0.05197656850149629, 0.9950343759178835 };
		int vecSize = 10;
		double[] angs = new double[vecSize];
		// Ten angles spaced 2π/10 ≈ 0.628 apart, from 0 up to about 5.65.
		double s = Math.PI * 2 / vecSize;
		for (int i = 0; i < vecSize; i++)
			angs[i] = i * s;
		CircleIntersectionSolver cis = new CircleIntersectionSolver(cartParams, new Matrix(1, vecSize, angs), -0.005);
		// The results are computed but not read or printed.
		cis.compute();
	}
}
