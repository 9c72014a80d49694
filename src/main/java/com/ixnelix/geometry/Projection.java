/*
 * Base for projections that map directions on a sphere to points on a disc around center. scale
 * turns an angle in radians into a distance, so an angle of π/2 lands exactly at radius.
 * Subclasses supply an axis remap that yields (distance, angle) pairs. projectMatrix,
 * projectVectors and projectLonLat then turn those pairs into x = center.x + d·cos a and y =
 * center.y + d·sin a. The sine and cosine tables and the four cachedPoints lists are static and
 * shared by every instance. initGrid fills the tables before a subclass's buildGrid reads them,
 * and clearCache drops everything.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.Vec2;
import java.util.Vector;

/**
 * Realizes a project from pano's space to point's 2D space
 */

public abstract class Projection 
{
    protected double radius;
    protected Vec2 center;
    protected double scale;
    
    /**
     * The grid tables are static, so projections of every kind and radius share them.
     */
    static double []sinA=null;
    static double []cosA=null;
    static double []sinB=null;
    static double []cosB=null;
    
    /**
     * One list per subclass: A for zenith, B for anti-meridian, C for nadir and D for
     * zero-aligned.
     */
    public static Vector cachedPointsA=null;
    public static Vector cachedPointsB=null;
    public static Vector cachedPointsC=null;
    public static Vector cachedPointsD=null;

    public Projection(double rad, Vec2 center)
    {          
        radius=rad;
        this.center=center;
        // Example: radius 100 gives scale = 200/π ≈ 63.66, so an angle of π/2 maps to 100 and π
        // maps to 200.
        scale=(2*radius)/Math.PI;
    }    

    /**
     * After this call, the next buildGrid call rebuilds the tables and its own list from scratch.
     */
    public static void clearCache()
    {
    	sinA=null;
    	cosA=null;
    	sinB=null;
    	cosB=null;
    	cachedPointsA=null;
    	cachedPointsB=null;
    	cachedPointsC=null;
    	cachedPointsD=null;
    	
    }

    public static void initGrid(int size)
    {        
        // tables already built for this size
        if(sinA!=null && sinA.length==size)
            return;
        sinA=new double[size];
        cosA=new double[size];
        sinB=new double[size];
        cosB=new double[size];            
        // Samples are offset by 0.75 step from each cell start. Example: size 4 gives a step of
        // π/4, a0 ≈ 0.589 and b0 = π − 0.589 ≈ 2.553.
        double pstep=Math.PI/size;
        for(int i=0;i<size;i++)
        {            
            double a=(i+0.75)*pstep;
            sinA[i]=Math.sin(a);
            cosA[i]=Math.cos(a);
            // pstep·size is π, so each B angle is π − a. As a result, sinB matches sinA up to
            // rounding and cosB is its negative.
            a=(pstep*size) - a;
            sinB[i]=Math.sin(a);
            cosB[i]=Math.cos(a);            
        }
    }    

    protected Matrix toRotationMatrix(double [] input, double [] into)
    {
        // A new array is used so that the caller's input angles are not shifted by −π/2.
        double []m=new double[input.length];
        for(int i=0;i<input.length;i++)
            m[i]=input[i]-(Math.PI/2);
        Matrix mat=Coordinates.sphericalToCartesianArrays(m,into);  
        // Row 0 is copied out before it is overwritten, so that row 2 can receive the original
        // values.
        double []tmp=mat.rowArray(0);
        mat.setRow(0, mat.getRow(2).negate());
        mat.setRow(2, tmp);
        return Coordinates.cartesianToSphericalMatrix(mat);
    }

    protected double []toUnitVector(double lon,double lat)
    {
        // Shifts lon by −π/2, then reorders the components as (-c2, c1, c0) before converting
        // back.
        double []dzyx=Coordinates.unitVectorFromAngles(lon-Math.PI/2, lat);        
        double tmp=dzyx[0];
        dzyx[0]=-dzyx[2];
        dzyx[2]=tmp;        
        return  Coordinates.cartesianToSphericalAnglesNormalized(dzyx[0],dzyx[1],dzyx[2]);
    }

    protected Matrix fromRotationMatrix(Matrix mat)
    {
        // The return value of addToRow is not kept, so the π/2 shift is applied to the matrix the
        // caller passed in.
        mat.addToRow(0, (Math.PI/2));                  
        mat=Coordinates.sphericalToCartesianMatrix(mat);
        double []tmp=mat.rowArray(0);
        mat.setRow(0, mat.getRow(2).negate());
        mat.setRow(2, tmp);
        mat=Coordinates.cartesianToSphericalMatrix(mat);            
        return mat;
    }

    public double getScale()
    {
        return scale;
    }

    public double getRadius()
    {
        return radius;
    }

    public Vec2 getCenter()
    {
        return center;
    }
    
    /**
     * Takes the polar pairs from the subclass's toSphericalMatrix and turns them into a 2-row
     * matrix of x and y around center.
     */
    public Matrix projectMatrix(Matrix mat)
    {
    	Matrix sph=toSphericalMatrix(mat);    	
    	Matrix newMatrix=new Matrix(2, sph.getColumnCount());
    	
    	Matrix cos=sph.getRow(1).cos();
    	Matrix x=cos.multiplyElementwise(sph.getRow(0)).addScalar(center.getX());
    	newMatrix.setRow(0,x);
    	
    	Matrix sin=sph.getRow(1).sin();
    	Matrix y=sin.multiplyElementwise(sph.getRow(0)).addScalar(center.getY());
    	newMatrix.setRow(1,y);    
    	return newMatrix;
    }
    
    /**
     * Same as projectMatrix, but the input is given as angle arrays and goes through
     * toRotatedMatrix.
     */
    public Matrix projectVectors(double [] theta, double [] phi)
    {
    	Matrix mat=toRotatedMatrix(theta,phi);    	
    	Matrix newMatrix=new Matrix(2, mat.getColumnCount());
    	Matrix cos=mat.getRow(1).cos();
    	Matrix x=cos.multiplyElementwise(mat.getRow(0)).addScalar(center.getX());
    	newMatrix.setRow(0,x);    	    	
    	Matrix sin=mat.getRow(1).sin();
    	Matrix y=sin.multiplyElementwise(mat.getRow(0)).addScalar(center.getY());
    	newMatrix.setRow(1,y);
    	return newMatrix;
    }
    
    /**
     * Both this and projectLonLatCopy allocate a new two-element array on every call.
     */
    public double [] projectLonLat(double lon, double lat)
    {    	
    	double []res=toSphericalCoords(lon,lat);
    	double x=center.getX()+res[0]*Math.cos(res[1]);
    	double y=center.getY()+res[0]*Math.sin(res[1]);
    	return new double[]{x,y};
    }
    
    public double [] projectLonLatCopy(double lon, double lat)
    {
    	double []res=toSphericalCoords(lon,lat);
    	double x=center.getX()+res[0]*Math.cos(res[1]);
    	double y=center.getY()+res[0]*Math.sin(res[1]);
    	return new double[]{x,y};
    }
    
    public Matrix projectVectorsSingle(double [] theta, double [] phi)
    {
    	Matrix mat=toRotatedMatrix(theta,phi);    	
    	// Sizes the output by theta.length, while projectVectors uses the column count of the
    	// rotated matrix.
    	Matrix newMatrix=new Matrix(2, theta.length);
    	Matrix cos=mat.getRow(1).cos();
    	Matrix x=cos.multiplyElementwise(mat.getRow(0)).addScalar(center.getX());
    	newMatrix.setRow(0,x);    	    	
    	Matrix sin=mat.getRow(1).sin();
    	Matrix y=sin.multiplyElementwise(mat.getRow(0)).addScalar(center.getY());
    	newMatrix.setRow(1,y);
    	return newMatrix;
    }
      
    
    public Matrix projectMatrixSingle(Matrix mat)
    {
    	Matrix sph=toSphericalMatrix(mat);    	
    	// Sizes the output by the input's column count, while projectMatrix uses the column count
    	// of the spherical result.
    	Matrix newMatrix=new Matrix(2, mat.getColumnCount());
    	Matrix cos=sph.getRow(1).cos();
    	Matrix x=cos.multiplyElementwise(sph.getRow(0)).addScalar(center.getX());
    	newMatrix.setRow(0,x);    	    	
    	Matrix sin=sph.getRow(1).sin();
    	Matrix y=sin.multiplyElementwise(sph.getRow(0)).addScalar(center.getY());
    	newMatrix.setRow(1,y);
    	return newMatrix;
    }

    public abstract Matrix toRotatedMatrix(double [] matrix, double [] fin);        

    public abstract double [] toSphericalCoords(double lat, double lon);

    public abstract double [] projectInto(double theta, double phi, double [] vec, double [] intoVector);

    public abstract Matrix toSphericalMatrix(Matrix newMatrix);

    public abstract double getExtent();

    /**
     * In every subclass, h is acos(sin(lat)·sin(lon))·scale, and only the angle formula for v
     * differs.
     */
    public abstract double [] projectOnto(double lat, double lon, double [] into);    

    public abstract Vec2 projectToPoint(double lat, double lon);

    /**
     * Implementations fill their own static list with size*size points relative to the origin.
     */
    public abstract void buildGrid(int size);       
}
