/*
 * Projects sphere directions onto a flat disc for the anti-meridian view. Each spherical route
 * turns angles into a 3D unit vector and rearranges its components as (-c2, -c0, c1). It then
 * converts back to spherical angles and multiplies the first angle by the inherited scale, giving
 * a (distance, angle) pair that the base class turns into x and y around center. projectOnto and
 * projectToPoint reach the same kind of point in closed form. buildGrid fills the shared static
 * cachedPointsB from the sine and cosine tables that Projection.initGrid builds.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.Vec2;
import java.util.Vector;

public class AntiMeridianProjection  extends Projection
{

    
    public AntiMeridianProjection(double radius, Vec2 center) {
        super(radius, center);
    }

    @Override
    public Matrix toRotatedMatrix(double[] lonOffset, double[] latOffset)
    {
        // One output column per input angle. The Cartesian rows are rearranged so that row 0 is
        // -row 2, row 1 is -row 0 and row 2 is row 1.
        Matrix newMatrix=new Matrix(3,lonOffset.length);
        Matrix mat=Coordinates.sphericalToCartesianArrays(lonOffset,latOffset);
        newMatrix.setRow(0, mat.getRow(2).negate());
        newMatrix.setRow(1, mat.getRow(0).negate());
        newMatrix.setRow(2, mat.rowArray(1));
        // Only row 0, the angular distance, is scaled; row 1 stays an angle in radians.
        return Coordinates.cartesianToSphericalMatrix(newMatrix).scaleRow(0, scale);
    }

    @Override
    public Matrix toSphericalMatrix(Matrix newMatrix) 
    {
        Matrix output=new Matrix(3,newMatrix.getColumnCount());        
        // Same remap as toRotatedMatrix, but the input is a spherical matrix rather than two angle
        // arrays.
        newMatrix=Coordinates.sphericalToCartesianMatrix(newMatrix);
        output.setRow(0, newMatrix.getRow(2).negate());
        output.setRow(1, newMatrix.getRow(0).negate());
        output.setRow(2, newMatrix.rowArray(1));  
        Matrix m=Coordinates.cartesianToSphericalMatrix(output);
        return m.scaleRow(0, scale);
    }

    @Override
    public double[] toSphericalCoords(double lon, double lat) 
    {
        double []dzyx=Coordinates.unitVectorFromAngles(lon,lat);        
        // tmp keeps -c2 because index 2 is overwritten before index 0 is set, which gives the
        // (-c2, -c0, c1) order in place.
        double tmp=-dzyx[2];        
        dzyx[2]=dzyx[1];
        dzyx[1]=-dzyx[0];
        dzyx[0]=tmp;
        
        double []res=Coordinates.cartesianToSphericalAnglesNormalized(dzyx[0],dzyx[1],dzyx[2]);
        res[0]*=scale;
        return res;
    }

    @Override
    public double[] projectOnto(double lat, double lon,double[] into) 
    {
        if(into==null)
            into=new double[2];
        double sinPhi=Math.sin(lat);
        // Example: lat = lon = π/2 gives acos(1) = 0, so the point is center. lat = π/2, lon = 0
        // gives acos(0)·scale = radius and v ≈ atan2(-1, -0) ≈ -π/2, so the point lands near
        // (center.x, center.y - radius).
        double h=Math.acos(sinPhi*Math.sin(lon))*scale;
        double v=Math.atan2(-sinPhi*Math.cos(lon),-Math.cos(lat));      
        into[0]=center.getX()+h*Math.cos(v);
        into[1]=center.getY()+h*Math.sin(v);
        return into;
    }

    @Override
    public Vec2 projectToPoint(double lat, double lon)
    {
        double sinPhi=Math.sin(lat);
        double h=Math.acos(sinPhi*Math.sin(lon))*scale;
        double v=Math.atan2(-sinPhi*Math.cos(lon),-Math.cos(lat));      
        // Same arithmetic as projectOnto, but always allocates a new Vec2.
        return new Vec2(center.getX()+h*Math.cos(v),center.getY()+h*Math.sin(v));
    }
    
    @Override
    public void buildGrid(int size) 
    {
        // Rebuilds only when the cached list does not hold exactly size*size points; otherwise the
        // existing points are kept untouched.
        if(cachedPointsB==null || cachedPointsB.size()!=size*size)
        {
            if(sinA==null || sinA.length!=size)
                initGrid(size);
            if(cachedPointsB==null)
                cachedPointsB=new Vector();                
            else
                cachedPointsB.removeAllElements();
            
            // j runs outer and i inner, so the point for (i, j) sits at index j*size + i.
            for(int j=0;j<size;j++)
                for(int i=0;i<size;i++)
                {
                    double h = Math.acos(sinA[i] * sinB[j]);
                    double v = Math.atan2(-sinA[i] * cosB[j], -cosA[i]);
                    h *= scale;
                    // Grid points are relative to the origin, not to center as in projectOnto.
                    Vec2 p = new Vec2(h * Math.cos(v), h * Math.sin(v));
                    cachedPointsB.addElement(p);                        
                }
        }
        
    }

    @Override
    public double[] projectInto(double lon, double lat, double[] vec, double[] intoVector) 
    {
        // intoVector receives the unit vector and vec the scaled spherical result, so callers can
        // reuse both buffers across calls.
        double []into=Coordinates.unitVectorFromAnglesInto(lon, lat, intoVector);        
        double sp[]=Coordinates.cartesianToSphericalAnglesInto(-into[2], -into[0], into[1], vec);
        sp[0]*=scale;
        return sp;
    }

	@Override
	public double getExtent() 
	{
		return Math.PI;
	}
    
    

}
