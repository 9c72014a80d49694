/*
 * Samples a Gaussian with radius three sigma, truncated to int, into a 1D weight array and a
 * row-major square 2D array whose cells are products of two 1D weights. The weights are not
 * normalised: getSum returns the 1D total for callers to divide by, and the 2D cells add up to
 * that total squared. Example: sigma 1 gives radius 3, 7 weights and 49 cells.
 */
package com.ixnelix.kernel;

public class GaussianKernel2D 
{
	private int radius;
	private double[] kernel2d;
	private double[] kernel1d;
	private double sum;// sum of the 1D weights
	
	
	public GaussianKernel2D(final double sigma)
	{
		radius = (int) (3.0f * sigma);
		final int kernelSize = 2 * radius + 1;

		kernel1d = new double[kernelSize];
		kernel2d = new double[kernelSize * kernelSize];

		final double sigmasqsqrt2pi = sigma * Math.sqrt(2.0 * Math.PI);
		// The sum starts at the centre weight, and the loop adds each off-centre weight twice
		// because it fills both mirror slots.
		sum = kernel1d[radius] = 1.0f / sigmasqsqrt2pi;

		for (int i = 1; i <= radius; i++) {
			final double weight = Math.exp(-0.5 * Math.pow((i / sigma), 2))
					/ sigmasqsqrt2pi;

			kernel1d[radius - i] = weight;
			kernel1d[radius + i] = weight;

			sum += 2.0f * weight;
		}

		final int kernelSize_1 = kernelSize - 1;

		// Computes one octant, x below y up to the centre, and writes each product to its eight
		// mirror cells; the diagonal gets its four mirrors after the inner loop. With size 3, x=0
		// and y=1 fill the four edge-middle cells, y=0 the corners and y=1 the centre.
		for (int kernel_y = 0; kernel_y <= radius; kernel_y++) {
			for (int kernel_x = 0; kernel_x < kernel_y; kernel_x++) {
				kernel2d[kernel_x * kernelSize + kernel_y] = kernel2d[kernel_y
						* kernelSize + kernel_x] = kernel2d[kernel_x * kernelSize
						+ kernelSize_1 - kernel_y] = kernel2d[kernel_y
						* kernelSize + kernelSize_1 - kernel_x] = kernel2d[(kernelSize_1 - kernel_x)
						* kernelSize + kernel_y] = kernel2d[(kernelSize_1 - kernel_y)
						* kernelSize + kernel_x] = kernel2d[(kernelSize_1 - kernel_y)
						* kernelSize + kernelSize_1 - kernel_x] = kernel2d[(kernelSize_1 - kernel_x)
						* kernelSize + kernelSize_1 - kernel_y] = kernel1d[kernel_x]
						* kernel1d[kernel_y];
			}

			kernel2d[kernel_y * kernelSize + kernel_y] = kernel2d[(kernelSize_1 - kernel_y)
					* kernelSize + kernel_y] = kernel2d[kernel_y * kernelSize
					+ kernelSize_1 - kernel_y] = kernel2d[(kernelSize_1 - kernel_y)
					* kernelSize + kernelSize_1 - kernel_y] = kernel1d[kernel_y]
					* kernel1d[kernel_y];
		}
	}
	
	public final int getRadius()
	{
		return radius;
	}
	public final double getSum()
	{
		return sum;
	}
	
	public double[] getKernel2d() 
	{
		return kernel2d;
	}
	
	public double[] getKernel1d() 
	{
		return kernel1d;
	}
}
