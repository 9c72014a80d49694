/*
 * Projects sphere directions onto a disc for the zenith-aligned view. Each spherical route builds
 * a 3D unit vector, rearranges it as (c0, -c2, c1), converts back to angles and scales the first
 * angle by the inherited scale. projectOnto and projectToPoint give the placed point in closed
 * form, and buildGrid fills the shared static cachedPointsA from the common tables. Unlike the
 * other projections, toSphericalMatrix returns null when its input is null or empty.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.Vec2;
import java.util.Vector;

/** Projection with ZENITH_ALIGNED */

public class ZenithAlignedProjection extends Projection
{
    
    public ZenithAlignedProjection(double radius, Vec2 center) 
    {
        super(radius,center);        
    }

    /** In: spherical rad+RAD, Out: spherical rad+RAD */
    public Matrix toRotatedMatrix(double [] lonOffset, double [] latOffset)
    {
    	// Rows become row 0, -row 2, row 1, the same order that toSphericalCoords, projectInto and
    	// toSphericalMatrix use.
    	Matrix newMatrix=new Matrix(3, lonOffset.length);
    	Matrix m=Coordinates.sphericalToCartesianArrays(lonOffset,latOffset);
    	newMatrix.setRow(0,m.getRow(0));
    	newMatrix.setRow(1,m.getRow(2).negate());
    	newMatrix.setRow(2,m.rowArray(1));    	
    	Matrix	n=Coordinates.cartesianToSphericalMatrix(newMatrix);        
        // Only the distance row is multiplied by scale.
        return n.scaleRow(0, scale);
    }
    
    public double [] toSphericalCoords(double lon, double lat)
    {                
        double []dzyx=Coordinates.unitVectorFromAngles(lon,lat);        
        // tmp keeps c1 because index 1 is overwritten first, which gives the (c0, -c2, c1) order
        // in place.
        double tmp=dzyx[1];        
        dzyx[1]=-dzyx[2];
        dzyx[2]=tmp;        
        double []res= Coordinates.cartesianToSphericalAnglesNormalized(dzyx[0],dzyx[1],dzyx[2]);
        res[0]=(res[0]*scale);
        return res;
    }

    @Override
    public void buildGrid(int size)
    {        
        // Rebuilds only when the list does not already hold size*size points; otherwise the
        // earlier points stay.
        if(cachedPointsA==null || cachedPointsA.size()!=size*size)
        {            
            if(sinA==null || sinA.length!=size)
                initGrid(size);
            if(cachedPointsA==null)
                cachedPointsA=new Vector();
            else
                cachedPointsA.removeAllElements();
            for(int j=0;j<size;j++)
                for(int i=0;i<size;i++)
                {
                    double h = Math.acos(sinA[i] * sinB[j]);
                    // Same formula as projectOnto, with the table values standing in for lat and
                    // lon; the center offset is left out.
                    double v = Math.atan2(-cosA[i], sinA[i] * cosB[j]);             
                    h *= scale;
                    cachedPointsA.addElement(new Vec2(h * Math.cos(v), h * Math.sin(v)));
                }
            }                                
    }      

    @Override
    public double[] projectOnto(double lat, double lon, double[] into) 
    {
        if(into==null)
            into=new double[2];
        double sinH=Math.sin(lat);
        // Example: lat = π/2, lon = 0 gives h = radius and v = atan2(≈0, 1) ≈ 0, so the point
        // lands near (center.x + radius, center.y).
        double h=Math.acos(sinH*Math.sin(lon))*scale;
        double v=Math.atan2(-Math.cos(lat),sinH*Math.cos(lon));
        into[0]=center.getX()+h*Math.cos(v);
        into[1]=center.getY()+h*Math.sin(v);
        return into;
    }


    @Override
    public Vec2 projectToPoint(double lat, double lon) 
    {
        double sinH=Math.sin(lat);
        double h=Math.acos(sinH*Math.sin(lon))*scale;
        // Same arithmetic as projectOnto, but a new Vec2 is returned each time.
        double v=Math.atan2(-Math.cos(lat),sinH*Math.cos(lon));        
        return new Vec2(center.getX()+h*Math.cos(v),center.getY()+h*Math.sin(v));
    }

    @Override
    public double[] projectInto(double lon, double lat, double []vec, double []intoVector) 
    {        
        double []into=Coordinates.unitVectorFromAnglesInto(lon, lat, intoVector);
        // Writes the unit vector into intoVector and the scaled spherical pair into vec.
        double sp[]=Coordinates.cartesianToSphericalAnglesInto(into[0], -into[2], into[1], vec);
        sp[0]*=scale;        
        return sp;
    }

    @Override
    public Matrix toSphericalMatrix(Matrix newMatrix) 
    {
        // Null or empty input gives null instead of an empty matrix.
        if(newMatrix==null)
            return null;
        if(newMatrix.getElementCount()==0)
            return null;
        Matrix output=new Matrix(3,newMatrix.getColumnCount());        
        
        newMatrix=Coordinates.sphericalToCartesianMatrix(newMatrix);
        output.setRow(0,newMatrix.getRow(0));
        output.setRow(1,newMatrix.getRow(2).negate());
        output.setRow(2,newMatrix.rowArray(1));  
        // ok, 0 is into the plane, negages relatively to xy plane
        Matrix m=Coordinates.cartesianToSphericalMatrix(output);              
        return m.scaleRow(0, scale);        
    }

	@Override
	public double getExtent() 
	{
		// Reported extent is π/2.
		return Math.PI/2;
	}

}
