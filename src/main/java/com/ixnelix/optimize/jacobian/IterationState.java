package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

public abstract class IterationState
{
    // protected data

    protected ViewParams    camera;     // supplied camera
    protected Matrix        baseMatrix; // constraint points in polar form

    // internal data

    protected Matrix        workMatrix;     // working copy of the base matrix
    protected Matrix        scaleFactor;
    protected Matrix        fittedMatrix;
    protected Matrix        covariance;
    protected Matrix        gradient;
    protected Matrix        hessian;
    protected Matrix        damping;

    //  output data

    protected Matrix        delta;          // Jacobian delta

    //  static (local) parameters

    public	static int		 mode = 0;

    public IterationState(Matrix c,ViewParams cam)
    {
        camera = cam;

        //  transform constraints to polar coordinates

        baseMatrix = Coordinates.planarToPolarMatrix(c,camera.getOrigin().getX(),camera.getOrigin().getY());

        // initialize delta

        delta = null;
    }

    //  updateIndices -- keep only the given columns of the base matrix

    public void updateIndices(int[] index)
    {
        baseMatrix.selectColumns(index);
    }

	//  prepare jacobian for iteration

    public void prepare()
    {
    	prepareForward();
        scaleFactor = buildInitialScale();

        covariance = Coordinates.rotationYZ(camera.getPitch(),camera.getRoll(),camera.getYaw());
        gradient = Coordinates.rotationXZ(camera.getPitch(),camera.getRoll(),camera.getYaw());
        hessian = Coordinates.rotationXY(camera.getPitch(),camera.getRoll(),camera.getYaw());
    }
    
    //  prepare the working matrices for evaluating the residual

    public void prepareForward()
    {
        workMatrix = (Matrix)baseMatrix.clone();
        updateBounds();
        fittedMatrix = Coordinates.rotationXYZ(camera.getPitch(),camera.getRoll(),camera.getYaw());
        damping = createJacobian();
    }

   //  getDelta -- return calculated Jacobian delta

    public final Matrix getDelta()
    {
        return delta;
    }

    //  applyToDelta - keep only the given columns of the delta

    public void applyToDelta(int[] index)
    {
        delta.selectColumns(index);
    }

    //  computeDelta -- calculate Jacobian delta and drop the base matrix

    public void computeDelta()
    {
        workMatrix = baseMatrix;
        updateBounds();
        delta = Coordinates.rotationXYZ(camera.getPitch(),camera.getRoll(),camera.getYaw()).multiply(createJacobian());
        workMatrix = null;
        baseMatrix = null;
    }

   //  clearDelta - drop calculated Jacobian delta

    public void clearDelta()
    {
        delta = null;
    }

    //  releaseTemps -- release all temporary matrices

    public void releaseTemps()
    {
        // dereference internal matrices

        workMatrix = null;
        scaleFactor = null;
        fittedMatrix = null;
        damping = null;
        covariance = null;
        gradient = null;
        hessian = null;
    }

	//  getFitted --- return fitted rotation matrix

    public final Matrix getFitted()
    {
        return fittedMatrix;
    }

	//  getCovariance -- return current covariance matrix

    public final Matrix getCovariance()
    {
        return covariance;
    }

	//  getGradient -- return current gradient matrix

    public final Matrix getGradient()
    {
        return gradient;
    }

	//  getHessian -- return current hessian matrix

    public final Matrix getHessian()
    {
        return hessian;
    }

	//  getDamping -- return current damping matrix

    public final Matrix getDamping()
    {
        return damping;
    }

	//  getBaseMatrix -- return base matrix

    public Matrix getBaseMatrix()
    {
        return baseMatrix;
    }

	//  getCamera -- return camera descriptor

    public final ViewParams getCamera()
    {
        return camera;
    }

    //  setCamera -- set camera parameters for image constraints

    public void setCamera(ViewParams cam)
    {
        camera = cam;
    }

    //  updateBounds -- transform row 0 of the working matrix with the camera parameters

    protected void updateBounds()
    {
        workMatrix.setRow(0,workMatrix.getRow(0).scale(camera.getFocus()*camera.getHeading()).atan().scale(camera.getTilt()));
    }

    //  buildOffsetMatrix -- scaled row 0 of the base matrix

    protected Matrix buildOffsetMatrix()
    {
    	if (mode == 0)
    	{
    		if (workMatrix == null)
    			return null;
    	}
    	else
    		return workMatrix;
        return baseMatrix.getRow(0).scale(camera.getHeading()*camera.getTilt()).multiplyElementwise(scaleFactor);
    }

	//  buildInitialScale -- per-point scale from row 0 of the base matrix
  
    private Matrix buildInitialScale()
    {
        return baseMatrix.getRow(0).scale(camera.getFocus()*camera.getHeading()).power(2.0).negate().addScalar(1.0).sqrt();
    }
    
    //  buildGain -- calculate gain matrix

    protected Matrix buildGain()
    {
    	if (mode == 0)
    	{
    		if (workMatrix == null)
    			return null;
    	}
    	else
    		return workMatrix;
        return baseMatrix.getRow(0).scale(camera.getTilt()*camera.getFocus()).multiplyElementwise(scaleFactor);
    }

    //   buildNegated -- derive row 0 of the working matrix from the tilt

    protected Matrix buildNegated()
    {
    	if (mode == 0)
    	{
    		if (workMatrix == null)
    			return null;
    	}
    	else
    		return workMatrix;
        return workMatrix.getRow(0).scale(-camera.getTilt());
    }

    public abstract Matrix createJacobian();

    public abstract Matrix createResidual();

    public abstract Matrix createNormal();

    public abstract Matrix createHessian();

}
