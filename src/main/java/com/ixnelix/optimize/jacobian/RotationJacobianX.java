/*
 * Each builder returns a new three-row matrix with one column per work-matrix column, made from
 * elementwise functions of row 0 (a) and row 1 (b). Residual, normal and hessian share one shape
 * and differ only in the factor f, which comes from buildOffsetMatrix, buildNegated or buildGain.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Matrix;

/**
 * Jacobian rows built from the sines and cosines of the first two work-matrix rows.
 */
public class RotationJacobianX extends IterationState {

    public RotationJacobianX(Matrix m, ViewParams v) {
        super(m, v);
    }

    /**
     * Rows are sin a·sin b, sin a·cos b and −cos a; a = π/2, b = 0 gives 0, 1 and about 0. Rows
     * are set out of order, but each is written once, so the order has no effect.
     */
    public Matrix createJacobian(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).sin();
      b.setRow(1, term.multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).cos().negate());
      b.setRow(0, term.multiplyElementwise(workMatrix.getRow(1).sin()));   
      return b;
    }
    
    /**
     * Rows are −cos a·f·sin b, cos a·f·cos b and −sin a·f; a = b = 0 gives 0, f and 0.
     * buildOffsetMatrix is called once per row.
     */
    public Matrix createResidual(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElementwise(buildOffsetMatrix()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildOffsetMatrix()));
      b.setRow(0, term.multiplyElementwise(buildOffsetMatrix()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
     
      return b;
    }
    
    /**
     * Same form as createResidual with buildNegated as f.
     */
    public Matrix createNormal(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElementwise(buildNegated()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildNegated()));
      b.setRow(0, term.multiplyElementwise(buildNegated()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
    
    /**
     * Same form as createResidual with buildGain as f.
     */
    public Matrix createHessian(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElementwise(buildGain()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildGain()));
      b.setRow(0, term.multiplyElementwise(buildGain()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
  }
