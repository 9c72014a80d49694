/*
 * Swaps rows 1 and 2 of the inverse view rotation, then negates the new row 1.
 */
package com.ixnelix.geometry;

import com.ixnelix.board.ViewParams;

/** Inverts Y and Z */

public class SwapYZTransform extends PointTransformBase
{
    public SwapYZTransform(ViewParams params)
    {
        super(params);        
        matrix.swapRows(1, 2);
        matrix.scaleRow(1, -1.0);
    }
         
}
