/*
 * Left-multiplies the inverse view rotation built by Transform by a 90-degree Z-axis rotation.
 */
package com.ixnelix.color.transform;

import com.ixnelix.projection.ViewState;

public class Rotate90 extends Transform {
    public Rotate90(ViewState params) {
        super(params);
        matrix=SphereProjection.rotationZ(90.0).multiply(matrix);
    }
}
