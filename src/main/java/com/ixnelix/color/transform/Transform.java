package com.ixnelix.color.transform;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.projection.ViewState;

public abstract class Transform {
    Matrix matrix;
    ViewState params;

    public Transform(ViewState params){
        this.params=params;
        matrix=Coordinates.rotationXYZ(params.getPitch(),params.getRoll(),params.getStartAngle()).inverse();
        // Falls back to new Matrix(3, 1.0) when the inverse yields null, so matrix is never
        // null.
        matrix=matrix==null?new Matrix(3,1.0):matrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public ViewState getParams() {
        return params;
    }
}
