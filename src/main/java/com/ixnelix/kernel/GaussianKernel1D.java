package com.ixnelix.kernel;

public class GaussianKernel1D extends Kernel1D
{
	public GaussianKernel1D(double sigma)
	{
		// Truncated radius: sigma 2 gives radius 6 and 13 weights.
		radius = (int) (3.0 * sigma);

		// init weights
		halfWeights = new double[radius];
		fullWeights = new double[2 * radius + 1];
		final double sigmasqsqrt2pi = sigma * Math.sqrt(2 * Math.PI);
		fullWeights[radius] = 1.0f / sigmasqsqrt2pi;

		// the sum starts with the centre weight
		double sum = fullWeights[radius];

		// walk through radius in parallel calculating their weight and the sum
		for (int n = 1; n <= radius; ++n) 
		{
			final double weight = Math
					.exp(-0.5 * Math.pow(((double) n) / sigma, 2))
					/ sigmasqsqrt2pi;

			sum += 2 * weight;

			fullWeights[radius - n] = weight;
			fullWeights[radius + n] = weight;
		}

		// each half weight is the total divided by the weight left after dropping the outer weights up to n
		double rSum = sum;
		// Factors rise with n and stay above 1; the last one leaves only the centre and one side,
		// so it is just under 2.
		for (int n = 0; n < radius; ++n) {
			rSum -= fullWeights[n];
			halfWeights[n] = sum / rSum;
		}

	}
}
