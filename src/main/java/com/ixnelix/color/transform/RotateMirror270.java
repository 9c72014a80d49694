/*
 * Left-multiplies Transform's inverse view rotation by a 180-degree Y rotation, then that product
 * by a 90-degree Z rotation.
 */
package com.ixnelix.color.transform;

import com.ixnelix.projection.ViewState;

public class RotateMirror270 extends Transform {
    public RotateMirror270(ViewState params) {
        super(params);
        matrix=SphereProjection.rotationZ(90.0).multiply(SphereProjection.rotationY(180.0)).multiply(matrix);
    }
}
