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

    public Matrix createJacobian(){
      Matrix b = new Matrix(3, workMatrix.getColumns());
      Matrix term = workMatrix.getRow(0).sin();
      b.setRow(1, term.multiplyElements(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).cos().negate());
      b.setRow(0, term.multiplyElements(workMatrix.getRow(1).sin()));   
      return b;
    }
    
    public Matrix createResidual(){
      Matrix b = new Matrix(3, workMatrix.getColumns());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElements(buildOffsetMatrix()).multiplyElements(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElements(buildOffsetMatrix()));
      b.setRow(0, term.multiplyElements(buildOffsetMatrix()).multiplyElements(workMatrix.getRow(1).sin()).negate());       
     
      return b;
    }
    
    public Matrix createNormal(){
      Matrix b = new Matrix(3, workMatrix.getColumns());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElements(buildNegated()).multiplyElements(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElements(buildNegated()));
      b.setRow(0, term.multiplyElements(buildNegated()).multiplyElements(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
    
    public Matrix createHessian(){
      Matrix b = new Matrix(3, workMatrix.getColumns());
      Matrix term = workMatrix.getRow(0).cos();
      b.setRow(1, term.multiplyElements(buildGain()).multiplyElements(workMatrix.getRow(1).cos()));
      b.setRow(2, workMatrix.getRow(0).sin().negate().multiplyElements(buildGain()));
      b.setRow(0, term.multiplyElements(buildGain()).multiplyElements(workMatrix.getRow(1).sin()).negate());       
      return b;
    }
  }
