/*
 * Refines camera parameters by damped least squares over matched point pairs between views. init
 * loads one coordinate matrix per image pair into blocks, in the same order as points.
 * optimizePoints fits each pair on its own through computeError. optimizeJoint stacks every pair
 * into one system that shares three leading parameters and chains three rotation parameters per
 * view. Each solve builds residuals and Jacobians via IterationState objects, drops columns whose
 * squared residual exceeds scale squared, and keeps a trial update only if the RMS error drops;
 * otherwise it restores the saved pose and raises lambda.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.TileSource;
import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;
import java.util.Vector;

public class SparseBundleAdjuster extends BundleAdjuster {

	public SparseBundleAdjuster(TileSource tileSource, BoardIndex matchGraph, Vector params, String savePath) {
		super(tileSource, matchGraph, params, savePath);
	}

	public void init(TileSource tileSource, BoardIndex matchGraph, Vector params, String path) {
		// Each Point holds a pair of view ids; blocks is appended to in the same order as points,
		// which the optimizers rely on when they read both by index i.
		points = matchGraph.pointGroups.pairs;

		// initialize vectors
		int start = 0;

		// Both branches load one matrix per pair from tileSource; this one differs only by
		// returning early.
		if(params.size() == 2 && points.size() == 2) {
			for(int i = 0; i < points.size(); ++i) {
				Point p = (Point) points.get(i);
				// The optimizers read rows 0-1 of this matrix as the first view's coordinates and
				// rows 2-3 as the second's, one column per matched point.
				Matrix pos = Coordinates.segmentsToMatrix(tileSource.loadTiles(p.x, p.y));
				blocks.addElement(pos);
			}

			return;
		}

		for(int i = start; i < points.size(); ++i) {
			Point p = (Point) points.get(i);
			Matrix pos = Coordinates.segmentsToMatrix(tileSource.loadTiles(p.x, p.y));
			blocks.addElement(pos);
		}
	}

	public void optimizePoints() {
		try {
			// Without init there are no blocks to fit, so the stack trace is printed and the
			// method returns.
			if(blocks == null)
				throw new Exception(decode(""));
		}
		catch(Exception e) {
			e.printStackTrace();
			return;
		}

		resetDefaults();

		for(int i = 0; i < blocks.size(); ++i) {
			boolean converged = false;
			int iterations = 0;
			double prevError = Double.POSITIVE_INFINITY;
			Point p = (Point) points.get(i);
			Matrix pos = (Matrix) blocks.get(i);
			// View ids in the Point are 1-based: pair (3,4) uses cameras.get(2) with rows 0-1 and
			// cameras.get(3) with rows 2-3.
			IterationState left = new RotationJacobianY(pos.getSubMatrix(0, 2, 0, pos.getColumnCount()), (ViewParams) cameras.get(p.x-1));
			IterationState right = new RotationJacobianY(pos.getSubMatrix(2, 2, 0, pos.getColumnCount()), (ViewParams) cameras.get(p.y-1));

			// Each pass runs one damped solve via computeError; a pair stops when its RMS falls
			// under errorThreshold, stops changing between passes, or after maxIterations passes.
			while(!converged && iterations < maxIterations) {
				resetDamping();
				double error = computeError(left, right, i);

				if(error < errorThreshold || Coordinates.doublesEqual(prevError, error)) {
					converged = true;
					break;
				}

				prevError = error;
				iterations++;
			}
		}
	}

	/**
	 * Performs one damped update for a single pair and returns the RMS residual after it, or
	 * before it if no trial step lowered the error. The inner loop ends on the first accepted
	 * step, so at most one update is kept per call; each rejected try multiplies lambda by
	 * lambdaFactor and undoes the pose change.
	 */
	private double computeError(IterationState left, IterationState right, int blockIndex) {
		refreshNodes(left, right);
		Matrix errors = JacobianBuilder.productOfTerms(left, right);
		Matrix jacobian = JacobianBuilder.stackJacobians9(left, right); // stack the computed jacobians
		finishNodes(left, right); // release the temporary memory

		// An infinite scale turns outlier rejection off.
		if(scale < Double.POSITIVE_INFINITY) {
			Matrix e2 = errors.power(2.0);
			Matrix cumulTerm = e2.columnSums();

			// A point is an inlier when the squared residuals in its column sum below scale
			// squared; with scale 2, residuals 1,1,1 (sum 3) stay, while 2,1,0 (sum 5) are
			// dropped.
			int[] inliers = cumulTerm.indicesBelow(Math.pow(scale, 2));
			if(inliers.length < errors.getColumnCount()) {
				// The Jacobian holds three blocks of C columns, so each inlier index is repeated
				// with offsets C and 2C; for C=4 and inliers {0,2}, ind becomes {0,2,4,6,8,10}.
				int[] ind = new int[3 * inliers.length];
				System.arraycopy(inliers, 0, ind, 0, inliers.length);
				for(int k = 0, offset = inliers.length, offset2 = inliers.length + inliers.length; k < inliers.length; ++k) {
					ind[offset++] = inliers[k] + errors.getColumnCount();
					ind[offset2++] = inliers[k] + 2 * errors.getColumnCount();
				}

				jacobian.selectColumns(ind);
				errors.selectColumns(inliers);
				// The states and the stored block are narrowed to the same inliers, so later
				// residual evaluations and future passes use the reduced point set.
				left.updateIndices(inliers);
				right.updateIndices(inliers);
				Matrix pos = (Matrix) blocks.get(blockIndex);
				pos.selectColumns(inliers);
			}
			else if(inliers.length > errors.getColumnCount()) {
				try {
					throw new Exception(decode(""));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Flattening errors to one row makes b below a row vector with one entry per parameter.
		errors.reshape(1, errors.getElementCount());

		// RMS over all residual entries; for example, residuals 3 and 4 give sqrt(25/2), about
		// 3.54.
		double error = Math.sqrt(errors.power(2.0).sum() / errors.getElementCount());
		Matrix transposed = jacobian.transpose();
		// L = J·Jᵀ is the square normal matrix with one row per parameter, and b = e·Jᵀ is the
		// gradient row.
		Matrix L = jacobian.multiply(transposed);
		Matrix b = errors.multiply(transposed);
		transposed = null;

		// params holds per-parameter diagonal weights, which are scaled by lambda squared before
		// being added to L's diagonal.
		Matrix params = new Matrix(1, L.getRowCount());
		fillParams(params);
		boolean converged = false;
		int iterations = 0;

		while(!converged && iterations < maxIterations) {
			Matrix upd = L.plusDiagonal(params.scale(Math.pow(lambda, 2.0)));
			upd = upd.transpose().inverse();

			// A singular damped matrix ends the loop, and the unchanged error is returned.
			if(upd == null) // if it wasn't possible to compute the inverse, break
				break;

			// The step is -(b·(L+λ²D)⁻ᵀ), applied to the nine camera fields; the saved pose lets a
			// rejected step be undone.
			upd = b.multiply(upd);
			double[] oldPose = applyDelta(left, right, upd.negate());

			// recompute error
			updateNodes(left, right);
			Matrix newErrors = JacobianBuilder.productOfTerms(left, right);
			finishNodes(left, right);
			double newError = Math.sqrt(newErrors.power(2.0).sum() / errors.getElementCount());

			// A step counts only if it strictly lowers RMS; acceptance shrinks lambda toward a
			// Gauss-Newton step, and rejection grows it toward a short gradient step.
			converged = (newError < error);

			if(converged) {
				error = newError;
				lambda /= lambdaFactor;
			}
			else {
				lambda *= lambdaFactor;
				restoreState(left, right, oldPose);
			}

			iterations++;
		}

		return error;
	}

	/**
	 * Solves all pairs as one system on each outer pass. The loop ends when error is below
	 * errorThreshold and it fell by less than convergenceThreshold, after maxIterations passes, or
	 * once the inner solve uses up all of its tries.
	 */
	public void optimizeJoint() {
		try {
			if(blocks == null)
				throw new Exception(decode(""));
		}
		catch(Exception e) {
			e.printStackTrace();
			return;
		}

		resetDefaults();

		boolean converged = false;
		int iterations = 0;
		double prevError = Double.POSITIVE_INFINITY;
		IterationState[] left = new IterationState[blocks.size()];
		IterationState[] right = new IterationState[blocks.size()];
		for(int i = 0; i < blocks.size(); ++i) {
			Point p = (Point) points.get(i);
			Matrix pos = (Matrix) blocks.get(i);
			left[i] = new RotationJacobianY(pos.getSubMatrix(0, 2, 0, pos.getColumnCount()), (ViewParams) cameras.get(p.x-1));
			right[i] = new RotationJacobianY(pos.getSubMatrix(2, 2, 0, pos.getColumnCount()), (ViewParams) cameras.get(p.y-1));
		}

		while(!converged && iterations < maxIterations) {

			resetDamping();
			// Recounted each pass because outlier removal shrinks the block matrices.
			int numBlocks = 0;
			for(int i = 0; i < blocks.size(); ++i) {
				Matrix pos = (Matrix) blocks.get(i);
				numBlocks += pos.getColumnCount();
			}

			// Three rows for the shared leading parameters plus three per block, so 3 blocks give
			// 12 rows; columns are sized at three per point and trimmed to count after filtering.
			Matrix jacobian = new Matrix(3 * (blocks.size() + 1), 3 * numBlocks);
			Matrix errors = new Matrix(1, 3 * numBlocks);
			int count = 0;

			for(int i = 0; i < blocks.size(); ++i) {
				refreshNodes(left[i], right[i]);
				Matrix terms = JacobianBuilder.productOfTerms(left[i], right[i]);
				Matrix stacked = JacobianBuilder.stackJacobians9(left[i], right[i]);
				finishNodes(left[i], right[i]);

				if(scale < Double.POSITIVE_INFINITY) {
					Matrix e2 = terms.power(2.0);
					Matrix cumulTerm = e2.columnSums();

					int[] inliers = cumulTerm.indicesBelow(Math.pow(scale, 2));
					if(inliers.length < terms.getColumnCount()) {
						int[] ind = new int[3 * inliers.length];
						System.arraycopy(inliers, 0, ind, 0, inliers.length);
						for(int k = 0, offset = inliers.length, offset2 = inliers.length + inliers.length; k < inliers.length; ++k) {
							ind[offset++] = inliers[k] + terms.getColumnCount();
							ind[offset2++] = inliers[k] + 2 * terms.getColumnCount();
						}

						stacked.selectColumns(ind);
						terms.selectColumns(inliers);
						left[i].updateIndices(inliers);
						right[i].updateIndices(inliers);
						Matrix pos = (Matrix) blocks.get(i);
						pos.selectColumns(inliers);
					}
					else if(inliers.length > errors.getColumnCount()) {
						try {
							throw new Exception(decode(""));
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
				}

				terms.reshape(1, terms.getElementCount());
				errors.setSubMatrix(0, count, terms);

				// Rows 0-2 of each stacked Jacobian go to the shared rows. For block i, rows 3-8
				// fill rows 3i+3..3i+8, so its second view shares rows with block i+1's first
				// view; the last block wraps its second view onto rows 3-5, closing the chain.
				// With 3 blocks, block 2 fills rows 9-11 and 3-5.
				if(i == blocks.size() - 1) {
					jacobian.setSubMatrix(0, count, stacked.getSubMatrix(0, 3, 0, stacked.getColumnCount()));
					jacobian.setSubMatrix(3 * i + 3, count, stacked.getSubMatrix(3, 3, 0, stacked.getColumnCount()));
					jacobian.setSubMatrix(3, count, stacked.getSubMatrix(6, 3, 0, stacked.getColumnCount()));
				}
				else {
					jacobian.setSubMatrix(0, count, stacked.getSubMatrix(0, 3, 0, stacked.getColumnCount()));
					jacobian.setSubMatrix(3 * i + 3, count, stacked.getSubMatrix(3, 6, 0, stacked.getColumnCount()));
				}

				// count advances by the block's flattened residual length, which keeps the error
				// and Jacobian columns aligned per block.
				count += terms.getColumnCount();
			}

			// Trims the columns left unused after outlier removal, so the RMS and the normal
			// equations see only filled entries.
			jacobian.resize(jacobian.getRowCount(), count);
			errors.resize(errors.getRowCount(), count);

			double error = Math.sqrt(errors.power(2.0).sum() / errors.getElementCount());
			Matrix transposed = jacobian.transpose();
			Matrix L = jacobian.multiply(transposed);
			Matrix b = errors.multiply(transposed);
			transposed = null;
			errors = null;
			Matrix params = new Matrix(1, L.getRowCount());
			fillParams(params);
			boolean blockConverged = false;
			int blockIteration = 0;

			while(!blockConverged && blockIteration < maxIterations) {
				Matrix upd = L.plusDiagonal(params.scale(Math.pow(lambda, 2.0)));
				upd = upd.transpose().inverse();
				if(upd == null) // if it wasn't possible to compute the inverse, break
					break;
				upd = b.multiply(upd);
				double[] oldPose = applyDeltaAll(left, right, upd.negate());

				// recompute error
				double newError = 0.0;
				for(int i = 0; i < blocks.size(); ++i) {
					updateNodes(left[i], right[i]);
					Matrix newErrors = JacobianBuilder.productOfTerms(left[i], right[i]);
					finishNodes(left[i], right[i]);
					newError += newErrors.power(2.0).sum();
				}
				// Squared residuals from every block are summed before one square root, so the
				// result compares directly with error over count entries.
				newError = Math.sqrt(newError / count);
				blockConverged = (newError < error);

				if(blockConverged) {
					error = newError;
					lambda /= lambdaFactor;
				}
				else {
					lambda *= lambdaFactor;
					restoreStateAll(left, right, oldPose);
				}

				blockIteration++;
			}

			// Using all maxIterations inner tries ends the whole optimization, whether or not the
			// last try was accepted; a failed inverse breaks early and lets the outer loop
			// continue.
			if(blockIteration >= maxIterations)
				return;

			// Both tests must hold, so the first pass never stops here. With errorThreshold 0.5
			// and convergenceThreshold 0.01, going from 0.40 to 0.395 stops, while going from 0.60
			// to 0.595 continues.
			if(error < errorThreshold && (prevError - error) < convergenceThreshold)
				converged = true;
			prevError = error;
			iterations++;
		}
	}

	/**
	 * Saves and then shifts nine camera fields, adding slot k of delta to the field saved at
	 * oldPose[k]. Slots 0-5 are the first view's focus, heading, tilt, pitch, roll and yaw, and
	 * slots 6-8 are the second view's pitch, roll and yaw.
	 */
	private double[] applyDelta(IterationState left, IterationState right, Matrix delta) {
		double[] oldPose = new double[delta.getElementCount()];
		oldPose[0] = left.getCamera().getFocus();
		oldPose[1] = left.getCamera().getHeading();
		oldPose[2] = left.getCamera().getTilt();
		oldPose[3] = left.getCamera().getPitch();
		oldPose[4] = left.getCamera().getRoll();
		oldPose[5] = left.getCamera().getYaw();
		oldPose[6] = right.getCamera().getPitch();
		oldPose[7] = right.getCamera().getRoll();
		oldPose[8] = right.getCamera().getYaw();
		left.getCamera().setFocus(oldPose[0] + delta.get(0));
		left.getCamera().setHeading(oldPose[1] + delta.get(1));
		left.getCamera().setTilt(oldPose[2] + delta.get(2));
		left.getCamera().setPitch(oldPose[3] + delta.get(3));
		left.getCamera().setRoll(oldPose[4] + delta.get(4));
		left.getCamera().setYaw(oldPose[5] + delta.get(5));
		right.getCamera().setPitch(oldPose[6] + delta.get(6));
		right.getCamera().setRoll(oldPose[7] + delta.get(7));
		right.getCamera().setYaw(oldPose[8] + delta.get(8));
		return oldPose;
	}

	/**
	 * Writes back the nine values in the slot order applyDelta saved them, undoing a rejected
	 * step.
	 */
	private void restoreState(IterationState left, IterationState right, double[] oldPose) {
		left.getCamera().setFocus(oldPose[0]);
		left.getCamera().setHeading(oldPose[1]);
		left.getCamera().setTilt(oldPose[2]);
		left.getCamera().setPitch(oldPose[3]);
		left.getCamera().setRoll(oldPose[4]);
		left.getCamera().setYaw(oldPose[5]);
		right.getCamera().setPitch(oldPose[6]);
		right.getCamera().setRoll(oldPose[7]);
		right.getCamera().setYaw(oldPose[8]);
	}

	/**
	 * Slots 0-2 shift the first block's focus, heading and tilt, and each block i adds slots
	 * 3i+3..3i+5 to its first view's pitch, roll and yaw, matching the joint Jacobian's row
	 * layout.
	 */
	private double[] applyDeltaAll(IterationState[] left, IterationState[] right, Matrix delta) {
		double[] oldPose = new double[delta.getColumnCount()];
		oldPose[0] = left[0].getCamera().getFocus();
		oldPose[1] = left[0].getCamera().getHeading();
		oldPose[2] = left[0].getCamera().getTilt();
		left[0].getCamera().setFocus(oldPose[0] + delta.get(0, 0));
		left[0].getCamera().setHeading(oldPose[1] + delta.get(0, 1));
		left[0].getCamera().setTilt(oldPose[2] + delta.get(0, 2));

		for(int i = 0; i < left.length; ++i) {
			oldPose[3 * i + 3] = left[i].getCamera().getPitch();
			oldPose[3 * i + 4] = left[i].getCamera().getRoll();
			oldPose[3 * i + 5] = left[i].getCamera().getYaw();
			left[i].getCamera().setPitch(oldPose[3 * i + 3] + delta.get(0, 3 * i + 3));
			left[i].getCamera().setRoll(oldPose[3 * i + 4] + delta.get(0, 3 * i + 4));
			left[i].getCamera().setYaw(oldPose[3 * i + 5] + delta.get(0, 3 * i + 5));
		}

		return oldPose;
	}

	/**
	 * Reverses applyDeltaAll slot for slot.
	 */
	private void restoreStateAll(IterationState[] left, IterationState[] right, double[] oldPose) {
		left[0].getCamera().setFocus(oldPose[0]);
		left[0].getCamera().setHeading(oldPose[1]);
		left[0].getCamera().setTilt(oldPose[2]);

		for(int i = 0; i < left.length; ++i) {
			left[i].getCamera().setPitch(oldPose[3 * i + 3]);
			left[i].getCamera().setRoll(oldPose[3 * i + 4]);
			left[i].getCamera().setYaw(oldPose[3 * i + 5]);
		}
	}

	/**
	 * Prepares both states for residual and Jacobian evaluation; in this class each call is
	 * followed by finishNodes once those values have been read.
	 */
	private void refreshNodes(IterationState left, IterationState right) {
		left.prepare();
		right.prepare();
	}

	/**
	 * Used after a trial step, when only residuals are needed.
	 */
	private void updateNodes(IterationState left, IterationState right) {
		left.prepareForward();
		right.prepareForward();
	}

	private void finishNodes(IterationState left, IterationState right) {
		left.releaseTemps();
		right.releaseTemps();
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while(i < chars.length) {
			int key;
			// The key depends only on position mod 5, so characters 0, 5, 10 and so on share one
			// key, and applying decode twice returns the input.
			switch(i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
