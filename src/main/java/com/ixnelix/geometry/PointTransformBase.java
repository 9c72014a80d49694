/*
 * Base for view transforms. It holds the inverse of the pitch/roll/yaw rotation from ViewParams,
 * and each subclass edits the rows of that matrix in its constructor.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

public abstract class PointTransformBase
{
    Matrix matrix;
    ViewParams parameters;
   
    public PointTransformBase(ViewParams params)
    {
        parameters=params;
        matrix=Coordinates.rotationXYZ(params.getPitch(),params.getRoll(),params.getYaw()).inverse();        
        // When inverse gives null, a new Matrix(3, 1.0) is used instead, so subclasses always have
        // a matrix whose rows they can edit.
        if(matrix==null)
        	matrix=new Matrix(3,1.0);
    }

    public Matrix getMatrix() 
    {
        return matrix;
    }

    public ViewParams getParameters() 
    {
        return parameters;
    }        
}
