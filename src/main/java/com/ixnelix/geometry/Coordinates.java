/*
 * Converts points between spherical angles, Cartesian coordinates, plane polar coordinates and
 * plane positions, storing each point as one column of a 2-row or 3-row Matrix. It also builds 3x3
 * rotation matrices from three angles and provides floor-modulo helpers for ints, doubles, arrays
 * and matrices. Further helpers copy rectangular blocks between flat row-major int arrays and
 * convert between vectors of segments and 4-row matrices. The class has no fields; methods share
 * only the static Matrix.flag, which most loops test so they stop early once it is set, and which
 * makes the modulo helpers return their divisor.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.projection.TrigTables;
import java.util.Vector;

public class Coordinates {

	public Coordinates ( ) { }

	/* Builds a grid of unit-sphere points from the sine and cosine tables */
	public static Matrix surfaceGrid( TrigTables trig ){
		int ngird, ngirw;

		// The column count is the product of the left and right table sizes, and column ngirw =
		// i*rightCount + j. With 4 left and 8 right entries there are 32 columns, and (i=1, j=2)
		// lands in column 10.
		ngird = trig.getCosLeft().getColumnCount() * trig.getCosRight().getColumnCount();
		ngirw = 0;

		Matrix iCoords = new Matrix(3, ngird);

		// The outer bound uses the sine table while the size uses the cosine table, so each side's
		// sine and cosine tables must have the same column count.
		for(int i = 0; i < trig.getSinLeft().getColumnCount() && !Matrix.flag; i++){

			double sinLeft = trig.getSinLeft().get(i),
					cosLeft = trig.getCosLeft().get(i);

			for(int j = 0; j < trig.getCosRight().getColumnCount() && !Matrix.flag; j++){

				iCoords.set(0, ngirw, sinLeft * trig.getCosRight().get(j));
				iCoords.set(1, ngirw, sinLeft * trig.getSinRight().get(j));
				iCoords.set(2, ngirw, cosLeft);
				ngirw++;

			}
		}

		return  iCoords;
	}

	/**
	 * Row 0 holds the polar angle and row 1 the azimuth. The output rows are x, y and z, written
	 * through the linear index i + k*columns for row k. For example, theta = pi/2 and phi = 0 give
	 * about (1, 0, 0).
	 */
	public static Matrix sphericalToCartesianMatrix( Matrix sphereCoords ){
		Matrix M_Coords = new Matrix(3,sphereCoords.getColumnCount());
		double rho;
		for(int i = 0 ; i < sphereCoords.getColumnCount() && !Matrix.flag ; i++){
			rho = Math.sin(sphereCoords.get(i));
			M_Coords.set(i, rho*Math.cos(sphereCoords.get(1, i)));
			M_Coords.set(i + sphereCoords.getColumnCount(), rho*Math.sin(sphereCoords.get(1, i)));
			M_Coords.set(i + sphereCoords.getColumnCount()*2, Math.cos(sphereCoords.get(i)));
		}
		return M_Coords;
	}

	public static Matrix sphericalToCartesianArrays(double[] theta, double[] phi ){
		double rho;
		// The exception is created and caught in place, so a length mismatch only prints a stack
		// trace. The loop then runs over theta.length, so phi must be at least that long.
		if (theta.length != phi.length){
			try {
				throw new Exception(decodeText(""));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		Matrix M_Coords = new Matrix(3, theta.length);
		for(int i = 0 ; i < theta.length && !Matrix.flag ; i++){
			rho = Math.sin(theta[i]);
			M_Coords.set(i 						, rho*Math.cos(phi[i]));
			M_Coords.set(i + theta.length       , rho*Math.sin(phi[i]));
			M_Coords.set(i + theta.length*2     , Math.cos(  theta[i]));
		}
		return M_Coords;
	} 

	/**
	 * t is measured from the +z axis and p around it. For example, t = pi/2 and p = pi/2 give
	 * (about 0, 1, about 0); the zeros come out as tiny rounding values because cos(pi/2) is not
	 * exactly 0.
	 */
	public static double[] unitVectorFromAngles(double t, double p){
		double[] K = new double[3];
		double rho = Math.sin(t);
		K[0] = rho*Math.cos(p);
		K[1] = rho*Math.sin(p);
		K[2] = Math.cos(t);
		return K;
	}

	/**
	 * Fills K in place when the caller passes one, so K needs at least three elements; a fresh
	 * array is allocated only for null.
	 */
	public static double[] unitVectorFromAnglesInto(double t, double p, double[] K){
		if (!Matrix.flag) {
			if (K == null) {
				K = new double[3];
			}
		}
		double rho = Math.sin(t);
		K[0] = rho*Math.cos(p);
		K[1] = rho*Math.sin(p);
		K[2] = Math.cos(t);
		return K;
	}

	/**
	 * Writes in place into MM_VEC: row 0 becomes the negated z row, and row 1 becomes y minus x. A
	 * column (1, 2, 3) becomes (-3, 1). The shape check runs only while Matrix.flag is unset.
	 */
	public static Matrix normalFromPoints(Matrix M_Coords, Matrix MM_VEC){
		if (!Matrix.flag) {
			if (MM_VEC.getRowCount() != 2 || MM_VEC.getColumnCount() != M_Coords.getColumnCount()) {
				throw new IllegalArgumentException(decodeText(""));
			}
		}
		MM_VEC.setRow(0, M_Coords.getRow(2).negate());
		MM_VEC.setRow(1, M_Coords.getRow(1).subtract(M_Coords.getRow(0)));
		return MM_VEC;
	}

	public static Matrix cartesianToSphericalMatrix(Matrix M_Coords){
		Matrix M_Coords_Sph = new Matrix(2,M_Coords.getColumnCount());
		double dist;
		for(int i = 0 ; i < M_Coords.getColumnCount() && !Matrix.flag ; i++){
			// Dividing z by the length lets points of any radius be used. A zero column gives 0/0,
			// so its polar angle is NaN.
			dist = Math.sqrt(Math.pow(M_Coords.get(i),2d) + Math.pow(M_Coords.get(1, i),2d)
					+ Math.pow(M_Coords.get(2, i),2d));
			// acos yields a polar angle in [0, pi] and atan2 yields an azimuth in (-pi, pi]. For
			// example, (0, 1, 1) has length sqrt 2 and maps to (pi/4, pi/2).
			M_Coords_Sph.set(i, Math.acos(M_Coords.get(2, i)/dist));
			M_Coords_Sph.set(i + M_Coords.getColumnCount(), Math.atan2(M_Coords.get(1, i), M_Coords.get(i)));
		}
		return M_Coords_Sph;
	}

	/**
	 * Same conversion as cartesianToSphericalMatrix, but results go into the supplied 2-row
	 * matrix, which must match the input's column count.
	 */
	public static Matrix cartesianToSphericalInto(Matrix M_Coords, Matrix M_Coords_Sph){
		if (!Matrix.flag) {
			if ( M_Coords_Sph.getRowCount() != 2 || M_Coords_Sph.getColumnCount() != M_Coords.getColumnCount() ){
				throw new IllegalArgumentException(decodeText(""));
			}
		}
		double dist;
		for(int i = 0 ; i < M_Coords.getColumnCount() && !Matrix.flag ; i++){
			dist = Math.sqrt(Math.pow(M_Coords.get(i),2d) + Math.pow(M_Coords.get(1, i),2d)
					+ Math.pow(M_Coords.get(2, i),2d));
			M_Coords_Sph.set(i, Math.acos(M_Coords.get(2, i)/dist));
			M_Coords_Sph.set(i + M_Coords.getColumnCount(), Math.atan2(M_Coords.get(1, i), M_Coords.get(i)));
		}
		return M_Coords_Sph;
	}

	/**
	 * Builds, from arrays, the same two rows that normalFromPoints builds from a matrix: row 0 is
	 * -rho and row 1 is phi minus theta. For example, rho 2, phi 3 and theta 1 give the column
	 * (-2, 2).
	 */
	public static Matrix rowsFromArrays(double[] theta, double[] phi, double[] rho){
		if (theta.length != phi.length || rho.length != phi.length){
			try{
				throw new Exception(decodeText(""));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Matrix MM_VEC = new Matrix(2, theta.length);
		MM_VEC.setRow(0, new Matrix(1, theta.length, rho).negate());
		MM_VEC.setRow(1,
				new Matrix(1, theta.length, phi)
				.subtract(new Matrix(1, theta.length, theta) ));
		return MM_VEC;
	}

	public static Matrix cartesianToSphericalArrays(double[] px, double[] py, double[] pz){
		if (px.length != py.length || pz.length != py.length){
			try {
				throw new Exception(decodeText(""));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Matrix M_Coords_Sph = new Matrix( 2, px.length);
		double dist;
		// The loop runs over px.length, so py and pz must be at least that long; the mismatch
		// check above only prints a stack trace.
		for(int i = 0; i < px.length && !Matrix.flag; i++){
			dist = Math.sqrt(Math.pow( px[i], 2d) + Math.pow( py[i], 2d) + Math.pow( pz[i], 2d));
			M_Coords_Sph.set(i, Math.acos(pz[i]/dist));
			M_Coords_Sph.set(i + px.length, Math.atan2(py[i], px[i]));
		}
		return M_Coords_Sph;
	}

	public static double[] cartesianToSphericalAngles(double x, double y, double z){
		double[] K = new double[2];
		// No normalisation is done here, so the input must already be a unit vector; a z outside
		// [-1, 1] makes the polar angle NaN.
		K[0] = Math.acos(z);
		K[1] = Math.atan2(y, x);
		return K;
	}

	public static double[] cartesianToSphericalAnglesNormalized(double x, double y, double z){
		double[] K = new double[2];
		K[0] = Math.acos( z/Math.sqrt(x*x + y*y + z*z) );
		K[1] = Math.atan2(y, x);
		return K;
	}

	/**
	 * When Matrix.flag is set, K is returned untouched, which may be null.
	 */
	public static double[] cartesianToSphericalAnglesInto(double x, double y, double z, double[] K){
		if (!Matrix.flag) {
			if (K == null) {
				K = new double[2];
			}
			K[0] = Math.acos( z/Math.sqrt(x*x + y*y + z*z) );
			K[1] = Math.atan2(y, x);
		}
		return K;

	}

	public static double[] polarToPlane(double rho, double tetha, double x_C, double y_C){
		double[] K = new double[2];
		// For example, rho 2, tetha 0 and centre (1, 1) give (3, 1).
		K[0] = x_C + rho*Math.cos(tetha);
		K[1] = y_C + rho*Math.sin(tetha);
		return K;
	}

	/**
	 * The loop follows rho.length, so tetha must be at least as long.
	 */
	public static Matrix polarToPlaneArrays( double[] rho, double[] tetha, double x_C, double y_C){
		Matrix M_Coords_Eq = new Matrix(2, rho.length);
		for(int i = 0 ; i < rho.length && !Matrix.flag ; i++){
			M_Coords_Eq.set(0, i, x_C + rho[i]*Math.cos(tetha[i]));
			M_Coords_Eq.set(1, i, y_C + rho[i]*Math.sin(tetha[i]));
		}
		return M_Coords_Eq;
	}

	public static Matrix polarToPlaneMatrix(Matrix M_Coords, double x_C, double y_C){	
		Matrix M_Coords_Eq = new Matrix(2, M_Coords.getColumnCount());
		for(int i = 0 ; i < M_Coords.getColumnCount() && !Matrix.flag ; i++){
			// Row 0 is read and written through the plain linear index i, which for a 2-row matrix
			// addresses row 0, column i. Row 1 uses explicit (1, i).
			M_Coords_Eq.set(i, x_C + M_Coords.get(i)*Math.cos(M_Coords.get(1, i)));
			M_Coords_Eq.set(1, i, y_C + M_Coords.get(i)*Math.sin(M_Coords.get(1, i)));
		}
		return M_Coords_Eq;
	}

	/**
	 * Computes two per-point ratios from rows 0 and 1 and keeps only the points whose first ratio
	 * lies within [tan_fov_h, theta_rx] and whose second ratio lies within [tan_fov_v, theta_ry].
	 * The returned columns hold those ratios, not the input coordinates.
	 */
	public static Matrix clipToRectangle( Matrix M_Coords_Eq, double tan_theta, double theta_z, double tan_fov_h, double theta_rx, double tan_fov_v, double theta_ry){
		Matrix M_Buffer = M_Coords_Eq.getRow(1).reciprocal().divide(M_Coords_Eq.getRow(0)).scale(tan_theta);
		Matrix M_Buffer_B = M_Coords_Eq.getRow(1).absolute().divide( M_Coords_Eq.getRow(0) ).scale(theta_z);
		int[] transposableIndex = new int[M_Buffer.getElementCount()];
		int iRGBCount = 0;
		for(int i = 0 ; i < M_Buffer.getElementCount() && !Matrix.flag; i++){
			// Leaving block K at the first failed bound records each rejected index once. Because
			// i only increases, the recorded indices are in ascending order.
			K:
				{
					if (M_Buffer.get(i) < tan_fov_h) {
						transposableIndex[iRGBCount] = i;
						iRGBCount++;
						break K;
					}	
					if (M_Buffer.get(i) > theta_rx) {
						transposableIndex[iRGBCount] = i;
						iRGBCount++;
						break K;
					}
					if (M_Buffer_B.get(i) < tan_fov_v) {
						transposableIndex[iRGBCount] = i;
						iRGBCount++;
						break K;
					}	
					if (M_Buffer_B.get(i) > theta_ry) {
						transposableIndex[iRGBCount] = i;
						iRGBCount++;
						break K;
					}
				}
		}

		// The result has one column per kept point, so M_Buffer must have as many elements as
		// M_Coords_Eq has columns.
		Matrix result = new Matrix(2, M_Coords_Eq.getColumnCount() - iRGBCount);
		int jIndex = 0;
		int kIndex = 0;
		for(int j = 0; j < M_Buffer.getElementCount() && !Matrix.flag; j++){
			// This is a merge against the sorted reject list. With 5 points and rejects {1, 3},
			// kIndex steps past 1 and 3, and columns 0, 2 and 4 fill result columns 0, 1 and 2.
			if(kIndex < iRGBCount && transposableIndex[kIndex] == j ){
				kIndex++;
			}else {
				result.set( 0, jIndex, M_Buffer.get( j ));
				result.set( 1, jIndex, M_Buffer_B.get( j ));
				jIndex++;
			}
		}
		return result;
	}

	public static double[] planarToPolar(double x, double y, double x_0, double y_0){
		double[] K = new double[2];

		// Distance and angle are taken relative to (x_0, y_0). For example, point (4, 5) around
		// (1, 1) gives radius 5 and angle atan2(4, 3), about 0.927.
		K[0] = Math.sqrt(Math.pow(x - x_0, 2d) + Math.pow(y - y_0, 2d));
		K[1] = Math.atan2(y - y_0, x - x_0);
		return K;
	}

	public static Matrix planarToPolarArrays(double[] x, double[] y, double x_0, double y_0 ){
		// Sized and looped by y.length, so x must be at least as long.
		Matrix M_Coords_Sph = new Matrix(2, y.length);
		for(int i = 0; i < y.length && !Matrix.flag; i++){
			M_Coords_Sph.set(0, i, Math.sqrt(Math.pow(x[i] - x_0, 2d) + Math.pow(y[i] - y_0, 2d)));
			M_Coords_Sph.set(1, i, Math.atan2( y[i] - y_0, x[i] - x_0));
		}
		return M_Coords_Sph;
	}

	public static Matrix planarToPolarMatrix(Matrix M_Coords, double x_0, double y_0 ){
		Matrix M_Coords_Sph = new Matrix(2, M_Coords.getColumnCount());

		// Does the same as planarToPolarArrays, but with whole-row Matrix operations instead of a
		// per-element loop.
		M_Coords_Sph.setRow(0, (M_Coords.getRow(0).subtract(x_0)).power(2d).add((M_Coords.getRow(1).subtract(y_0).power(2d))).sqrt());
		M_Coords_Sph.setRow(1, Matrix.atan2(M_Coords.getRow(1).subtract(y_0), M_Coords.getRow(0).subtract(x_0)));

		return M_Coords_Sph;
	}

	public static Matrix rotationX(double phi){
		// Sets (0,0) to 1, (1,1) and (2,2) to cos, (1,2) to sin and (2,1) to -sin.
		Matrix RotTrans = new Matrix( 3, 3 );
		RotTrans.set(0, 0, 1d);
		RotTrans.set(1, 1, Math.cos(phi));
		RotTrans.set(1, 2, Math.sin(phi));
		RotTrans.set(2, 1, -RotTrans.get(1, 2));
		RotTrans.set(2, 2, RotTrans.get(1, 1));
		return RotTrans;
	}

	public static Matrix rotationY(double tetha){
		// Sets (1,1) to 1, (0,0) and (2,2) to cos, (0,2) to sin and (2,0) to -sin.
		Matrix RotTrans = new Matrix( 3, 3 );
		RotTrans.set(1, 1, 1d);
		RotTrans.set(0, 0, Math.cos(tetha));
		RotTrans.set(0, 2, Math.sin(tetha));
		RotTrans.set(2, 0, -RotTrans.get(0, 2));
		RotTrans.set(2, 2, RotTrans.get(0, 0));
		return RotTrans;
	}

	public static Matrix rotationZ(double kai){
		// Here sin goes below the diagonal at (1,0) and -sin above it at (0,1), the opposite
		// placement from rotationX and rotationY.
		Matrix RotTrans = new Matrix( 3, 3 );
		RotTrans.set(2, 2, 1d);
		RotTrans.set(0, 0, Math.cos(kai));
		RotTrans.set(1, 0, Math.sin(kai));
		RotTrans.set(0, 1, -RotTrans.get(1, 0));
		RotTrans.set(1, 1, RotTrans.get(0, 0));
		return RotTrans;
	}

	public static Matrix rotationYZ( double phi, double tetha, double kai ){
		Matrix RotTrans = new Matrix( 3, 3 );
		// Linear indices map to (index/3, index%3). This sets (1,1) to -sin phi, (1,2) to cos phi,
		// (2,2) to -sin phi and (2,1) to -cos phi; the result is then multiplied on the right by
		// the Y and Z rotations.
		RotTrans.set(4, -Math.sin(phi));
		RotTrans.set(5, Math.cos(phi));
		RotTrans.set(8, RotTrans.get(4));
		RotTrans.set(7, -RotTrans.get(5));
		return RotTrans.multiply( rotationY( tetha )).multiply( rotationZ(kai) );
	}

	public static Matrix rotationXZ( double phi, double tetha, double kai ){
		Matrix RotTrans = new Matrix( 3, 3 );
		// Sets (0,0) to -sin tetha, (0,2) to cos tetha, (2,2) to -sin tetha and (2,0) to -cos
		// tetha, and places the product between the X and Z rotations.
		RotTrans.set(0, -Math.sin(tetha));
		RotTrans.set(2, Math.cos(tetha));
		RotTrans.set(8, RotTrans.get(0));
		RotTrans.set(6, -RotTrans.get(2));
		return rotationX( phi ).multiply( RotTrans ).multiply( rotationZ(kai) );
	}

	public static Matrix rotationXY( double phi, double tetha, double kai ){
		Matrix RotTrans = new Matrix( 3, 3 );
		// Sets (0,0) to -sin kai, (0,1) to -cos kai, (1,0) to cos kai and (1,1) to -sin kai, and
		// multiplies it after the X and Y rotations.
		RotTrans.set(0, -Math.sin(kai));
		RotTrans.set(1, -Math.cos(kai));
		RotTrans.set(3, -RotTrans.get(1));
		RotTrans.set(4, RotTrans.get(0));
		return rotationX( phi ).multiply( rotationY( tetha )).multiply( RotTrans );
	}

	public static Matrix rotationXYZ( double phi, double tetha, double kai ){
		// The product order is X times Y times Z, so applied to column vectors, the Z rotation
		// acts first.
		return rotationX( phi ).multiply( rotationY( tetha )).multiply( rotationZ(kai));
	}

	public static Matrix rotationFromAngles(double[] p_v){
		// p_v must hold at least three angles: X, Y and Z in that order.
		return rotationX(p_v[0]).multiply( rotationY(p_v[1]) ).multiply( rotationZ(p_v[2]) );
	}

	public static final int floorModNonZero( int a, int b ){
		// Replaces a zero remainder with b, so for positive b the result lies in 1..b. For
		// example, (6, 3) gives 3 and (7, 3) gives 1.
		int result = floorMod( a, b);
		if (!Matrix.flag) {
			result = (result == 0)?b:result;
		}
		return result;
	}

	public static final int wrapIndex( int a, int b ){
		int result = a;
		if (!Matrix.flag) {
			// Adds b only once. With b = 5, a = 0 gives 5, a = -2 gives 3, and a = -7 gives -2.
			result = (result <=0 )?b + a:a;
		}
		return result;
	}

	public static final int floorMod( int a, int b) { 
		int r;
		if( !Matrix.flag){ 
			if( b != 0 ){ 
				// Java division truncates toward zero, so one more is subtracted from the quotient
				// when a is negative. For (-7, 3), the quotient becomes -3 and r = -7 + 9 = 2. For
				// (-6, 3), the quotient becomes -3 and r = 3. A zero b returns a unchanged.
				r = a - ( (a >= 0 )? (a/b): (a/b-1 ) ) * b;
				return r;
			}
			else return a;
		} else return b;
	}

	public static final int[] floorModArrayNonZero(int[] intIA, int b) {
		int[] M_result = new int[intIA.length];
		for( int i = 0; i < intIA.length && !Matrix.flag; i++){
			// Each element is reduced as in floorModNonZero. Once Matrix.flag is set, the loop
			// stops and the remaining elements keep their zero default.
			M_result[i] = floorMod( intIA[i], b);
			if( !Matrix.flag){
				if(M_result[i] == 0 ){ 
					M_result[i] = b;
				}
			}else break;
		}
		return M_result;
	}

	public static final int[] floorModArray(int[] intIA, int b) {
		int[] M_result = new int[intIA.length];
		for( int i = 0; i < intIA.length && !Matrix.flag; i++) M_result[i] = floorMod( intIA[i], b);
		return M_result;
	}

	public static final double[] floorModDoublesNonZero(double[] intIA, double b) {
		double[] M_result = new double[intIA.length];
		for( int i = 0; i < intIA.length && !Matrix.flag; i++){
			M_result[i] = floorModDouble( intIA[i], b);
			if( !Matrix.flag){
				if(M_result[i] == 0 ){ 
					M_result[i] = b;
				}
			}else break;
		}
		return M_result;
	}

	public static final double floorModDoubleNonZero( double a, double b){
		double M_result = floorModDouble( a, b);
		if( !Matrix.flag){
			if(M_result == 0 ) return b;
			else return M_result;
		}else return M_result;
	}

	public static final double[] floorModDoubles(double[] intIA, double b) {
		double[] M_result = new double[intIA.length];
		for( int i = 0; i < intIA.length && !Matrix.flag; i++) M_result[i] = floorModDouble( intIA[i], b);
		return M_result;
	}

	/**
	 * Works like floorMod, but truncates the quotient with an int cast. For example, (-1.5, 1)
	 * gives quotient -2 and result 0.5, and (7.5, 2) gives 1.5. Quotients beyond int range
	 * saturate at the int limits.
	 */
	public static final double floorModDouble(double a, double b) {
		double r;
		if (!Matrix.flag) {
			if( b != 0 ){ 
				r = a - ( (a >= 0 )? (int)(a/b) : (int)(a/b)-1 )*b;
				return r;
			}
			else return a;
		}else return b;
	}

	public static final Matrix floorModMatrixNonZero(Matrix M_Buffer_M, double b) {
		// Results go into the object returned by clone(), element by element through the linear
		// index, with zero remainders replaced by b.
		Matrix M_result = (Matrix)(M_Buffer_M.clone());
		for( int i = 0; i < M_Buffer_M.getElementCount() && !Matrix.flag; i++){
			M_result.set(i, floorModDouble( M_Buffer_M.get(i), b));
			if( !Matrix.flag){
				if(M_result.get(i) == 0 ){ 
					M_result.set(i,b);
				}
			}else break;
		}
		return M_result;
	}

	/**
	 * Same as floorModMatrixNonZero, but zero remainders are kept.
	 */
	public static final Matrix floorModMatrix(Matrix M_Buffer_M, double b) {
		Matrix M_result = (Matrix)(M_Buffer_M.clone());
		for( int i = 0; i < M_Buffer_M.getElementCount() && !Matrix.flag; i++) M_result.set( i, floorModDouble(M_Buffer_M.get(i), b));
		return M_result;
	}

	/* Packs each segment's two end points into one column of a 4-row matrix */
	public static Matrix segmentsToMatrix(Vector segments){
		if (!Matrix.flag) {
			if (segments == null) {
				return null;
			}
		}
		// An empty vector also yields null, so callers must handle null for both null and empty
		// input. Every element must be a VecPair, or the cast fails.
		if (segments.size() != 0) {
			Matrix points = new Matrix(4, segments.size());
			for (int i = 0; i < segments.size() && !Matrix.flag; i++) {
				VecPair segment = (VecPair) segments.get(i);
				points.set(0, i, segment.getFirst().getX());
				points.set(1, i, segment.getFirst().getY());
				points.set(2, i, segment.getSecond().getX());
				points.set(3, i, segment.getSecond().getY());
			}
			return points;
		}
		return null;
	}
	
	public static Vector matrixToSegments( Matrix points ){
		Vector segments = new Vector<>();
		// Inverse of segmentsToMatrix: rows 0–1 give the first point and rows 2–3 the second, so
		// the matrix needs at least four rows.
		for (int i = 0; i < points.getColumnCount() && !Matrix.flag; i++) {
			segments.addElement(new VecPair(new Vec2(points.get(0, i), points.get(1, i)),
					new Vec2(points.get(2, i), points.get(3, i))));
		}
		return segments;
	}

	
	public static Matrix padMatrix( Matrix M_Buffer, int[] isolatedIndexes, int n, double imageBackgroundFillValue  ){
		int startIndex;
		double[] M_M = null;        
		int[] minMax = ArrayUtils.minMaxInt( isolatedIndexes );
		if ( isolatedIndexes.length < M_Buffer.getColumnCount() && isolatedIndexes.length == M_Buffer.getColumnCount() && minMax[0]>=0 && minMax[1]<n ){
			M_M = new double[ n ];
			for(int i = 0 ; i <n && !Matrix.flag ; i++ ){
				M_M[i] = imageBackgroundFillValue;
			}
			for(int i = 0 ; i < isolatedIndexes.length && !Matrix.flag ; i++){
				startIndex = isolatedIndexes[i];
				M_M[startIndex] = M_Buffer.get(i);
			}           
		} else return M_Buffer;
		return M_Buffer;
	}

	/**
	 * Arrays are row-major with colsCount ints per row. The first separationPoint rows go to
	 * targetBlock, and the ints from offset targetBlock.length onward go to overSpill. The two
	 * parts join seamlessly only if targetBlock.length equals separationPoint*colsCount. Nothing
	 * is copied when separationPoint is at least rowsCount.
	 */
	public static void copyBlockRows(int[] sourceBlock, int rowsCount, int colsCount, int[] targetBlock, int[] overSpill, int separationPoint){
		if(separationPoint>=rowsCount){
			return;
		} else {
			System.arraycopy(sourceBlock, 0, targetBlock, 0, separationPoint*colsCount);
			System.arraycopy(sourceBlock, targetBlock.length, overSpill, 0, overSpill.length);
		}

	}

	public static void copyBlockRowsShifted(int[] sourceBlock, int rowsCount, int colsCount, int[] targetBlock, int[] overSpill, int horizontalSeparationPoint){

		if(horizontalSeparationPoint>=colsCount && !Matrix.flag){
			return;
		} else {
			// Each row's columns 0..hsp are packed into targetBlock, and its columns hsp..end into
			// overSpill. With colsCount 5 and hsp 2, both receive three ints per row, and column 2
			// appears in both.
			int length = horizontalSeparationPoint + 1;
			int sourceBlockMark = 0;
			if (!Matrix.flag) {
				for(int i = 0; i < rowsCount && !Matrix.flag; i++){ 
					System.arraycopy(sourceBlock, sourceBlockMark, targetBlock, length*i, length);
					sourceBlockMark += colsCount;
				}
			}
			length = colsCount - horizontalSeparationPoint;
			sourceBlockMark = horizontalSeparationPoint;
			if (!Matrix.flag) {
				for(int i = 0; i < rowsCount; i++){
					System.arraycopy(sourceBlock, sourceBlockMark, overSpill, length*i, length);
					sourceBlockMark += colsCount;
				}
			}
		}

	}

	/**
	 * Produces running multiples of nSteps. For example, countStep 3 and nSteps 4 give [4, 8, 12].
	 */
	public static int[] cumulativeSteps( int start, int countStep, int nSteps ){
		int counter = 0, currentStep = 0;
		int[] steps = new int[ countStep ];
		while (counter < countStep && (!Matrix.flag)){
			currentStep += nSteps;
			steps[counter] = currentStep;
			counter++;
		}
		return steps;
	}

	public static void copyColumnBlock(int[] overSpill, int rowsCount, int colsCount, int[] targetBlock, int nCols, int hSeparationPoint, int wOverflowHsp) {
		// The write starts at row wOverflowHsp, column hSeparationPoint of a target nCols wide.
		// Each of colsCount runs copies rowsCount ints and then moves down one target row. For
		// example, nCols 10, wOverflowHsp 2 and hSeparationPoint 3 start at 23, then 33 and 43.
		int originalTargetPoint = nCols*wOverflowHsp + hSeparationPoint, currentTargetPoint = originalTargetPoint;
		int startPoint;
		boolean notBreak = true;

		// The copy is skipped entirely, not clipped, if a run would pass the target's right edge
		// or the total would run past its end.
		if ( rowsCount + hSeparationPoint > nCols && (!Matrix.flag)) {
			notBreak = false;
		}

		if(currentTargetPoint + overSpill.length > targetBlock.length && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak){
			startPoint = 0;
			for(int i = 0; i < colsCount; i++){
				System.arraycopy(overSpill, startPoint, targetBlock, currentTargetPoint, rowsCount);
				currentTargetPoint += nCols;
				startPoint += rowsCount;
			}
		}
	}

	/**
	 * Copies an overflowHeight by overflowWidth block. In the source, rows are rowsCount ints wide
	 * and the block starts at row wOverflowHsp, column colsCount. In the target, rows are nCols
	 * wide and the block starts at row hOverflowHsp, column hSeparationPoint. Each of the four
	 * checks abandons the whole copy if the block would leave the target's width or height, or the
	 * source's width or height.
	 */
	public static void copySubBlock(int[] sourceBlock, int rowsCount, int colsCount, int wOverflowHsp, int[] targetBlock, int nCols, int hSeparationPoint, int hOverflowHsp, int overflowWidth, int overflowHeight){
		boolean notBreak = true;
		int targetBlockMark;
		int sourceBlockMark;

		if((overflowWidth + hSeparationPoint) > nCols && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (hOverflowHsp + overflowHeight) > targetBlock.length/nCols && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (colsCount + overflowWidth) > rowsCount && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (wOverflowHsp + overflowHeight) > sourceBlock.length/rowsCount && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak){
			targetBlockMark = nCols*hOverflowHsp + hSeparationPoint;
			sourceBlockMark = rowsCount*wOverflowHsp + colsCount;
			for(int i = 0; i < overflowHeight; i++){
				System.arraycopy(sourceBlock, sourceBlockMark, targetBlock, targetBlockMark, overflowWidth);
				targetBlockMark += nCols;
				sourceBlockMark += rowsCount;
			}
		}
	}

	/**
	 * Takes the same block parameters as copySubBlock, but refuses an empty block. Instead of
	 * refusing a block that crosses the target's right edge, it wraps that block within the same
	 * rows.
	 */
	public static void copySubBlockShifted(int[] sourceBlock, int rowsCount, int colsCount, int wOverflowHsp, int[] targetBlock, int nCols, int hSeparationPoint, int hOverflowHsp, int overflowWidth, int overflowHeight){
		boolean notBreak = true;
		int targetBlockMark;
		int sourceBlockMark;

		if(overflowWidth == 0 && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && overflowHeight == 0 && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (hOverflowHsp + overflowHeight) > targetBlock.length/nCols && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (colsCount + overflowWidth) > rowsCount && (!Matrix.flag)){
			notBreak = false;
		}

		if(notBreak && (wOverflowHsp + overflowHeight) > sourceBlock.length/rowsCount && (!Matrix.flag)){
			notBreak = false;
		}

		if (notBreak && !Matrix.flag){
			targetBlockMark = hOverflowHsp*nCols + hSeparationPoint;
			sourceBlockMark = wOverflowHsp*rowsCount + colsCount;
			if(!(nCols < overflowWidth + hSeparationPoint)){
				for(int i = 0; i < overflowHeight; i++){
					System.arraycopy(sourceBlock, sourceBlockMark, targetBlock, targetBlockMark, overflowWidth);
					targetBlockMark += nCols;
					sourceBlockMark += rowsCount;
				}
			} else {
				// The block crosses the right edge: the remainder of each row wraps to the row start
				int firstTargetMaxPosition = hOverflowHsp*nCols;
				// With nCols 10, hSeparationPoint 8 and overflowWidth 4, the first split puts 2
				// ints at columns 8–9, and the second puts the other 2 at columns 0–1 of the same
				// target row.
				int firstSplitLength = nCols - hSeparationPoint;
				int secondSplitLength = overflowWidth - firstSplitLength;
				// The second split's source starts right after the first split in the same source
				// row, and both split offsets advance by one row each pass.
				int tmpSourceMaxPosition = sourceBlockMark + firstSplitLength;
				for(int i = 0; i < overflowHeight && !Matrix.flag; i++){
					System.arraycopy(sourceBlock, sourceBlockMark, targetBlock, targetBlockMark, firstSplitLength);
					sourceBlockMark += rowsCount;
					targetBlockMark += nCols;
					System.arraycopy(sourceBlock, tmpSourceMaxPosition, targetBlock, firstTargetMaxPosition, secondSplitLength);
					firstTargetMaxPosition += nCols;
					tmpSourceMaxPosition += rowsCount;
				}
			}
		}
	}

	/**
	 * Values come from repeated addition, so rounding can accumulate compared with start +
	 * i*stride. For example, start 0, size 4 and stride 0.5 give 0, 0.5, 1 and 1.5.
	 */
	public static double[] arithmeticSequence(double start, int size, double stride){
		double[] actOptArray = new double[size];
		double currentStep = start;
		for (int i = 0; i < size && !Matrix.flag; i++){
			actOptArray[i] = currentStep;
			currentStep += stride;
		}
		return actOptArray;
	}

	public static final boolean doublesEqual( double a, double b ){
		// Compares raw bit patterns, so NaNs with identical bits count as equal, while 0.0 and
		// -0.0 do not. When Matrix.flag is set, the answer is inverted.
		final long aa = Double.doubleToLongBits( a ),
				bb = Double.doubleToLongBits( b );
		boolean result = ( aa < bb )? false: ( aa == bb )? true: false;
		if (!Matrix.flag) {
			return result;
		}
		return !result;
	}

	// Reverses the rotating five-key XOR applied to embedded strings
	private static String decodeText(String data) {
		final char inputString[] = data.toCharArray();
		final int maximumIndex = inputString.length;
		int i = 0;
		while (i < maximumIndex) {
			// XOR undoes itself, so applying the same key cycle twice returns the input. The key
			// is chosen by position modulo 5, and the output has the input's length.
			switch(i%5){
			case 0: inputString[i] = (char) (inputString[i] ^ '"');
			break;
			case 1: inputString[i] = (char) (inputString[i] ^ 'c');
			break;
			case 2: inputString[i] = (char) (inputString[i] ^ 0x10);
			break;
			case 3: inputString[i] = (char) (inputString[i] ^ 'G');
			break;
			case 4: inputString[i] = (char) (inputString[i] ^ 's');
			break;
			default: 
			}
			i++;
		}
		return new String(inputString);
	}

}
