package com.ixnelix.color.transform;

import com.ixnelix.projection.ViewState;

public abstract class Transform {
    Matrix matrix;
    ViewState params;

    public Transform(ViewState params){
        this.params=params;
        matrix=CoordinateMath.eulerRotation(params.getPitch(),params.getRoll(),params.getStartAngle()).toMatrix();
        // Falls back to new Matrix(3, 1.0) when eulerRotation yields null, so matrix is never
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
