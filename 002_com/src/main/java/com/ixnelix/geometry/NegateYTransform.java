package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

public class NegateYTransform extends PointTransformBase
{
    public NegateYTransform(ViewParams params) 
    {
        super(params);        
        matrix.zeroRows(new int[]{});
        matrix.setDiagonal(1,-1.0);        
    }
}
