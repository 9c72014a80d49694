/*
 * Left-multiplies the inverse view rotation built by Transform by a 270-degree X-axis rotation.
 */
package com.ixnelix.color.transform;

import com.ixnelix.projection.ViewState;

public class Rotate270 extends Transform {
    public Rotate270(ViewState params) {
        super(params);
        matrix=SphereProjection.rotationX(270.0).multiply(matrix);
    }
}
