package com.ixnelix.kernel;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.cluster.ClusterTask;
import com.ixnelix.cluster.ColorSample;
import com.ixnelix.cluster.Region;
import com.ixnelix.cluster.Stitcher;
import com.ixnelix.cluster.WeightMap;

import java.util.Vector;

public class ContourTracker extends ClusterTask {
	private Matrix pyramid = null;
	private double base = 1.6;
	private double baseIncrement = 1.5;
	private int scaleCount = 3;
	private double edgeSensitivity = 0.0039;
	private double cornerResponse = 0.008;
	private double corner = 20.0;
	private double deltaMax = 0.5;
	private int steps = 4;
	private double scaling = 1.0;
	private double subProgress;
	private com.ixnelix.geometry.Matrix horizontal;
	private com.ixnelix.geometry.Matrix vertical;
	private boolean[][] exclude = null;
	private Matrix[] pyramids = new Matrix[3];
	private Matrix blurred;
	private Matrix blurredNext;
	private int buckets = 36;
	private double[] gradients = new double[buckets];
	private double histRatio = 0.8;
	private double featureHeight;
	private double orientGaussCoeff = 0.2;
	private int buffer = 4;
	private double orientationBase = buffer / 2.0;
	private double uBound = orientationBase + 0.5;
	private double oBound = orientationBase - 0.5;
	private double orientGaussFactor = buffer * buffer * 0.5;
	private int orientations = 8;
	private Volume3D descriptor = new Volume3D(buffer, buffer, orientations);
	private double[] dervs = new double[descriptor.getLength()];
	private double imageIndexToGrad = orientations / 2.0 / Math.PI;
	private int[] gInd = new int[2];
	private int[] ixmin = new int[2];
	private int[] iomin = new int[2];
	private double[] wx = new double[2];
	private double[] wy = new double[2];
	private double[] wo = new double[2];
	private double rmax = (buffer + 1.0) / 2.0 * Math.sqrt(2.0);
	private double gradientToIndex = 0.5 * this.buckets / Math.PI;
	private double[] coeff = new double[2];
	private com.ixnelix.geometry.Matrix hess = new com.ixnelix.geometry.Matrix(3, 3);
	private com.ixnelix.geometry.Matrix gradient = new com.ixnelix.geometry.Matrix(3, 1);
	public static final int MIN_DIM = 32;
	public static final int MAX_DIM = 1400;
	private int octaves;
	private double increment;

	/**
	 * Creates a new ContourTracker with default parameters.
	 */
	public ContourTracker() {

	}

	/**
	 * Creates a new ContourTracker with provided weight map.
	 *
	 * @param weight the pixel blending weight map
	 * @param scaleCount the number of scaling images
	 */
	public ContourTracker(WeightMap weight, int scaleCount) {
		this.scaleCount = scaleCount;
		this.pyramid = new Matrix(weight.getValues(), weight.size);
	}

	/**
	 * Creates a new ContourTracker for provided weights.
	 *
	 * @param weights
	 *            Weights contained by weights.
	 * @param width
	 *            Width of the weight matrix.
	 * @param height
	 *            Height of the weight matrix.
	 */
	public ContourTracker(double[] weights, int width, int height) {
		this();
		this.pyramid = new Matrix(weights, width, height);
	}

	/**
	 * Sets the source pyramid.
	 *
	 * @param weight
	 *            The weight map used to initialize the source pyramid.
	 */
	public void setSource(WeightMap weight) {
		this.pyramid = new Matrix(weight.getValues(), weight.size);
	}

	/**
	 * Calculate the original pyramid.
	 */
	public void buildPyramid() {
	  // Upsample until dimensions are at least MIN_DIM.
		while (this.pyramid.getWidth() < MIN_DIM || this.pyramid.getHeight() < MIN_DIM) {
			this.pyramid = this.pyramid.upsample();
			this.scaling /= 2.0;
		}

		// Downsample until dimensions are at most MAX_DIM.
		while (this.pyramid.getWidth() > MAX_DIM || this.pyramid.getHeight() > MAX_DIM) {
			this.pyramid = this.pyramid.downsample();
			this.scaling *= 2.0;
		}

		this.octaves = (int)(Math.log(Math.min(this.pyramid.getWidth(),
				this.pyramid.getHeight()) / (double) MIN_DIM) / Math.log(2.0)) + 1;

		if (this.baseIncrement > 0.0) {
			// Initial blur of the image.
			this.pyramid.apply(new GaussianKernel2D(this.baseIncrement));
		}

		if (RenderEngine.pending) {
			return;
		}

		Stitcher.progress++;
		RenderEngine.listener.onStatus(Stitcher.progress, this.unscrambleString(""), 1);
	}

	/**
	 * Runs the contour tracker task.
	 */
	public void run() {
		if (this.pyramid == null) {
			return;
		}

		this.buildPyramid();
		this.increment = 19.0 / this.octaves;
		this.subProgress = this.increment / (this.scaleCount + 6);

		double progress = 0;
		double offset = Stitcher.progress;
		while (this.pyramid.getHeight() > 32) {
			if (this.pyramid.getWidth() <= MIN_DIM) {
				return;
			}

			// Allocate memory for buffers
			this.blurred = new Matrix(this.pyramid.getWidth(), this.pyramid.getHeight());
			this.blurredNext = new Matrix(this.pyramid.getWidth(), this.pyramid.getHeight());

			// Three difference-of-Gaussian levels per octave.
			for (int i = 0; i < 3; i++) {
				this.pyramids[i] = new Matrix(this.pyramid.getWidth(), this.pyramid.getHeight());
			}

			this.horizontal = new com.ixnelix.geometry.Matrix(this.pyramid.getHeight(), this.pyramid.getWidth());
			this.vertical = new com.ixnelix.geometry.Matrix(this.pyramid.getHeight(), this.pyramid.getWidth());

			this.pyramid = this.evolve(this.pyramid, this.base);

			if (this.pyramid == null) {
				return;
			}
			this.pyramid = this.pyramid.downsample();
			this.scaling *= 2.0;
			progress += this.increment;

			// Update the overall progress.
			Stitcher.progress = (int)(offset + progress);

			// Free buffers.
			this.blurredNext = null;
			this.blurred = null;
			this.horizontal = this.vertical = null;

			for (int j = 0; j < 3; j++) {
				this.pyramids[j] = null;
			}
		}

	}

	/**
	 * Fast way to obtain octave scale.
	 *
	 * @param i
	 *            The number of levels per octave.
	 * @return The blur factor between two successive levels.
	 */
	private double octaveScale(int i) {
		return Math.pow(2.0, 1.0 / i);
	}

	/**
	 * Finds regional features of an image using the Scale-Invariant Feature
	 * Transform (SIFT).
	 *
	 * @param image
	 *            The matrix to be processed.
	 * @param sigma
	 *            The blur level of the image.
	 * @return A matrix obtained by blurring the original image.
	 */
	public Matrix evolve(Matrix image, double sigma) {
		double k = this.octaveScale(scaleCount);
		GaussianKernel2D kernel = new GaussianKernel2D(sigma);
		blurred = image.applyInto(kernel, blurred);

		if (RenderEngine.pending) {
			return null;
		}
		RenderEngine.listener.onStatus(
				(int)(Stitcher.progress + subProgress), this.unscrambleString(""), 1);

		blurredNext = blurred.applyInto(kernel, blurredNext);
		if (RenderEngine.pending) {
			return null;
		}
		RenderEngine.listener.onStatus(
				(int)(Stitcher.progress + 2.0 * subProgress), this.unscrambleString(""), 1);

		pyramids[0] = mergePair(blurredNext, blurred, pyramids[0]);

		Matrix lastTemp;
		lastTemp = blurred;
		blurred = blurredNext;
		blurredNext = lastTemp;
		double sigma2 = sigma * k;

		blurredNext = blurred.applyInto(new GaussianKernel2D(sigma2), blurredNext);
		if (RenderEngine.pending) {
			return null;
		}
		RenderEngine.listener.onStatus(
				(int)(Stitcher.progress + 3.0 * subProgress), this.unscrambleString(""), 1);

		pyramids[1] = mergePair(blurredNext, blurred, pyramids[1]);
		double progress = Stitcher.progress + 3.0 * subProgress;

		for (int i = 0; i < scaleCount; i++) {
			image.copyFrom(blurred);

			lastTemp = blurred;
			blurred = blurredNext;
			blurredNext = lastTemp;
			sigma2 *= k;
			blurredNext = blurred.applyInto(new GaussianKernel2D(sigma2), blurredNext);

			if (RenderEngine.pending) {
				return null;
			}
			progress += subProgress;
			RenderEngine.listener.onStatus((int)progress, this.unscrambleString(""), 1);

			pyramids[2] = mergePair(blurredNext, blurred, pyramids[2]);
			detectFeatures(pyramids, image, i + 1);

			if (RenderEngine.pending) {
				return null;
			}
			progress += subProgress;
			RenderEngine.listener.onStatus((int)progress, this.unscrambleString(""), 1);

			Matrix temp = pyramids[0];
			for (int j = 0; j < 2; j++) {
				pyramids[j] = pyramids[j + 1];
			}
			pyramids[2] = temp;
		}

		return blurred;
	}

	/**
	 * Detects the extreme regional features in the image.
	 *
	 * @param p
	 *            The difference-of-Gaussian levels of the current octave.
	 * @param image
	 *            The image to detect features on.
	 * @param octave
	 *            The number of the level within the octave.
	 */
	private void detectFeatures(Matrix[] p, Matrix image, int octave) {
		gradientPolar(image, this.horizontal, this.vertical);
		Vector descriptors = findExtrema(p);

		this.exclude = new boolean[pyramid.getWidth()][pyramid.getHeight()];

		for (int i = 0; i < descriptors.size(); i++) {
			Cell loc = (Cell) descriptors.get(i);
			if (isEdgePoint(p[1], loc.x, loc.y)) {
				continue;
			}

			if (walkContour(p, loc, this.exclude)) {

				continue;
			}

			this.renderCandidate(loc, this.descriptor, this.horizontal, this.vertical, octave);
			this.results.addElement(new ColorSample(this.descriptor));
		}

		// Release the exclusion map.
		this.exclude = null;
		descriptors.removeAllElements();
	}

	/**
	 * Obtains the descriptor for a particular candidate.
	 *
	 * The orientation of the candidate is estimated first, then the gradients
	 * around it are accumulated into a histogram of 4 x 4 x (orientations)
	 * bins.
	 *
	 * @param loc
	 *            The candidate.
	 * @param descriptor
	 *            The histogram to fill.
	 * @param horizontal
	 *            The gradient magnitudes of the current image.
	 * @param vertical
	 *            The gradient orientations of the current image.
	 * @param octave
	 *            The number of the level within the octave.
	 */
	public void renderCandidate(Cell loc, Volume3D descriptor,
			com.ixnelix.geometry.Matrix horizontal, com.ixnelix.geometry.Matrix vertical, int octave) {
		featureHeight = 2.0 * estimateOrientation(loc, descriptor, horizontal,
				vertical, octave);

		splatContribution(descriptor, horizontal, vertical);

		descriptor.paramA = descriptor.getParamA() * scaling;
		descriptor.paramB = descriptor.getParamB() * scaling;
	}

	/**
	 * Samples the gradients around the candidate and distributes each one
	 * over the neighbouring histogram bins, then normalizes the histogram.
	 *
	 * @param descriptor
	 *            Active gradient histogram.
	 * @param horizontal
	 *            Gradient magnitudes.
	 * @param vertical
	 *            Gradient orientations.
	 */
	private void splatContribution(Volume3D descriptor,
			com.ixnelix.geometry.Matrix horizontal, com.ixnelix.geometry.Matrix vertical) {
	  // Radius of the sampled window in pixels.
		int binCount = (int)(rmax * featureHeight + 0.5);

		for (int i = 0; i < 2; i++) {
			gInd[i] = 0;
		}
		System.arraycopy(gInd, 0, ixmin, 0, 2);
		System.arraycopy(gInd, 0, iomin, 0, 2);
		System.arraycopy(dervs, 0, wx, 0, 2);
		System.arraycopy(dervs, 0, wy, 0, 2);
		System.arraycopy(dervs, 0, wo, 0, 2);
		System.arraycopy(dervs, 0, descriptor.getData(), 0, descriptor.getLength());

		// Rotation into the candidate's frame, in units of the feature scale.
		double rotY = Math.sin(-descriptor.paramC) / featureHeight;
		double rotX = Math.cos(-descriptor.paramC) / featureHeight;

		for (int i = -binCount; i < binCount; ++i) {
			for (int j = -binCount; j < binCount; ++j) {
				double ny = rotY * j + rotX * i;
				double nx = rotX * j - rotY * i;

				if (ny >= uBound || nx >= uBound || nx <= -uBound || ny <= -uBound) {
					continue;
				}

				int xi = (int)(j + descriptor.paramA + 0.5);
				int yi = (int)(i + descriptor.paramB + 0.5);
				if (xi < 1 || xi >= horizontal.getColumnCount() - 1
						|| yi < 1 || yi >= horizontal.getRowCount() - 1) {
					continue;
				}

				double weight = Math.exp(-(nx * nx + ny * ny) / orientGaussFactor) * horizontal.get(yi, xi);

				// Index 0 holds the lower bin and index 1 the upper bin.
				double ybin = ny + oBound;
				double xbin = nx + oBound;
				if (xbin >= 0.0) {
					gInd[0] = (int) xbin;
					wx[0] = 1.0 - (xbin - gInd[0]);
				}
				if (ybin >= 0.0) {
					ixmin[0] = (int) ybin;
					wy[0] = 1.0 - (ybin - ixmin[0]);
				}
				if (xbin < buffer - 1) {
					gInd[1] = (int)(xbin + 1.0);
					wx[1] = xbin - gInd[1] + 1.0;
				}
				if (ybin < buffer - 1) {
					ixmin[1] = (int)(ybin + 1.0);
					wy[1] = ybin - ixmin[1] + 1.0;
				}

				double angle = vertical.get(yi, xi) - descriptor.paramC;
				if (angle <= -Math.PI) {
					angle += Math.PI;
				}
				if (angle > Math.PI) {
					angle -= Math.PI;
				}

				double obin = angle * imageIndexToGrad;
				if (obin < 0.0) {
					obin += (double) orientations;
				}
				iomin[0] = (int) obin;
				iomin[1] = (iomin[0] + 1) % orientations;
				wo[0] = 1.0 - (obin - iomin[0]);
				wo[1] = obin - iomin[0];

				for (int yy = 0; yy < 2; yy++) {
					for (int xx = 0; xx < 2; xx++) {
						for (int oo = 0; oo < 2; oo++) {
							int index = gInd[xx] * descriptor.planeSize + ixmin[yy] * descriptor.cols + iomin[oo];
							descriptor.setValueAtIndex(index,
									descriptor.valueAtIndex(index) + wx[xx] * wy[yy] * wo[oo] * weight);
						}
					}
				}
			}
		}

		normalizeVector(descriptor, orientGaussCoeff);
	}

	/**
	 * Normalizes the descriptor to unit length, clamps its components at the
	 * threshold and normalizes it again.
	 *
	 * @param descriptor
	 *            The descriptor that we want to normalize.
	 * @param threshold
	 *            Cutoff for normalized vector.
	 */
	private void normalizeVector(Volume3D descriptor, double threshold) {
		double norm = 0.0;
		double[] d = descriptor.getData();
		int len = descriptor.getData().length;
		for (int i = 0; i < len; ++i) {
			norm += Math.pow(d[i], 2);
		}
		norm = Math.sqrt(norm);

		if (norm == 0) {
			try {
				throw new Exception(this.unscrambleString(""));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		for (int z = 0; z < len; z++) {
			d[z] /= norm;
		}

		for (int j = 0; j < len; j++) {
			if (d[j] > threshold) {
				d[j] = threshold;
			}
		}

		norm = 0;
		for (int i = 0; i < len; ++i) {
			norm += d[i] * d[i];
		}
		norm = Math.sqrt(norm);

		for (int i = 0; i < len; ++i) {
			d[i] /= norm;
		}
	}

	/**
	 * Finds the dominant orientations around the candidate and stores the
	 * position and orientation in the descriptor.
	 *
	 * @param loc
	 *            The cell that we want to find a direction for.
	 * @param descriptor
	 *            The descriptor receiving position and orientation.
	 * @param horizontal
	 *            The gradient magnitudes of the entire image.
	 * @param vertical
	 *            The gradient orientations of the entire image.
	 * @param octave
	 *            The number of the level within the octave.
	 * @return The blur sigma at the candidate's scale.
	 */
	private double estimateOrientation(Cell loc, Volume3D descriptor,
			com.ixnelix.geometry.Matrix horizontal, com.ixnelix.geometry.Matrix vertical, int octave) {
		double iscale = Math.pow(2.0, (octave + loc.grid.getWidth()) / scaleCount);
		double sigma = base * iscale;

		double sr = 3.0 * sigma;
		int w0 = (int)(1.5 * sr + 0.5);
		int wmax = w0 * w0;

		int left = Math.max(loc.x - w0, 1), right = Math.min(loc.x + w0,
				horizontal.getColumnCount() - 1);
		int top = Math.max(loc.y - w0, 1), bottom = Math.min(loc.y + w0,
				horizontal.getRowCount() - 1);

		double gcoeff = 1.0 / (2.0 * sr * sr);

		System.arraycopy(dervs, 0, gradients, 0, gradients.length);

		for (int y = top; y < bottom; ++y) {
			for (int x = left; x < right; ++x) {
				int dx = x - loc.x;
				int dy = y - loc.y;
				int squareDist = dx * dx + dy * dy;

				if (squareDist > wmax) {
					continue;
				}

				double weight = Math.exp(-squareDist * gcoeff);
				// Histogram bin of the gradient orientation.
				int ori = (int)((vertical.get(y, x) + Math.PI) * gradientToIndex);

				if (ori == buckets) {
					ori = 0;
				}
				gradients[ori] += horizontal.get(y, x) * weight;
			}
		}

		smoothHistogram(gradients);

		int peak = 0;
		double maxGradient = 0.0;
		// Now, pick the canonical direction.
		for (int i = 0; i < buckets; i++) {
			if (gradients[i] > maxGradient) {
				maxGradient = gradients[i];
				peak = i;
			}
		}

		// Interpolate the height of the largest peak.
		fitParabola(gradients[(peak == 0) ? buckets - 1 : peak - 1],
				gradients[peak], gradients[(peak + 1) % buckets], coeff);

		// Mark the largest peak and every local peak reaching histRatio of it.
		boolean[] isDominant = new boolean[buckets];
		for (int i = 0; i < buckets; i++) {
			if (i == peak) {
				isDominant[i] = true;
				continue;
			}

			if (gradients[i] < histRatio * coeff[1]) {
				continue;
			}

			if (gradients[i] <= gradients[(i == 0) ? buckets - 1 : i - 1]
					|| gradients[i] <= gradients[(i + 1) % buckets]) {
				continue;
			}

			isDominant[i] = true;
		}

		for (int i = 0; i < buckets; i++) {
			if (!isDominant[i]) {
				continue;
			}

			if (!fitParabola(gradients[(i == 0) ? buckets - 1 : i - 1],
					gradients[i], gradients[(i + 1) % buckets], coeff)) {
				try {
					throw new Exception(this.unscrambleString(""));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			double theta = ((double)i + coeff[0]) / gradientToIndex - Math.PI;

			if (theta < -Math.PI) {
				theta += 2.0 * Math.PI;
			} else if (theta > Math.PI) {
				theta -= 2.0 * Math.PI;
			}

			// Update the paramC to be the peak orientation.
			descriptor.paramA = loc.getX() + loc.grid.getX();
			descriptor.paramB = loc.getY() + loc.grid.getY();
			descriptor.paramC = theta;
		}

		return sigma;
	}

	/**
	 * Fits parabola to 3 points.
	 *
	 * @return false if the points lie on a line.
	 */
	private boolean fitParabola(double l, double c, double r, double[] out) {
		double A = (l + r - 2 * c) / 2.0;

		if (A == 0) {
			return false;
		}

		double deltaX = (l - c) / A - 1;
		deltaX = deltaX / 2.0;
		double height = c - deltaX * deltaX * A;

		out[0] = deltaX;
		out[1] = height;

		return true;
	}


	/**
	 * Smoothes the circular histogram by applying four passes of a
	 * three-bin box filter.
	 *
	 * @param histogram
	 *            The histogram to be smoothed.
	 */
	private void smoothHistogram(double[] histogram) {

		for (int p = 0; p < 4; p++) {
			double f0 = histogram[0];
			double prev = histogram[buckets - 1];
			for (int i = 0; i < buckets; i++) {
				double next = histogram[i];


				histogram[i] = (prev + next + ((i == buckets - 1) ? f0
						: histogram[(i + 1) % buckets])) / 3.0;

				prev = next;
			}
		}
	}

	/**
	 * Refines the candidate position with the minimizer of the quadratic form
	 * given by the hessian and the estimated gradient.
	 *
	 * @return true if the candidate is rejected.
	 */
	private boolean walkContour(Matrix[] pyramid, Cell loc,
			boolean[][] exclude) {

		int remaining = steps;
		while (true) {
			// Ensure that we haven't hit borderline condition.
			if (loc.x < 1
					|| loc.x >= pyramid[0].getWidth() - 1
					|| loc.y < 1
					|| loc.y >= pyramid[0].getHeight() - 1) {
				return true;
			}

			// Compute the Hessian, along with the gradient
			com.ixnelix.geometry.Matrix vector = new com.ixnelix.geometry.Matrix(3, 1);

			double error = hessianResidual(pyramid, vector, loc.x, loc.y);

			if (vector.getData() == null) {
				return true;
			}

			double dx = vector.get(0);
			double dy = vector.get(1);
			double dz = vector.get(2);

			// We've got to take some care if the minimizer makes a big jump.
			// In these cases, we shift the relevant values and start again.
			if (Math.abs(dz) > 0.5 || Math.abs(dy) > 0.5) {
				if (remaining == 0) {
					return true;
				}
				remaining--;

				if (dz * dz + dy * dy > 2.0) {
					return true;
				}

				loc.x = (int)(loc.x + dz + 0.5);
				loc.y = (int)(loc.y + dy + 0.5);

				continue;
			}

			if (exclude[loc.x][loc.y]) {
				return true;
			}

			exclude[loc.x][loc.y] = true;

			// Discard the candidate if its scale offset is too large.
			if (Math.abs(dx) > deltaMax) {
				return true;
			}

			Region grid = new Region(dx, dz, dy);

			// Reject candidates with a weak interpolated response.
			double value = pyramid[1].get(loc.y, loc.x)
					+ 0.5 * error;

			if (Math.abs(value) <= cornerResponse) {
				return true;
			}

			grid.setHeight(value);
			loc.grid = grid;

			return false;
		}
	}

	/**
	 * Determines the hessian of the difference-of-Gaussian levels at (ix, iy)
	 * and solves it against the gradient.
	 *
	 * Layer 2 is the level above, 1 the current level and 0 the level below.
	 *
	 * @param pyramid
	 *            The difference-of-Gaussian levels of the current octave.
	 * @param gradient
	 *            Receives the offset of the extremum, or null data if the
	 *            hessian is not invertible.
	 * @param ix
	 *            The x coordinate.
	 * @param iy
	 *            The y coordinate.
	 * @return The correction of the response, or -1 if the hessian is not
	 *         invertible.
	 */
	private double hessianResidual(Matrix[] pyramid,
			com.ixnelix.geometry.Matrix gradient, int ix, int iy) {

		int width = pyramid[0].getWidth();
		int cell = ix + iy * width;

		double[] hdata = hess.getData();
		double[] current = pyramid[2].getData();
		double[] middle = pyramid[1].getData();
		double[] older = pyramid[0].getData();

		hdata[0] = current[cell] + older[cell] - 2.0 * middle[cell];
		hdata[1] = hdata[3] = 0.25 * (current[cell + width] - current[cell
				- width] - (older[cell + width] - older[cell - width]));
		hdata[2] = hdata[6] = 0.25 * (current[cell + 1] - current[cell - 1] - (older[cell
				+ 1] - older[cell - 1]));
		hdata[4] = middle[cell - width] - 2.0 * middle[cell] + middle[cell
				+ width];
		hdata[7] = hdata[5] = 0.25 * (middle[cell + 1 + width] - middle[cell
				- 1 + width] - (middle[cell + 1 - width] - middle[cell - 1 - width]));
		hdata[8] = middle[cell - 1] - 2.0 * middle[cell] + middle[cell + 1];

		if (!hess.isInvertible()) {
			gradient.setData(null);
			return -1.0;
		}

		this.gradient.set(0, 0.5 * (older[cell] - current[cell]));
		this.gradient.set(1, 0.5 * (middle[cell - width] - middle[cell + width]));
		this.gradient.set(2, 0.5 * (middle[cell - 1] - middle[cell + 1]));
		System.arraycopy(this.gradient.getData(), 0, gradient.getData(), 0,
				this.gradient.getElementCount());

		gradient.setData(hess.solve(gradient).getData());

		double error = 0.0;
		for (int i = 0; i < 3; ++i) {
			error -= gradient.get(i) * this.gradient.get(i);
		}

		return error;
	}

	/**
	 * Points are rejected if they are edge points; i.e. have a large principal
	 * curvature in one direction, but only a small one in the perpendicular
	 * direction.
	 *
	 * @param map
	 *            The level to test.
	 * @param x
	 *            The x-coordinate to test at.
	 * @param y
	 *            The y-coordinate to test at.
	 * @return Whether or not the point is an edge point.
	 */
	private boolean isEdgePoint(Matrix map, int x, int y) {
		double[] d = map.getData();

		int width = map.getWidth();
		int base = x + y * width;

		// Second derivatives by finite differences.
		double xx = d[base + 1] + d[base - 1] - 2.0 * d[base];
		double yy = d[base + width] + d[base - width] - 2.0 * d[base];
		double yx = 0.25 * (d[base + width + 1] - d[base - width + 1]
				- (d[base + width - 1] - d[base - width - 1]));
		double tr = xx + yy, det = xx * yy - yx * yx;

		if (tr * tr * corner < (corner + 1) * (corner + 1) * det) {
			return false;
		}
		return true;
	}

	/**
	 * Searches through the difference-of-Gaussian levels for discrete local
	 * minima or maxima.
	 *
	 * @param pyramid
	 *            The difference-of-Gaussian levels of the current octave.
	 * @return A vector of the output points found by the scan, or null if the
	 *         levels are too small.
	 */
	private Vector findExtrema(Matrix[] pyramid) {
		// Each level needs at least a 3 x 3 neighbourhood.
		if (pyramid[1].getHeight() < 3) {
			return null;
		}
		if (pyramid[1].getWidth() < 3) {
			return null;
		}

		Vector result = new Vector();

		int rows = pyramid[1].getHeight(), cols = pyramid[1].getWidth();
		double[] midLayer = pyramid[1].getData(), upperLayer = pyramid[0]
				.getData(), lowerLayer = pyramid[2].getData(), current;

		int k = cols, left = cols - 1, right = cols + 1, bottom = rows - 1;

		for (int j = 1; j < bottom; ++j) {
			for (int i = 1; i < left; ++i) {
				k++;

				// Skip pixels with a weak response.
				if (Math.abs(midLayer[k]) <= edgeSensitivity) {
					continue;
				}

				// Our current element:
				current = midLayer;

				if (current[k] > current[k - 1] && current[k] > current[k + 1]
						&& current[k] > current[k - cols]
						&& current[k] > current[k + cols]
						&& current[k] > current[k - left]
						&& current[k] > current[k - right]
						&& current[k] > current[k + right]
						&& current[k] > current[k + left]
						&& current[k] > upperLayer[k]
						&& current[k] > upperLayer[k - 1]
						&& current[k] > upperLayer[k + 1]
						&& current[k] > upperLayer[k - cols]
						&& current[k] > upperLayer[k + cols]
						&& current[k] > upperLayer[k - left]
						&& current[k] > upperLayer[k - right]
						&& current[k] > upperLayer[k + right]
						&& current[k] > upperLayer[k + left]
						&& current[k] > lowerLayer[k]
						&& current[k] > lowerLayer[k - 1]
						&& current[k] > lowerLayer[k + 1]
						&& current[k] > lowerLayer[k - cols]
						&& current[k] > lowerLayer[k + cols]
						&& current[k] > lowerLayer[k - left]
						&& current[k] > lowerLayer[k - right]
						&& current[k] > lowerLayer[k + right]
						&& current[k] > lowerLayer[k + left]) {
					result.addElement(new Cell(i, j));
					continue;
				}

				if (current[k] < current[k - 1] && current[k] < current[k + 1]
						&& current[k] < current[k - cols]
						&& current[k] < current[k + cols]
						&& current[k] < current[k - left]
						&& current[k] < current[k - right]
						&& current[k] < current[k + right]
						&& current[k] < current[k + left]
						&& current[k] < upperLayer[k]
						&& current[k] < upperLayer[k - 1]
						&& current[k] < upperLayer[k + 1]
						&& current[k] < upperLayer[k - cols]
						&& current[k] < upperLayer[k + cols]
						&& current[k] < upperLayer[k - left]
						&& current[k] < upperLayer[k - right]
						&& current[k] < upperLayer[k + right]
						&& current[k] < upperLayer[k + left]
						&& current[k] < lowerLayer[k]
						&& current[k] < lowerLayer[k - 1]
						&& current[k] < lowerLayer[k + 1]
						&& current[k] < lowerLayer[k - cols]
						&& current[k] < lowerLayer[k + cols]
						&& current[k] < lowerLayer[k - left]
						&& current[k] < lowerLayer[k - right]
						&& current[k] < lowerLayer[k + right]
						&& current[k] < lowerLayer[k + left]) {
					result.addElement(new Cell(i, j));
				}
			}

			// Skip the border columns.
			k += 2;
		}

		return result;
	}

	/**
	 * Computes the gradient magnitude and orientation of every interior pixel.
	 *
	 * @param f
	 *            The source image to take derivatives on.
	 * @param horizontal
	 *            Receives the gradient magnitudes.
	 * @param vertical
	 *            Receives the gradient orientations.
	 */
	private void gradientPolar(Matrix f, com.ixnelix.geometry.Matrix horizontal,
			com.ixnelix.geometry.Matrix vertical) {
		int height = f.getHeight(), width = f.getWidth(), index = width + 1;

		double[] functionValues = f.getData();
		double[] h = horizontal.getData();
		double[] v = vertical.getData();

		/* Iterate over all the interior pixels of this image */
		for (int y = 1; y < height - 1; ++y) {
			for (int x = 1; x < width - 1; ++x) {
				// dy and dx are the y and x components for the current
				// polar pair.
				double dy = functionValues[index + width]
						- functionValues[index - width], dx = functionValues[index + 1]
						- functionValues[index - 1];

				h[index] = Math.sqrt(dy * dy + dx * dx);
				v[index] = Math.atan2(dy, dx);
				index++;
			}
			index += 2;
		}
	}

	/**
	 * Generates a set of DoG (difference of Gaussians) images from a set of
	 * blurred images. In general, for any blurred level image:
	 *
	 * [A] [B]
	 *
	 * One DoG level just takes A - B.
	 *
	 * @param levels
	 *            Set of blurred images at different scales.
	 * @return Difference of Gaussians for this particular octave.
	 */
	private Matrix[] differencePyramid(Matrix[] levels) {
		Matrix[] result = new Matrix[levels.length - 1];

		for (int i = 0; i < levels.length - 1; i++) {
			result[i] = Matrix.subtract(levels[i + 1], levels[i]);
		}

		return result;
	}

	/**
	 * Returns the difference of two matrices.
	 *
	 * @param a
	 *            First Matrix.
	 * @param b
	 *            Second Matrix.
	 * @return The difference of a and b.
	 */
	private Matrix mergePair(Matrix a, Matrix b) {
		return Matrix.subtract(a, b);
	}

	private Matrix mergePair(Matrix a, Matrix b, Matrix target) {
		return Matrix.subtract(a, b, target);
	}

	private static String unscrambleString(String str)
  {
		char[] chars = str.toCharArray();
		int length = chars.length, n = 0;
		while (n < length) {
			chars[n] ^= (n % 5 == 0 ? 0x48 : n % 5 == 1 ? 0x41 : n % 5 == 2 ? 0x03 : n % 5 == 3 ? 0x58 : 0x65);
			n++;
		}
		return new String(chars);
	}
}
