/*
 * Projects sphere directions onto a disc with zero latitude pointing along the axes. Each
 * spherical route builds a 3D unit vector, reorders it as (c2, c0, c1) with no sign changes,
 * converts back to angles and scales the first angle. projectOnto and projectToPoint compute the
 * placed point directly. buildGrid fills the shared static cachedPointsD from the tables that
 * Projection.initGrid builds.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.Vec2;
import java.util.Vector;

/** Projects images with ZERO latitude pointing to x,y*/
public class ZeroAlignedProjection extends Projection
{          
    
    public ZeroAlignedProjection(double radius, Vec2 center)
    {
      super(radius,center);        
    }

    @Override
    public Matrix toRotatedMatrix(double [] lon, double [] lat)
    {        
        Matrix m=new Matrix(3,lon.length);
        Matrix mat=Coordinates.sphericalToCartesianArrays(lon,lat);
        // Rows become row 2, row 0, row 1, the same order that toSphericalCoords, projectInto and
        // toSphericalMatrix use.
        m.setRow(0,mat.getRow(2));
        m.setRow(1,mat.getRow(0));
        m.setRow(2,mat.rowArray(1));
        // Only the distance row is scaled; the angle row stays in radians.
        return Coordinates.cartesianToSphericalMatrix(m).scaleRow(0, scale);        
    }

    @Override
    public double [] toSphericalCoords(double lon, double lat) 
    {
        double []dzyx=Coordinates.unitVectorFromAngles(lon,lat);        

        // The components are passed in the reordered sequence directly, so dzyx is not modified.
        double []res=Coordinates.cartesianToSphericalAnglesNormalized(dzyx[2],dzyx[0],dzyx[1]);
        
        res[0]*=scale;
        return res;
    }

    @Override
    public double[] projectOnto(double lat, double lon, double[] into) 
    {
    	if(into==null)
    		into=new double[2];
        double sinH=Math.sin(lat);
        // Example: lat = π/2, lon = 0 gives h = radius and v = atan2(1, ≈0) ≈ π/2, so the point
        // lands near (center.x, center.y + radius).
        double h=Math.acos(sinH*Math.sin(lon))*scale;
        double v=Math.atan2(sinH*Math.cos(lon),Math.cos(lat));
        into[0]=center.getX()+h*Math.cos(v);
        into[1]=center.getY()+h*Math.sin(v);       
        return into;
    }

    @Override
    public Vec2 projectToPoint(double lat, double lon) 
    {   
        
        double sinH=Math.sin(lat);
        double h=Math.acos(sinH*Math.sin(lon))*scale;
        // Same arithmetic as projectOnto, but always returns a new Vec2.
        double v=Math.atan2(sinH*Math.cos(lon),Math.cos(lat));
        return new Vec2(center.getX()+h*Math.cos(v),center.getY()+h*Math.sin(v));
    }
              
    public void buildGrid(int size)
    {
        // Rebuilds only when the list does not already hold size*size points.
        if(cachedPointsD==null || cachedPointsD.size()!=size*size)
        {   
            if(sinA==null || sinA.length!=size)
                initGrid(size);
            if(cachedPointsD==null)
            	cachedPointsD=new Vector();
            else
            	cachedPointsD.removeAllElements();
            for(int j=0;j<size;j++)
                for(int i=0;i<size;i++)
                {
                    double h=Math.acos(sinA[i]*sinB[j]);
                    // Same formula as projectOnto, with sinA/cosA standing in for lat and
                    // sinB/cosB for lon. Points are relative to the origin.
                    double v=Math.atan2(sinA[i]*cosB[j],cosA[i]);
                    h*=scale;
                    Vec2 p=new Vec2(h*Math.cos(v),h*Math.sin(v));
                    cachedPointsD.addElement(p);
                }
            }            
    }

    @Override
    public double[] projectInto(double lon, double lat, double []vec, double []intoVector) 
    {        
        double []into=Coordinates.unitVectorFromAnglesInto(lon, lat, intoVector);
        // Same (c2, c0, c1) order as toSphericalCoords, but writes into the caller's two buffers.
        double sp[]=Coordinates.cartesianToSphericalAnglesInto(into[2], into[0], into[1], vec);
        sp[0]*=scale;        
        return sp;
    }

    @Override
    public Matrix toSphericalMatrix(Matrix input) 
    {
        Matrix output=new Matrix(3,input.getColumnCount());        
        
        input=Coordinates.sphericalToCartesianMatrix(input);
        output.setRow(0,input.getRow(2));
        output.setRow(1,input.getRow(0));
        output.setRow(2,input.rowArray(1));  
        // ok, 0 is into the plane, negages relatively to xy plane
        Matrix m=Coordinates.cartesianToSphericalMatrix(output);        
        return m.scaleRow(0, scale);
    }

	@Override
	public double getExtent() 
	{
		// Reported extent is 0 for this projection.
		return 0;
	}    
	
}
