/*
 * Computes, for each column of a two-row base matrix, a pair of angle bounds stored in the
 * inherited start and end fields, with coefficients taken from coeffs and from the radius,
 * heading, focus and tilt of params. The constructor caches normSq and cosAngle through
 * computeCoefficients, so solve can run straight after construction. solve builds a quadratic
 * discriminant per column, takes both roots for the columns findIndices selects, passes them
 * through Coordinates.floorModMatrix with period 2π, and uses checkAngles at the middle selected
 * column to decide whether to swap start and end. checkSegment and checkAngles both test against
 * the product of heading, focus and radius.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

public class ArcPathSolver extends PathSolver{
	/**
	 * Read at indices 0, 1 and 2 only, so at least three elements are needed.
	 */
	double[] coeffs = null;
	Matrix base = null;
	ViewParams params;
	/**
	 * coeffs[0]² + coeffs[1]²; for coeffs (3, 4, …) this is 25.
	 */
	double normSq;
	double ratio;
	/**
	 * Cosine of tilt times asin(radius·heading·focus), shared by solve as the constant term of the
	 * discriminant.
	 */
	double cosAngle;
	
	public ArcPathSolver(double[] coeffs, Matrix base, ViewParams params){
		this.coeffs = coeffs;
		this.base = base;
		this.params = params;
		computeCoefficients();
	}
	
	public void computeCoefficients(){
		normSq = Math.pow(coeffs[0], 2) + Math.pow(coeffs[1], 2);
		ratio = coeffs[0]/coeffs[1];
		// The value is an angle despite its name; when radius·heading·focus lies outside [-1, 1],
		// asin gives NaN, which then flows into cosAngle and every bound solve computes.
		double sin = Math.asin(params.getRadius()*params.getHeading()*params.getFocus());
		cosAngle = Math.cos(sin*params.getTilt());
	}


	public void solve(){
		// base needs at least two rows: row 0 feeds the x terms and row 1 the y terms.
		Matrix x = base.getRow(0);
		Matrix y = base.getRow(1);
		// Per column: (c0²c1² + c1⁴)x² + 2c1²c2·cosAngle·y − c1²c2²y² + c1²cosAngle², with c0..c2
		// taken from coeffs.
		Matrix det = x.power(2).scale(Math.pow(coeffs[0]*coeffs[1],2)+Math.pow(coeffs[1], 4))
			.add(y.scale(2*Math.pow(coeffs[1], 2)*coeffs[2]*cosAngle))
			.subtract(y.power(2).scale(Math.pow(coeffs[1]*coeffs[2],2)))
			.addScalar(Math.pow(coeffs[1]*cosAngle,2));
		int[] nonneg = det.findIndices(0);
		// When findIndices returns null, start is filled with 2π and end with 0, both shaped like
		// base.
		if(nonneg==null){
			start = new Matrix(base.getRowCount(),base.getColumnCount(),2*Math.PI);
			end = new Matrix(base.getRowCount(),base.getColumnCount(),0);
			return;
		}
		// Twice the square root of the discriminant, kept only for the selected columns; mod is
		// the ± term of the two roots.
		Matrix mod = det.selectColumns(nonneg).power(0.5).scale(2);
		Matrix sub = x.selectColumns(nonneg);
		// sub2 = c2·y + cosAngle; tmp below is −2c0·sub2.
		Matrix sub2 = y.selectColumns(nonneg).scale(coeffs[2]).addScalar(cosAngle);
		Matrix tmp = sub2.scale(-2*coeffs[0]);
		// With u = (tmp + mod)/(2·normSq), the first stacked block is −(c0/c1)·u·x − sub2·x/c1 and
		// the second is u·x; end repeats this with tmp − mod.
		start = Matrix.hstack(tmp.add(mod).scale(0.5/normSq).multiplyElementwise(sub)
			.scale(-coeffs[0]/coeffs[1]).subtract(sub2.multiplyElementwise(sub).divide(coeffs[1])),tmp.add(mod).scale(0.5/normSq).multiplyElementwise(sub));
		
		end = Matrix.hstack(tmp.subtract(mod).scale(0.5/normSq).multiplyElementwise(sub)
			.scale(-coeffs[0]/coeffs[1]).subtract(sub2.multiplyElementwise(sub).divide(coeffs[1])),tmp.subtract(mod).scale(0.5/normSq).multiplyElementwise(sub));
		
		start = Coordinates.floorModMatrix(start,2*Math.PI);
		end = Coordinates.floorModMatrix(end,2*Math.PI);
		
		// Middle selected column, e.g. five selected columns give idx 2; tal maps it back to its
		// column in base.
		int idx = nonneg.length/2;
		int tal = nonneg[idx];
		// Tests the midpoint of this column's two bounds; when start > end disagrees with that
		// test, the bounds are exchanged below.
		boolean val = checkAngles(base.get(tal),0.5*(start.get(idx)+end.get(idx)));
		boolean tmp2 = start.get(idx)>end.get(idx);
		// swap the bounds when their order disagrees with the midpoint test
		if(tmp2!=val){
			// start is cloned before it is overwritten so that the old start can become the new
			// end.
			Matrix intermediate = start.clone().modulo(2*Math.PI);
			start = end.clone().modulo(2*Math.PI);
			end = intermediate;
		}
		else{
			start.normalizeInPlace();
			start.moduloInPlace(2*Math.PI);
			end.normalizeInPlace();
			end.moduloInPlace(2*Math.PI);
		}
	}
	
	/**
	 * Computes c0(x − s₁) + c1(x − s₀) + c2·s₁ from row 0 of phis and rows 0 and 1 of s, takes the
	 * square root, divides by tilt, and is true only when every value is below
	 * heading·focus·radius.
	 */
	public boolean checkSegment(Matrix phis, Matrix s){
		Matrix x = phis.getRow(0);
		Matrix f = x.subtract(s.getRow(1)).scale(coeffs[0]).add(x.subtract(s.getRow(0)).scale(coeffs[1]))
			.add(s.getRow(1).scale(coeffs[2]))
			.sqrt().divide(params.getTilt()).getRow(0);
		return f.allBelow(params.getHeading()*params.getFocus()*params.getRadius());
	}
	/**
	 * num is sin t·(c0 cos p + c1 sin p) + c2 cos t, the dot product of coeffs with the unit
	 * vector at polar angle t and azimuth p. When num falls outside [-1, 1], acos gives NaN, and
	 * the comparison then returns false.
	 */
	public boolean checkAngles(double t, double p){
		double sint = Math.sin(t);
		double num = sint*coeffs[0]*Math.cos(p)+sint*coeffs[1]*Math.sin(p)+coeffs[2]*Math.cos(t);
		double f = Math.sin(Math.acos(num)/this.params.getTilt())/this.params.getHeading()/this.params.getFocus();
		return f<=this.params.getRadius();
	}
}
