/*
 * Shared state and defaults for the adjusters: the camera, block and point lists as raw Vectors,
 * the stopping limits, and the damping values that subclasses read while they optimize. The
 * constructor calls the subclass's init before setCameras, so init runs while cameras is still
 * null and must not read it.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.TileSource;
import com.ixnelix.geometry.Matrix;

import java.util.Vector;

public abstract class BundleAdjuster {
	protected Vector cameras;
	protected Vector blocks = new Vector();
	protected Vector points;

	protected int maxIterations; // maximum number of iterations during optimization
	protected double errorThreshold; // root-mean-square error below which iteration may stop
	protected double convergenceThreshold; // minimum drop in error between iterations

	protected double scale;
	protected double lambda;
	protected double lambdaFactor;

	protected static final double RPM_SCALE = 9.54929658551372;
	protected static final double ANGLE_SCALE = 60.0;
	protected static final double MAX_WEIGHT = 400000.0;

	public BundleAdjuster(TileSource tileSource, BoardIndex matchGraph, Vector params, String savePath) {
		init(tileSource, matchGraph, params, savePath);
		setCameras(params);
	}

	public void setCameras(Vector cameras) {
		this.cameras = cameras;
	}

	public Vector getBlocks() {
		return blocks;
	}

	public Vector getPoints() {
		return points;
	}

	public abstract void init(TileSource tileSource, BoardIndex matchGraph, Vector params, String path);

	public void resetDefaults() {
		maxIterations = 10;
		errorThreshold = 1e-4;
		convergenceThreshold = 1e-7;
	}

	public abstract void optimizePoints();

	public abstract void optimizeJoint();

	/**
	 * Fills row 0 of the output: column 0 gets RPM_SCALE, column 1 MAX_WEIGHT, column 2
	 * ANGLE_SCALE and every later column RPM_SCALE again. With five columns the row reads
	 * RPM_SCALE, MAX_WEIGHT, ANGLE_SCALE, RPM_SCALE, RPM_SCALE.
	 */
	protected void fillParams(Matrix output) {
		output.set(0, 0, RPM_SCALE);
		output.set(0, 1, MAX_WEIGHT);
		output.set(0, 2, ANGLE_SCALE);
		for(int i = 3; i < output.getColumnCount(); i++) {
			output.set(0, i, RPM_SCALE);
		}
	}

	protected void fillDefaults(Matrix output) {
		for(int i = 0; i < output.getColumnCount(); i++) {
			output.set(0, i, RPM_SCALE);
		}
	}

	protected void resetDamping() {
		lambda = 1.0;
		lambdaFactor = 5.0;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}
}
