package com.ixnelix.features.scale;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Matrix {

	private double [] data;
	private int cols, rows;

	public Matrix(double[] data, int cols, int rows) {
		this.data = data;
		this.cols = cols;
		this.rows = rows;
	}

	public Matrix(int cols, int rows) {
		this.data = new double[cols * rows];
		this.cols = cols;
		this.rows = rows;
	}

	public Matrix(double data[], int n) {
		this(data, n, n);
	}

	public Matrix copy() {
		Matrix m = new Matrix(this.cols, this.rows);
		System.arraycopy(this.getData(), 0, m.getData(), 0, this.data.length);
		return m;
	}

	public Matrix copyFrom(Matrix m) {
		if ((this.cols != m.getCols()) || (this.rows != m.getRows())) {
			this.data = null;
			this.data = new double[m.getCols() * m.getRows()];
			this.cols = m.getCols();
		}
		this.rows = m.getRows();
		System.arraycopy(m.getData(), 0, this.data, 0, m.getData().length);
		return this;
	}

	public final int getCols() {
		return cols;
	}

	public final int getRows() {
		return rows;
	}

	public final void setCols(int col_new) {
		cols = col_new;
	}

	public final void setRows(int row_new) {
		rows = row_new;
	}

	public final double[] getData() {
		return data;
	}

	public final double get(int row, int col) {
		return data[cols * row + col];
	}

	public final void setData(double[] d_new) {
		this.data = d_new;
	}

	public static Matrix subtract(Matrix m1, Matrix m2, Matrix response) {
		if ((response == null) || (m1.getCols() != m2.getCols()) || (m1.getRows() != m2.getRows()))
					return null;
		if ((m1.getCols() != response.getCols()) || (m1.getRows() != response.getRows())) {
			response.setData(new double[m1.getCols() * m1.getRows()]);
			response.setRows(m1.getRows());
			response.setCols(m1.getCols());
		}
		double[] r = response.getData();
		double[] d1 = m1.getData();
		double[] d2 = m2.getData();
		int num = m1.getData().length;
		for(int i = 0; i < num; i++)
			r[i] = d1[i] - d2[i];

		return response;
	}

	public static Matrix subtract(Matrix m1, Matrix m2) {
		if ((m1.getCols() != m2.getCols()) || (m1.getRows() != m2.getRows()))
					return null;
		Matrix m = new Matrix(m1.getCols(), m1.getRows());
		double[] d1 = m1.getData();
		double[] d2 = m2.getData();
		int num = m1.getData().length;
		double[] d = new double[d1.length];
		for(int i = 0; i < num; i++)
			d[i] = d1[i] - d2[i];
		m.setData(d);
		return m;
	}
	
	public Matrix downsample() {
		if (cols <= 1 || rows <= 1)
			return null;

		Matrix m = new Matrix(cols / 2, rows / 2);
		double[] d = m.getData();
		int index = 0;
		for (int j = 0, rowStart = 0; j < m.getRows(); j++, rowStart += cols * 2) {
			for (int i = 0, colStart = rowStart; i < m.getCols(); i++, colStart += 2)
				d[index++] = data[colStart];
		}
		return m;
	}

	public Matrix upsample() {
		if (cols <= 1 || rows <= 1)
			return null;

		Matrix m = new Matrix(2 * cols - 1, 2 * rows - 1);
		int index = 0;
		double[] d = m.getData();
		int stride = m.getCols();
		for (int j = 0; j < rows; j++)
			for (int i = 0; i < cols; i++) {

				d[i * 2 + j * 2 * stride] = data[index];
				if (i + 1 < cols)
					d[i * 2 + 1 + j * 2 * stride] = 0.5 * (data[index] + data[index + 1]);
				if (j + 1 < rows)
					d[i * 2 + (j * 2 + 1) * stride] = 0.5
							* (data[index] + data[index + cols]);
				if (i + 1 < cols && j + 1 < rows)
					d[i * 2 + 1 + (j * 2 + 1) * stride] = 0.25 * (data[index] + data[index + 1]
							+ data[index + cols] + data[index + 1 + cols]);

				index++;
			}

		return m;
	}

	public void convolveRows(double[] coeff, double coeff_r[], int rad) {

		double sum;
		double[] row = new double[cols];

		int start = 0;
		int csize = cols - rad;
		int cs2 = csize - rad;
		for (int j = 0, colstart = 0; j < rows; j++, colstart += cols) {
			int index = 0;
			for (int i = rad - 1, istart = colstart; i >= 0; i--) {
				sum = 0.0f;
				for (int k = i + 1, kstart = istart; k < coeff.length; k++)
					sum += coeff[k] * (data[kstart++]);
				row[index++] = sum * coeff_r[i];
			}

			for (int i = rad, istart = colstart + rad; i < csize; i++) {
				sum = coeff[rad] * (data[istart]);
				for (int k = 1, kstart = istart - 1, kstart2 = istart + 1; k <= rad; k++)
					sum += coeff[rad - k]
							* (data[kstart--] + data[kstart2++]);
				row[i] = sum;
				istart++;
			}

			index = csize;
			for (int i = 0, istart = colstart + cs2, cs = coeff.length - 1; i < rad; i++) {
				sum = 0.0f;
				for (int k = 0, kstart = istart; k < cs - i; k++)
					sum += coeff[k] * (data[kstart++]);
				istart++;
				row[index++] = sum * coeff_r[i];
			}

			System.arraycopy(row, 0, data, start, cols);
			start += cols;
		}
	}

	public double stencilSum(double[] coeff, double coeff_r, int rad, int i,
			int imin, int imax) {

		double sum = coeff[rad] * (data[i]);
		double r = 0.0;

		for (int k = 1; k <= rad; k++) {

			int km = i - k;

			if (km < imin)
				r += coeff[rad - k];
			else
				sum += coeff[rad - k] * (data[km]);

			int kp = i + k;

			if (kp >= imax)
				r += coeff[rad + k];
			else
				sum += coeff[rad + k] * (data[kp]);

		}

		if (r > 0)
			sum *= coeff_r / (coeff_r - r);

		return sum;
	}

	public final double stencilSumAdjusted(double[] coeff, double coeff_r, int rad, int i,
			int imin, int imax, double r, double coeff_temp, int k) {

		double sum = coeff[rad] * (data[i]);

		for (k = 1; k <= rad; k++) {

			int km = i - k;

			if (km < imin)
				r += coeff[rad - k];
			else
				sum += coeff[rad - k] * (data[km]);

			int kp = i + k;

			if (kp >= imax)
				r += coeff[rad + k];
			else
				sum += coeff[rad + k] * (data[kp]);

		}

		if (r > 0)
			sum *= coeff_r / (coeff_r - r);

		return sum;
	}

	public final double diagonalTerm(double[] coeff, int rad, int ji, double coeff_j) {
		double sum = coeff[rad] * data[ji];
		for (int k = 1,kd=ji-1,ku=ji+1; k <= rad; k++,kd--,ku++)
			sum += coeff[rad - k] * (data[kd] + data[ku]);
		return sum;
	}

	public void bandSolve(double[] coeff, int rad, double[] coeff_r, double[] data_det) {

		double sum;

		int csize = rows - rad;
		int colstart = (csize - rad) * cols;
		for (int j = 0, rowstart = 0; j < cols; ++j, ++rowstart) {

			int index = rowstart;
			for (int i = rad - 1, istart = rowstart; i >= 0; i--) {
				sum = 0.0f;
				for (int k = i + 1, kstart = istart; k < coeff.length; k++, kstart += cols)
					sum += coeff[k] * (data[kstart]);
				data_det[index] = sum * coeff_r[i];
				index += cols;
			}

			for (int i = rad, istart = rowstart + rad * cols; i < csize; i++, istart += cols) {
				sum = coeff[rad] * (data[istart]);
				for (int k = 1, s = cols, kstart = istart - s, kstart2 = istart + s; k <= rad; k++, kstart -= s, kstart2 += s)
					sum += coeff[rad - k]
							* (data[kstart] + data[kstart2]);
				data_det[index] = sum;
				index += cols;
			}

			for (int i = 0, istart = rowstart + colstart, cs = coeff.length - 1; i < rad; i++, istart += cols) {
				sum = 0.0f;
				for (int k = 0, kstart = istart; k < cs - i; k++, kstart += cols)
					sum += coeff[k] * (data[kstart]);
				data_det[index] = sum * coeff_r[i];
				index += cols;
			}
		}
	}

	public final double diagonalTermShifted(double[] coeff, int rad, int ji, double coeff_j, int s) {
		double sum = coeff[rad] * data[ji];
		for (int k = 1,kd=ji-s,ku=ji+s; k <= rad; k++,kd-=cols,ku+=cols)
			sum += coeff[rad - k] * (data[kd] + data[ku]);
		return sum;
	}

	public Matrix applyFilter(GaussianKernel2D fd) {
		Matrix d = copy();
		applyFilterTo(fd, d);
		data = d.getData();
		return this;
	}

	public Matrix applyFilterTo(GaussianKernel2D fd,
			Matrix d) {
		if (d == null)
			return null;

		if (d == this)
			return this;

		if ((d.getRows() != rows) || (d.getCols() != cols)) {
			d.setRows(rows);
			d.setCols(cols);
			d.setData(new double[rows * cols]);
		}
		double [] result = d.getData();

		double [] w2 = fd.getWeights2D();
		double [] w1 = fd.getWeights1D();

		int start1 = 0;
		int rowEnd = cols;

		int iend = w1.length;
		int imax = cols - fd.getRadius();
		int jmax = rows - fd.getRadius();

		// interior: the whole kernel lies inside the matrix
		for (int j = fd.getRadius(); j < jmax; j++) {
			for (int i = fd.getRadius(); i < imax; i++) {
				int index = 0;
				int start4 = start1;
				int pos = i + j * cols;
				result[pos] = 0.0;
				for (int k = 0; k < iend; ++k, start4 += cols)
					for (int h = 0, start6 = start4; h < iend; ++h)
						result[pos] += w2[index++] * (data[start6++]);
				++start1;
			}
			start1 = rowEnd;
			rowEnd += cols;
		}

		// normalisation factors for kernels cut off at the border
		double[] ds = new double[fd.getRadius()];
		double totalWeight = fd.getTotal();
		int ks = 0;
		for (int k = fd.getRadius() - 1; k >= 0; k--) {
			totalWeight -= w2[ks++];
			ds[k] = fd.getTotal() / totalWeight;
		}

		int index2 = 0;
		int start2 = 0;

		// top border
		for (int j1 = 0; j1 < fd.getRadius(); j1++) {
			for (int i = 0; i < fd.getRadius(); i++) {
				result[index2] = 0.0;
				for (int k = fd.getRadius() - j1, start4 = start2, index1 = (fd.getRadius() - j1) * iend
						+ fd.getRadius() - i; k < iend; ++k, start4 += cols, index1 += iend)
					for (int h = fd.getRadius() - i, start5 = start4, index = index1; h < iend; ++h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[j1] * ds[i];
				++index2;
			}

			int kernelStart = (fd.getRadius() - j1) * iend;
			for (int i = fd.getRadius(); i < imax; i++, start2++) {
				int index = kernelStart;
				result[index2] = 0.0;
				for (int k = fd.getRadius() - j1, start4 = start2; k < iend; ++k, start4 += cols)
					for (int h = 0, start5 = start4; h < iend; ++h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[j1];
				++index2;
			}

			for (int i = imax; i < cols; i++, start2++) {
				result[index2] = 0.0;
				for (int k = fd.getRadius() - j1, start4 = start2, index1 = kernelStart; k < iend; ++k, start4 += cols, index1 += iend)
					for (int h = 0, start5 = start4, index = index1; h < iend - 1 + imax - i; ++h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[j1] * ds[cols - 1 - i];
				++index2;
			}
		}

		// bottom border
		int rowStart = (jmax - fd.getRadius()) * cols;
		index2 = jmax * cols;
		for (int j = jmax; j < rows; j++, rowStart += cols) {
			int start3 = rowStart;
			for (int i = 0; i < fd.getRadius(); i++) {
				result[index2] = 0.0;
				for (int k = iend - 1 - j + jmax, start4 = start3, index1 = fd.getRadius() - i; k > fd
						.getRadius(); --k, start4 += cols, index1 += iend)
					for (int h = fd.getRadius() - i, start5 = start4, index = index1; h < iend; ++h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[rows - 1 - j] * ds[i];
				++index2;
			}

			for (int i = fd.getRadius(); i < imax; i++, start3++) {
				int index = 0;
				result[index2] = 0.0;
				for (int k = iend - 1 - j + jmax, start4 = start3; k > fd.getRadius(); --k, start4 += cols)
					for (int h = 0, start5 = start4; h < iend; ++h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[rows - 1 - j];
				++index2;
			}

			for (int i = imax; i < cols; i++, start3++) {
				result[index2] = 0.0;
				for (int k = iend - 1 - j + jmax, start4 = start3, index1 = 0; k > fd.getRadius(); --k, start4 += cols, index1 += iend)
					for (int h = iend - 1 - i + imax, start5 = start4, index = index1; h > fd.getRadius(); --h)
						result[index2] += w2[index++] * (data[start5++]);
				result[index2] *= ds[rows - 1 - j] * ds[cols - 1 - i];
				++index2;
			}
		}

		// left and right borders
		rowStart = 0;
		for (int j = fd.getRadius(); j < jmax; j++, rowStart += cols) {
			int pos = j * cols;
			for (int i = 0; i < fd.getRadius(); i++, pos++) {
				result[pos] = 0.0;
				for (int k = 0, start4 = rowStart, index1 = fd.getRadius() - i; k < iend; ++k, start4 += cols, index1 += iend)
					for (int h = fd.getRadius() - i, start5 = start4, index = index1; h < iend; ++h)
						result[pos] += w2[index++] * (data[start5++]);
				result[pos] *= ds[i];
			}

			pos = j * cols + imax;
			for (int i = imax, start3 = rowStart + imax - fd.getRadius(); i < cols; i++, pos++, start3++) {
				result[pos] = 0.0;
				for (int k = 0, start4 = start3, index1 = 0; k < iend; ++k, start4 += cols, index1 += iend)
					for (int h = iend - 1 - i + imax, start5 = start4, index = index1; h > fd.getRadius(); --h)
						result[pos] += w2[index++] * (data[start5++]);
				result[pos] *= ds[cols - 1 - i];
			}
		}

		return d;
	}

	public Matrix transform(GaussianKernel1D ks) {
		return transformTo(ks, new Matrix(cols, rows));
	}

	public Matrix transformTo(GaussianKernel1D k,
			Matrix tempMatrix) {
		int r = k.weights.length / 2;
		bandSolve(k.getWeights(), r, k.getHalfWeights(), tempMatrix.getData());
		tempMatrix.convolveRows(k.getWeights(), k.getHalfWeights(), r);
		return tempMatrix;
	}

	public static void applyKernel(Matrix tempMatrix, GaussianKernel1D k, Matrix im,
			String trans) {
		int nj = 0, ni = 0;
		if (trans.equals(strings[1])) {
			nj = im.getCols();
			ni = im.getRows();
		} else if (trans.equals(strings[2])) {
			nj = im.getRows();
			ni = im.getCols();
		}
		double[] data = tempMatrix.getData();
		for (int j = 0; j < nj; ++j)
			for (int i = 0; i < ni; ++i) {
				double r = kernelValue(im, k, j, i, nj, ni, trans);
				if (trans.equals(strings[1]))
					data[j + i * nj] = r;
				else
					data[i + j * ni] = r;
			}
	}

	private static double kernelValue(Matrix tempMatrix, GaussianKernel1D k,
			int j, int i, int nj, int ni, String trans) {

		double r = 0;
		boolean last = false;
		double wavg = 0.0;

		int klen = k.getWeights().length;
		double[] coeff = k.getWeights();
		double[] data_det = tempMatrix.getData();

		for (int kw = 0; kw < klen; ++kw) {
			int l = kw - k.radius + i;
			if ((l < 0) || (l >= ni)) {
				last = true;
				wavg += coeff[kw];
				continue;
			}
			if (trans.equals(strings[1]))
				r += coeff[kw] * data_det[j + l * nj];
			else
				r += coeff[kw] * data_det[l + j * ni];

		}

		if (last)
			r *= 1.0 / (1 - wavg);
		return r;
	}
	
	public void saveToFile(String name) {
		
		try {
			File f = new File(name);
	        FileWriter fw = new FileWriter(f);
			for (int i = 0; i < data.length; i++) {
				char [] temp = new char [32];
				char [] chars = (Double.toString(data[i])).toCharArray();
				System.arraycopy(chars, 0, temp, 0, chars.length);
				fw.write(temp);
			}
			fw.close();
		} catch (IOException e) {
			System.out.print(strings[0]); 
		}		
	}
	
	private static String[] strings = new String[3];

	private static final char [] stringConstants = 
		"\u003F\u0013\u007C\u0062\u0002".toCharArray();
	
	// decodes the string table
	static {
		char [] obfuscation = "".toCharArray();
		for (int i = 0; i < obfuscation.length; i++)
			obfuscation[i] ^= stringConstants[i % 5];
		strings[0] = new String(obfuscation).intern();
		obfuscation = "".toCharArray();
		for (int i = 0; i < obfuscation.length; i++)
			obfuscation[i] ^= stringConstants[i % 5];
		strings[1] = new String(obfuscation).intern();
		obfuscation = "".toCharArray();
		for (int i = 0; i < obfuscation.length; i++)
			obfuscation[i] ^= stringConstants[i % 5];
		strings[2] = new String(obfuscation).intern();
	}
}
