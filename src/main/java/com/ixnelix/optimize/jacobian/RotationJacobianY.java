/*
 * Builds three-row matrices from elementwise sines and cosines of work-matrix rows 0 (a) and 1
 * (b), one column per work-matrix column. Its residual, normal and hessian rows equal
 * RotationJacobianX's rows shifted up by one (row k here is X's row k+1, wrapping). createJacobian
 * follows the same shift, except that its last two rows change sign.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Matrix;

/**
 * The Jacobian derivative for the y rotation parameter of an image.
 *
 */
public class RotationJacobianY extends IterationState {

    /**
     * Create a new RotationJacobianY
     */
    public RotationJacobianY(Matrix m, ViewParams v) {
        super(m, v);
    }

    /**
     * Rows are sin a·cos b, cos a and −sin a·sin b; a = π/2, b = 0 gives 1, about 0 and 0.
     */
    public Matrix createJacobian(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).sin();
      b.setRow(0, term.multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(1, workMatrix.getRow(0).cos());
      b.setRow(2, term.multiplyElementwise(workMatrix.getRow(1).sin()).negate());   
      return b;
    }
    
    /**
     * With factor f the rows are cos a·f·cos b, −sin a·f and −cos a·f·sin b; a = b = 0 gives f, 0
     * and 0.
     */
    public Matrix createResidual(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(0, term.multiplyElementwise(buildOffsetMatrix()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(1, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildOffsetMatrix()));
      b.setRow(2, term.multiplyElementwise(buildOffsetMatrix()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
    
    /**
     * Same form as createResidual with buildNegated as f.
     */
    public Matrix createNormal(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(0, term.multiplyElementwise(buildNegated()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(1, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildNegated()));
      b.setRow(2, term.multiplyElementwise(buildNegated()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
    
    /**
     * Same form as createResidual with buildGain as f.
     */
    public Matrix createHessian(){
      Matrix b = new Matrix(3, workMatrix.getColumnCount());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(0, term.multiplyElementwise(buildGain()).multiplyElementwise(workMatrix.getRow(1).cos()));
      b.setRow(1, workMatrix.getRow(0).sin().negate().multiplyElementwise(buildGain()));
      b.setRow(2, term.multiplyElementwise(buildGain()).multiplyElementwise(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
  }
