/*
 * Builds the view's inverse rotation matrix through the base class, then negates its row 1.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

public class NegateYTransform extends PointTransformBase
{
    public NegateYTransform(ViewParams params) 
    {
        super(params);        
        matrix.zeroRows(new int[]{});
        matrix.scaleRow(1,-1.0);        
    }
}
