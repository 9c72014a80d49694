package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.TileSource;
import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;
import java.util.Vector;

public class ConvergenceSolver extends BundleAdjuster
{
    int      lastIndex;
    String   direction;

    public ConvergenceSolver(TileSource tiles0,BoardIndex p,Vector tilelist,String d)
    {
        super(tiles0,p,tilelist,d);

        //  index of the camera used by the type 200 jacobians

        int loops = p.pointGroups.group201.size();
        lastIndex = loops > 0 ? (tilelist.size()-2) : (tilelist.size()-1);
    }

    // collect the point rows for the given direction

    public void init(TileSource tiles0,BoardIndex p,Vector tilelist,String d)
    {
        direction = d;

        int i;
        int rows  = p.pointGroups.group200.size();
        boolean topRow = direction.toLowerCase().equals(decodeString("")) ? true : false;

        //  points and constraints from the type 200 rows

        if (topRow)
        {
            points = new Vector();

            for (i = 1; i <= rows; i++)
            {
                Vector thisrow = tiles0.loadTiles(i,200);
                if (thisrow != null)
                {
                    int rowlen = thisrow.size();
                    if (rowlen > 0)
                    {
                        points.add(new Point(i,200));
                        blocks.addElement(Coordinates.segmentsToMatrix(thisrow));
                    }
                }
            }
            return;
        }

        //  points and constraints from the type 201 rows

        topRow = direction.toLowerCase().equals(decodeString("")) ? true : false;
        if (topRow)
        {
            points = new Vector();

            for (i = 1; i <= rows; i++)
            {
                Vector thisrow = tiles0.loadTiles(i,201);
                if (thisrow != null)
                {
                    int rowlen = thisrow.size();
                    if (rowlen > 0)
                    {
                        points.add(new Point(i,201));
                        blocks.addElement(Coordinates.segmentsToMatrix(thisrow));
                    }
                }
            }
            return;
        }

        //  the direction matches neither row type

        try {throw (new Exception(decodeString("")));}
        catch (Exception ex) {ex.printStackTrace();}
    }

	
    //  optimize each point independently

    public void optimizePoints()
    {
        if (blocks == null)
        {
            try {throw new Exception(decodeString(""));}
            catch (Exception ex) {ex.printStackTrace();}
            return;
        }

        resetDefaults();
        int i;
        for (i = 0; i < blocks.size(); i++)
        {
            Matrix thispt = (Matrix)blocks.get(i);
            if (thispt == null)
                continue;

            Point p = (Point)points.get(i);
            Matrix horizon = (Matrix)blocks.get(i);
            IterationState rotationJacobianY = new RotationJacobianY(horizon.getSubMatrix(0,2,0,horizon.getColumnCount()), 
            		(ViewParams)cameras.get(p.x-1));
            IterationState rotationJacobianZ = null;
            IterationState rotationJacobianX = null;
            String d = direction.toLowerCase();

            //  second jacobian depends on the direction

            if (d.equals(decodeString("")))
            {
                rotationJacobianZ = new RotationJacobianZ(horizon.getSubMatrix(2,2,0,horizon.getColumnCount()), 
                		(ViewParams)cameras.get(lastIndex));
            }
            else
            {
                d = direction.toLowerCase();
                if (d.equals(decodeString("")))
                {
                    rotationJacobianX = new RotationJacobianX(horizon.getSubMatrix(2,2,0,horizon.getColumnCount()), 
                    		(ViewParams)cameras.lastElement());
                }
                else
                {
                    try {throw (new Exception(decodeString("")));}
                    catch (Exception ex) {ex.printStackTrace(); return;}
                }
            }

            //  iterate until the error is small enough or stops changing

            boolean converged = false;
            double lastError = Double.POSITIVE_INFINITY;

			IterationState firstJacobian = rotationJacobianY;
			IterationState secondJacobian = (rotationJacobianZ != null) ? rotationJacobianZ : rotationJacobianX;

            rotationJacobianY.computeDelta();
            for (int t = 0; !converged && (t < maxIterations); t++)
            {
                resetDamping();
                double error= computeCost(firstJacobian,secondJacobian,i);
                converged = (error < errorThreshold) || Coordinates.doublesEqual(lastError,error) ? true : false;
                lastError = error;
            }
        }
    }

    //  update rotation parameters

    public double computeCost(IterationState rotationJacobianY,IterationState jacobian2,int index)
    {
    	IterationState firstJacobian = rotationJacobianY;
    	IterationState secondJacobian = jacobian2;
    	
        // build residual and Jacobian matrices

        secondJacobian.prepare();
        Matrix normal = JacobianBuilder.productWithCenter(firstJacobian,secondJacobian);
        Matrix jacobians = JacobianBuilder.stackJacobians3(firstJacobian,secondJacobian);
        secondJacobian.releaseTemps();

        //  keep only the points whose squared residual is within the threshold

        if (scale < Double.POSITIVE_INFINITY)
        {
            int[] idx = normal.power(2.0).columnSums().indicesBelow(Math.pow(scale,2.0));
            if (idx.length > 0 && idx.length < normal.getColumnCount())
            {
                int[] indices = new int[3*idx.length];
                System.arraycopy(idx,0,indices,0,idx.length);
                int i = idx.length;
                int j = idx.length*2;

                for (int k = 0; k < idx.length; k++)
                {
                    indices[i++] = idx[k] + normal.getColumnCount();
                    indices[j++] = idx[k] + 2*normal.getColumnCount();
                }
                jacobians.selectColumns(indices);
                normal.selectColumns(idx);
                firstJacobian.applyToDelta(idx);
                secondJacobian.updateIndices(idx);

                Matrix blk = (Matrix)blocks.get(index);
                blk.selectColumns(idx);
            }
            else if (idx.length > normal.getColumnCount())
            {
                try {throw new Exception(decodeString(""));}
                catch (Exception ex) {ex.printStackTrace();}
            }
        }
        normal.reshape(1,normal.getElementCount());
        double lastError = Math.sqrt(normal.power(2.0).sum()/normal.getElementCount());

        //  compute optimization basis for rotation parameters

        Matrix jacobian = jacobians.transpose();
        Matrix Jtwo = jacobians.multiply(jacobian);
        Matrix nmlNormal = normal.multiply(jacobian);
        Matrix deltas = new Matrix(1,Jtwo.getRowCount());

        fillDefaults(deltas);

        boolean converged = false;
        int n;
        for (n = 0; !converged && (n < maxIterations); n++)
        {
            // calculate damping parameters

            Matrix denom = Jtwo.plusDiagonal(deltas.scale(Math.pow(lambda,2.0)));

            // compute optimal step correction

            Matrix step = denom.transpose().inverse();
            if (step == null)
                break;

            //  compute new error at this correction

            Matrix newNormal = nmlNormal.multiply(step);

            double[] elevSet = snapshotParams(jacobian2,newNormal.negate());

            jacobian2.prepareForward();
            Matrix newJacobian = JacobianBuilder.productWithCenter(firstJacobian,jacobian2);
            jacobian2.releaseTemps();
            double newError = Math.sqrt(newJacobian.power(2.0).sum()/normal.getElementCount());

            //  accept the step if it lowers the error, otherwise undo it

            converged = newError < lastError ? true : false;
            if (converged)
            {
                lambda /= lambdaFactor;
                lastError = newError;
            }
            else
            {
                lambda *= lambdaFactor;
                restoreParams(jacobian2,elevSet);
            }
        }
        return lastError;
    }
	
    //  optimize jointly

    public void optimizeJoint()
    {
        if (blocks == null)
        {
            try {throw new Exception(decodeString(""));}
            catch (Exception ex) {ex.printStackTrace();}
            return;
        }

        resetDefaults();

        String d;
        boolean converged = false;
        double lastError = Double.POSITIVE_INFINITY;
        int t = 0;
        IterationState [] firstJacobianArray = new IterationState[blocks.size()];
        IterationState [] secondJacobian = new IterationState[blocks.size()];
        IterationState thisJacobian1, thisJacobian2;

        d = direction.toLowerCase();
        boolean topRow = d.equals(decodeString("")) ? true : false;
        if (topRow)
        {
            for (int i = 0; i < blocks.size(); i++)
            {
                Point p = (Point)points.get(i);
                Matrix c = (Matrix)blocks.get(i);
                thisJacobian1 = new RotationJacobianY(c.getSubMatrix(0,2,0,c.getColumnCount()), 
                		(ViewParams)cameras.get(p.x-1));
                
                thisJacobian1.computeDelta();
                firstJacobianArray[i] = thisJacobian1;

                thisJacobian2 = new RotationJacobianZ(c.getSubMatrix(2,2,0,c.getColumnCount()), 
                		(ViewParams)cameras.get(lastIndex));
                secondJacobian[i] = thisJacobian2;
            }            
        }
        else
        {
            d = direction.toLowerCase();
            if (!d.equals(decodeString("")))
            {
                try {throw (new Exception(decodeString("")));}
                catch (Exception ex) {ex.printStackTrace(); return;}
            }
        }

        //  jacobian set for the other direction

        for (int i = (topRow ? blocks.size() : 0); i < blocks.size(); i++)
        {
            Point p = (Point)points.get(i);
            Matrix c = (Matrix)blocks.get(i);
            thisJacobian1 = new RotationJacobianY(c.getSubMatrix(0,2,0,c.getColumnCount()), 
            		(ViewParams)cameras.get(p.x-1));
            thisJacobian1.computeDelta();
            firstJacobianArray[i] = thisJacobian1;

            thisJacobian2 = new RotationJacobianX(c.getSubMatrix(2,2,0,c.getColumnCount()), 
            		(ViewParams)cameras.lastElement());
            secondJacobian[i] = thisJacobian2;
        }

        //  construct jacobian matrices and optimize parameters

        for (t = 0; !converged && (t < maxIterations); t++)
        {
            resetDamping();

            //  accumulate full combined jacobian and error

            int  n = 0;
            Matrix Jthis = null;
            int i;
            for (i = 0; i < blocks.size(); i++)
                n += ((Matrix)(blocks.get(i))).getColumnCount();

            Matrix DenormalizedJacobian = new Matrix(3,3*n); // full jacobian
            Matrix error = new Matrix(1,3*n);                // error difference

            for (i = 0, n = 0; i < blocks.size(); i++)
            {
                Jthis = (Matrix)blocks.get(i);
                if (Jthis == null)
                    continue;

                // build residual and Jacobian matrices

                secondJacobian[i].prepare();
                Matrix J = JacobianBuilder.productWithCenter(firstJacobianArray[i],secondJacobian[i]);
                Matrix Jfull = JacobianBuilder.stackJacobians3(firstJacobianArray[i],secondJacobian[i]);
                secondJacobian[i].releaseTemps();

                //  keep only the points whose squared residual is within the threshold

                if (scale < Double.POSITIVE_INFINITY)
                {
                    int[] idx = J.power(2.0).columnSums().indicesBelow(Math.pow(scale,2.0));
                    if (idx.length > 0 && idx.length < J.getColumnCount())
                    {
                        int[] indices = new int[3*idx.length];
                        System.arraycopy(idx,0,indices,0,idx.length);
                        int j = idx.length;
                        int k = idx.length*2;
                        for (int l = 0; l < idx.length; l++)
                        {
                            indices[j++] = idx[l] + J.getColumnCount();
                            indices[k++] = idx[l] + 2*J.getColumnCount();
                        }
                        Jfull.selectColumns(indices);
                        J.selectColumns(idx);
                        firstJacobianArray[i].applyToDelta(idx);
                        secondJacobian[i].updateIndices(idx);
                        
                        Matrix blk = (Matrix)blocks.get(i);
                        blk.selectColumns(idx);
                    }
                    else if (idx.length > error.getColumnCount())
                    {
                        try {throw new Exception(decodeString(""));}
                        catch (Exception ex) {ex.printStackTrace();}
                    }
                }

                //  update composite error term

                J.reshape(1,J.getElementCount());
                error.setSubMatrix(0,n,J);
                DenormalizedJacobian.setSubMatrix(0,n,Jfull);
                n += J.getColumnCount();
            }
            double combinedError = error.power(2.0).sum();
            double lastGlobalError = Math.sqrt(combinedError/error.getElementCount());

            //  trim the combined matrices to the filled columns

            DenormalizedJacobian.resize(DenormalizedJacobian.getRowCount(),n);
            error.resize(error.getRowCount(),n);
            Matrix jacobianh = DenormalizedJacobian.transpose();
            Matrix jacobian = DenormalizedJacobian.multiply(jacobianh);
            Matrix normal = null;
            Matrix jb = error.multiply(jacobianh);
            Matrix deltas = new Matrix(1,jacobian.getRowCount());
            fillDefaults(deltas);

            converged = false;
            double[] theseParms;
            int iter;
            for (iter = 0; !converged && (iter < maxIterations); iter++)
            {
                // calculate and apply damping parameters

                Matrix denom = jacobian.plusDiagonal(deltas.scale(Math.pow(lambda,2.0)));

                // compute optimal total step correction

                Matrix dx = denom.transpose().inverse();
                if (dx == null)
                    break;

                //  apply the step to the shared camera

                normal = jb.multiply(dx);
                theseParms = snapshotParams(secondJacobian[0],normal.negate());

                double newError = 0.0; // current sum of squared residuals
                
                for (i = 0; i < blocks.size(); i++)
                {
                	secondJacobian[i].prepareForward();
                    Matrix jnew = JacobianBuilder.productWithCenter(firstJacobianArray[i],secondJacobian[i]);
                    secondJacobian[i].releaseTemps();

                    newError += jnew.power(2.0).sum();
                }
                double newTotalError = Math.sqrt(newError/n);

                //  accept the step if it lowers the error, otherwise undo it

                converged = newTotalError < lastGlobalError ? true : false;
                if (converged)
                {
                    lambda /= lambdaFactor;
                    lastGlobalError = newTotalError;
                }
                else
                {
                    lambda *= lambdaFactor;
                    restoreParams(secondJacobian[0],theseParms);
                }
            }
            if (iter >= maxIterations)
                return;

            double jacobianError = lastError - lastGlobalError;
            if (lastGlobalError >= errorThreshold)
                converged = false;
            else
                converged = (jacobianError < convergenceThreshold) ? true : false;
            lastError = lastGlobalError;
        }
    }

    //  private routines

    //  snapshotParams -- store the camera angles and apply the step to them

    private double[] snapshotParams(IterationState j,Matrix dx)
    {
        double[] elevSet = new double[dx.getElementCount()];
        elevSet[0] = j.getCamera().getPitch();
        elevSet[1] = j.getCamera().getRoll();
        elevSet[2] = j.getCamera().getYaw();
        j.getCamera().setPitch(elevSet[0]+dx.get(0,0));
        j.getCamera().setRoll(elevSet[1]+dx.get(0,1));
        j.getCamera().setYaw(elevSet[2]+dx.get(0,2));
        return elevSet;
    }

    //  restoreParams -- restore the stored camera angles

    private void restoreParams(IterationState j,double[] elev)
    {
        j.getCamera().setPitch(elev[0]);
        j.getCamera().setRoll(elev[1]);
        j.getCamera().setYaw(elev[2]);
    }

    private static String decodeString(String value)
    {
        char[] val = value.toCharArray();
        int i = 0;
        while (i < val.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:  key = 0x65; break;
                case 1:  key = 0x12; break;
                case 2:  key = 0x15; break;
                case 3:  key = 0x58; break;
                default: key = 0x30; break;
            }
            val[i] ^= key;
            i++;
        }
        return new String(val);
    }
}
