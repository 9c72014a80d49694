/*
 * Computes per-column angle bounds like the arc solver, but with a fixed threshold in place of the
 * view parameters, and stores them in the inherited start and end. solve keeps the selected column
 * indices in a field so that refresh can later pad start and end back to base's full width with 2π
 * and 0. checkAngles compares the dot product of coeffs with a unit direction directly against
 * threshold, and checkSegment checks whether any value falls below it.
 */
package com.ixnelix.geometry;

public class LinePathSolver extends PathSolver{
	double[] coeffs = null;
	Matrix base = null;
	double normSq;
	double ratio;
	/**
	 * Supplied by the constructor's cosAngle argument; it plays the role of cosAngle in the
	 * discriminant and is the cut-off for both checks.
	 */
	double threshold;
	int[] indices = null;
	
	public LinePathSolver(double[] coeffs, Matrix base, double cosAngle){
		this.coeffs = coeffs;
		this.base = base;
		this.threshold = cosAngle;
		computeCoefficients();
	}
	
	public void computeCoefficients(){
		normSq = Math.pow(coeffs[0], 2) + Math.pow(coeffs[1], 2);
		// Half of c0/normSq, used as the negated scale of the first start and end blocks.
		ratio = 0.5*coeffs[0]/normSq;
	}
	
	public static void main(String[] args){
		// Builds a 1×10 base of angles i·π/10 and runs solve with fixed coefficients and threshold
		// 0.005.
		double[] coeffs = {-1.93531251124544E-5,0.999474538107586,0.0324136900103095};
		int rows = 10;
		double[] tmp = new double[rows];
		for(int i = 0;i<rows;i++){
			tmp[i] = i*(Math.PI/rows);
		}
		Matrix base = new Matrix(1,rows,tmp);
		LinePathSolver s = new LinePathSolver(coeffs,base,0.005);
		s.solve();
	}
	
	public void solve(){
		Matrix x = base.getRow(0);
		Matrix y = base.getRow(1);
		Matrix det = x.power(2).scale(Math.pow(coeffs[0]*coeffs[1],2)+Math.pow(coeffs[1], 4))
			.add(y.scale(2*Math.pow(coeffs[1], 2)*coeffs[2]*threshold))
			.subtract(y.power(2).scale(Math.pow(coeffs[1]*coeffs[2],2)))
			.addScalar(Math.pow(coeffs[1]*threshold,2));
		// Kept as a field because refresh needs the selected columns; stays null when findIndices
		// finds none.
		indices = det.findIndices(0);
		if(indices==null){
			start = new Matrix(base.getRowCount(),base.getColumnCount(),2*Math.PI);
			end = new Matrix(base.getRowCount(),base.getColumnCount(),0);
			return;
		}
		Matrix mod = det.selectColumns(indices).power(0.5).scale(2);
		Matrix sub = x.selectColumns(indices);
		Matrix suby = y.selectColumns(indices);
		// tt1 = −2c0·(c2·y + threshold), which is −2c0 times tt2.
		Matrix tt1 = suby.scale(-2*coeffs[0]*coeffs[2]).addScalar(-2*coeffs[0]*threshold);
		Matrix tt2 = suby.scale(coeffs[2]).addScalar(threshold);	
		Matrix tt3 = sub.scale(coeffs[1]);

		// First block: (−ratio·(tt1 + mod) − tt2)·c1·x. Second block: (tt1 + mod)·normSq/2·x. end
		// uses tt1 − mod instead.
		start = Matrix.hstack((tt1.add(mod).scale(-ratio).subtract(tt2).multiplyElementwise(tt3)),
			tt1.add(mod).scale(normSq).scale(0.5).multiplyElementwise(sub));

		
		start = Coordinates.floorModMatrix(start,2*Math.PI);
		
		end = Matrix.hstack((tt1.subtract(mod).scale(-ratio).subtract(tt2).multiplyElementwise(tt3)),
			tt1.subtract(mod).scale(normSq).scale(0.5).multiplyElementwise(sub));

		end = Coordinates.floorModMatrix(end,2*Math.PI);
		
		int idx = indices.length/2;
		int tal = indices[idx];
		boolean val = checkAngles(base.get(tal),0.5*(start.get(idx)+end.get(idx)));
		boolean tmp2 = start.get(idx)>end.get(idx);
		// swap the bounds when their order disagrees with the midpoint test
		if(tmp2!=val){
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
	 * Depends on solve having set indices; it spreads the selected-column results over base's
	 * column count, filling start with 2π and end with 0.
	 */
	public void refresh(){
		start = Coordinates.padMatrix(start,indices,base.getColumnCount(),2*Math.PI);
		end = Coordinates.padMatrix(end,indices,base.getColumnCount(),0);
	}
	
	public boolean checkSegment(Matrix phis, Matrix s){
		Matrix x = phis.getRow(0);
		Matrix f = x.subtract(s.getRow(1)).scale(coeffs[0]).add(x.subtract(s.getRow(0)).scale(coeffs[1]))
			.add(s.getRow(1).scale(coeffs[2]));
		// Unlike the arc solver there is no square root, and one value below threshold is enough
		// for true.
		return f.anyBelow(threshold);
	}
	
	public boolean checkAngles(double t, double p){
		double sint = Math.sin(t);
		double f = coeffs[0]*sint*Math.cos(p)+coeffs[1]*sint*Math.sin(p)+coeffs[2]*Math.cos(t);
		// The comparison is strict, so a dot product equal to threshold fails.
		return f>threshold;
	}
}
