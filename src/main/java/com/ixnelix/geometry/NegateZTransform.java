/*
 * Builds the view's inverse rotation matrix through the base class, then negates its row 2.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

public class NegateZTransform extends PointTransformBase
{

    public NegateZTransform(ViewParams params) 
    {
        super(params);        
        matrix.zeroRows(new int[]{});
        matrix.scaleRow(2,-1.0);        
    }
    
   
}
