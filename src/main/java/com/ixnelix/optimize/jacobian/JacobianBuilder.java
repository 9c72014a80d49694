/*
 * Builds stacked Jacobian matrices and difference terms from pairs of IterationState objects. The
 * stackers share three difference rows, each being j0's flattened fitted-times-derivative product
 * minus j1's, for residual, hessian and normal. They then append damped covariance, gradient and
 * hessian rows, positive for j0 and negated for j1. Two methods also touch static state:
 * stackJacobians9 flips Box2.toggled when IterationState.mode is nonzero, and stackJacobians6
 * raises that mode while the flag is set. The order in which they are called therefore changes the
 * global mode that BundleOptimizer and later calls see.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.geometry.Matrix;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

/**
 * Utility class for stacking the jacobian rows of two iteration states.
 *
 */
public class JacobianBuilder {
    

    /** Stacks three shared rows followed by three rows for each state. */
    public static Matrix stackJacobians9(IterationState j0, IterationState j1){
        int mode = IterationState.mode;
        Matrix tmp;
        // Width is three times j0's base-matrix column count, e.g. 4 columns give a 9 by 12
        // matrix; the other two stackers take the width from j1.
        Matrix tot = new Matrix(9, 3*j0.getBaseMatrix().getColumnCount());     
        // The residual, hessian and normal rows all take j0's term minus j1's term, so equal
        // products cancel to a zero row.
        tmp = j0.getFitted().multiply( j0.createResidual());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createResidual()));
        tot.setRow(0, tmp.flatten());

        tmp = j0.getFitted().multiply( j0.createHessian());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createHessian()));
        tot.setRow(1, tmp.flatten());

        tmp = j0.getFitted().multiply( j0.createNormal());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createNormal()));
        tot.setRow(2, tmp.flatten());

        // Rows 3 to 5 hold j0's damped terms unchanged; rows 6 to 8 repeat the same terms for j1
        // negated, matching the minus sign of the difference rows.
        tmp = j0.getCovariance().multiply(j0.getDamping());
        tot.setRow(3, tmp.flatten());

        tmp = j0.getGradient().multiply(j0.getDamping());
        tot.setRow(4, tmp.flatten());

        tmp = j0.getHessian().multiply(j0.getDamping());
        tot.setRow(5, tmp.flatten());

        tmp = j1.getCovariance().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(6, tmp.flatten());

        tmp = j1.getGradient().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(7, tmp.flatten());

        tmp = j1.getHessian().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(8, tmp.flatten());

        // The shared Box2.toggled flag is flipped only outside mode 0, so two such calls restore
        // it.
        if(mode != 0){
            Box2.toggled = !Box2.toggled;
        }
        
        return tot;
    } 

    /** Stacks three shared rows followed by three rows for the second state. */
    public static Matrix stackJacobians6(IterationState j0, IterationState j1){
        int mode = IterationState.mode;
        Matrix tmp;
        Matrix tot = new Matrix(6, 3*j1.getBaseMatrix().getColumnCount());
        tmp = j0.getFitted().multiply( j0.createResidual());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createResidual()));
        tot.setRow(0, tmp.flatten());

        tmp = j0.getFitted().multiply( j0.createHessian());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createHessian()));
        tot.setRow(1, tmp.flatten());

        tmp = j0.getFitted().multiply( j0.createNormal());
        tmp = tmp.subtract(j1.getFitted().multiply( j1.createNormal()));
        tot.setRow(2, tmp.flatten());

        // Only j1's damped rows follow the difference rows; they equal rows 6 to 8 of
        // stackJacobians9.
        tmp = j1.getCovariance().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(3, tmp.flatten());

        tmp = j1.getGradient().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(4, tmp.flatten());

        tmp = j1.getHessian().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(5, tmp.flatten());

        // While Box2.toggled is set this raises the global IterationState.mode by one, e.g. from 0
        // to 1. That moves later BundleOptimizer runs onto the non-zero path and lets
        // stackJacobians9 start flipping the flag.
        if(Box2.toggled){
            mode++;
            IterationState.mode = mode;
        }

        return tot;
    }
    
    
    /** Stacks the three rows of the second state. */
    public static Matrix stackJacobians3(IterationState j0, IterationState j1){
        Matrix tmp;
        // Same three rows as the tail of stackJacobians6, built from j1 alone.
        Matrix tot = new Matrix(3, 3*j1.getBaseMatrix().getColumnCount());     

        tmp = j1.getCovariance().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(0, tmp.flatten());

        tmp = j1.getGradient().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(1, tmp.flatten());

        tmp = j1.getHessian().multiply(j1.getDamping());
        tmp = tmp.negate();
        tot.setRow(2, tmp.flatten());

        return tot;
    }    
    

    /**
     * j0's fitted times damping minus j1's, the same difference form as the stacked rows but with
     * no derivative term.
     */
    public static Matrix productOfTerms(IterationState j0, IterationState j1){
      Matrix a, b, c;
      a = j0.getFitted().multiply( j0.getDamping());
      b = j1.getFitted().multiply( j1.getDamping());
      c = a.subtract(b);
      return c;
    }
    
    /**
     * Like productOfTerms, but takes j0's delta directly in place of its damped fitted product.
     */
    public static Matrix productWithCenter(IterationState j0, IterationState j1){
      Matrix a, b, c;
      a = j0.getDelta();
      b = j1.getFitted().multiply( j1.getDamping());
      c = a.subtract(b);
      return c;
    }
 
}
