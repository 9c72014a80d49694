/*
 * Holds a rows×cols grid of doubles in one flat array and provides copying, reshaping, stacking,
 * linear algebra and element-wise math on it. Most arithmetic methods start from clone() and
 * return a new matrix, leaving the receiver unchanged. The setters, the InPlace methods, reshape,
 * resize, selectColumns, addToRow, scaleRow, swapRows and zeroRows change the receiver instead.
 * Element-wise methods pair the elements of two matrices by flat index and do not compare their
 * shapes. getData and setData pass the internal array across without copying, so outside writes to
 * it show up in the matrix. solve does Gauss-Jordan elimination on a copy, and inverse and
 * isInvertible are built on it.
 */
package com.ixnelix.geometry;

/**
 * Dense matrix of doubles, stored row by row. A single index runs over the elements in that
 * order, so get(i) of a one-row matrix is its i-th column.
 */
public class Matrix implements Cloneable {

	public static boolean flag;

	/**
	 * Every constructor makes rows*cols equal to data.length; setData with a non-null array keeps
	 * rows and cols, so that array has to match them.
	 */
	private int rows;
	private int cols;
	private double[] data;

	/**
	 * Elements start at 0.0, the default for a new double array, which resize and multiply rely
	 * on.
	 */
	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		this.data = new double[rows * cols];
	}

	/* n x n matrix with the value on its diagonal */
	public Matrix(int n, double diagonal) {
		this(n, n);
		for (int i = 0; i < n; i++)
			data[i * n + i] = diagonal;
	}

	public Matrix(int rows, int cols, double value) {
		this(rows, cols);
		java.util.Arrays.fill(data, value);
	}

	public Matrix(int rows, int cols, double[] values) {
		this(rows, cols);
		// Copies only the first rows*cols entries, so values needs at least that many; later
		// entries are ignored and the caller's array is not kept.
		System.arraycopy(values, 0, data, 0, data.length);
	}

	public int getRowCount() { return rows; }

	public int getColumnCount() { return cols; }

	public int getElementCount() { return data.length; }

	/**
	 * Returns the backing array itself, so writes to it change this matrix.
	 */
	public double[] getData() { return data; }

	/* a null array leaves the matrix without elements */
	public void setData(double[] values) {
		// The array is kept as given, not copied.
		data = values;
		if (values == null) {
			rows = 0;
			cols = 0;
		}
	}

	public double get(int i) { return data[i]; }

	/**
	 * Only the flat index r*cols+c is bounds-checked, by the array, so in a 3×3 matrix get(0, 3)
	 * reads the same element as get(1, 0).
	 */
	public double get(int r, int c) { return data[r * cols + c]; }

	public void set(int i, double value) { data[i] = value; }

	public void set(int r, int c, double value) { data[r * cols + c] = value; }

	public Matrix clone() {
		// The constructor copies data, so the clone shares no storage with this matrix.
		return new Matrix(rows, cols, data);
	}

	public Matrix getRow(int r) {
		return new Matrix(1, cols, rowArray(r));
	}

	public double[] rowArray(int r) {
		double[] row = new double[cols];
		System.arraycopy(data, r * cols, row, 0, cols);
		return row;
	}

	public double[] getColumn(int c) {
		double[] column = new double[rows];
		for (int r = 0; r < rows; r++)
			column[r] = data[r * cols + c];
		return column;
	}

	public void setRow(int r, double[] values) {
		System.arraycopy(values, 0, data, r * cols, cols);
	}

	public void setRow(int r, Matrix values) {
		// Reads the elements of values in flat order, so a 1×cols matrix such as getRow returns
		// fits directly.
		setRow(r, values.data);
	}

	/* rowCount rows from row r0 and columnCount columns from column c0 */
	public Matrix getSubMatrix(int r0, int rowCount, int c0, int columnCount) {
		// For a 3×3 source with r0 = 1, rowCount = 2, c0 = 1, columnCount = 2, the copies take
		// flat indices 4–5 and 7–8.
		Matrix result = new Matrix(rowCount, columnCount);
		for (int r = 0; r < rowCount; r++)
			System.arraycopy(data, (r0 + r) * cols + c0, result.data, r * columnCount, columnCount);
		return result;
	}

	/**
	 * Copies m one row at a time so that its (0,0) lands at (r0, c0); m has to fit inside this
	 * matrix from that point.
	 */
	public void setSubMatrix(int r0, int c0, Matrix m) {
		for (int r = 0; r < m.rows; r++)
			System.arraycopy(m.data, r * m.cols, data, (r0 + r) * cols + c0, m.cols);
	}

	public Matrix transpose() {
		Matrix result = new Matrix(cols, rows);
		// Element (r,c) moves to flat index c*rows+r: in a 2×3 matrix, (0,1) at index 1 goes to
		// index 2 of the 3×2 result.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				result.data[c * rows + r] = data[r * cols + c];
		return result;
	}

	/* all elements in one row, row after row */
	public Matrix flatten() {
		// The constructor copies the elements, so the flattened matrix is independent of this one.
		return new Matrix(1, data.length, data);
	}

	/* same elements in the same order, laid out in other dimensions */
	public void reshape(int newRows, int newCols) {
		// Only the dimensions change. Reshaping a 2×3 matrix to 3×2 moves its element (0,2), flat
		// index 2, to position (1,0).
		if (newRows * newCols != data.length)
			throw new IllegalArgumentException();
		rows = newRows;
		cols = newCols;
	}

	/* keeps the top left part, new elements are zero */
	public void resize(int newRows, int newCols) {
		// Going from 2×3 to 3×2, the first two columns of both old rows are copied, and the third
		// row starts as zeros.
		double[] values = new double[newRows * newCols];
		int n = Math.min(cols, newCols);
		for (int r = 0; r < Math.min(rows, newRows); r++)
			System.arraycopy(data, r * cols, values, r * newCols, n);
		rows = newRows;
		cols = newCols;
		data = values;
	}

	/* keeps only the given columns, in the given order */
	public Matrix selectColumns(int[] indices) {
		// Changes this matrix and returns it. A repeated index copies that column twice, and rows
		// is left as it was.
		double[] values = new double[rows * indices.length];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < indices.length; c++)
				values[r * indices.length + c] = data[r * cols + indices[c]];
		cols = indices.length;
		data = values;
		return this;
	}

	/* the columns of a followed by the columns of b */
	public static Matrix hstack(Matrix a, Matrix b) {
		// The row count comes from a, so b is expected to have the same number of rows.
		Matrix result = new Matrix(a.rows, a.cols + b.cols);
		result.setSubMatrix(0, 0, a);
		result.setSubMatrix(0, a.cols, b);
		return result;
	}

	/* the rows of a followed by the rows of b */
	public static Matrix stackRows(Matrix a, Matrix b) {
		// The column count comes from a, so b is expected to have as many columns.
		Matrix result = new Matrix(a.rows + b.rows, a.cols);
		result.setSubMatrix(0, 0, a);
		result.setSubMatrix(a.rows, 0, b);
		return result;
	}

	public Matrix multiply(Matrix m) {
		if (cols != m.rows)
			throw new IllegalArgumentException();
		// The loops run row, k, column, so m is read one contiguous row at a time. A zero in this
		// matrix skips its whole term, so a NaN or infinity in m paired only with zeros adds
		// nothing.
		Matrix result = new Matrix(rows, m.cols);
		for (int r = 0; r < rows; r++)
			for (int k = 0; k < cols; k++) {
				double v = data[r * cols + k];
				if (v == 0)
					continue;
				for (int c = 0; c < m.cols; c++)
					result.data[r * m.cols + c] += v * m.data[k * m.cols + c];
			}
		return result;
	}

	/* solves this * x = b by Gauss-Jordan elimination with partial pivoting; null if singular */
	public Matrix solve(Matrix b) {
		if (rows != cols || b.rows != rows)
			throw new IllegalArgumentException();
		int n = rows;
		// Works on copies, so neither the receiver nor b changes; x turns into the solution as the
		// same row operations are applied to it.
		double[] a = data.clone();
		Matrix x = b.clone();
		int m = x.cols;
		// For a = [[0,1],[1,0]] and b = [2,3], column 0 picks row 1 as pivot and swaps it up,
		// leaving a as the identity and x = [3,2].
		for (int p = 0; p < n; p++) {
			int best = p;
			for (int r = p + 1; r < n; r++)
				if (Math.abs(a[r * n + p]) > Math.abs(a[best * n + p]))
					best = r;
			// Only a pivot below 1e-300 counts as singular; a nearly singular matrix gives huge
			// values instead of null.
			if (Math.abs(a[best * n + p]) < 1e-300)
				return null;
			if (best != p) {
				swap(a, p * n, best * n, n);
				swap(x.data, p * m, best * m, m);
			}
			// The pivot is read before the row is divided, because dividing row p overwrites it
			// with 1.
			double pivot = a[p * n + p];
			for (int c = 0; c < n; c++)
				a[p * n + c] /= pivot;
			for (int c = 0; c < m; c++)
				x.data[p * m + c] /= pivot;
			// Rows above the pivot are cleared as well as rows below, so a ends as the identity
			// and no back substitution is needed.
			for (int r = 0; r < n; r++) {
				double f = a[r * n + p];
				if (r == p || f == 0)
					continue;
				for (int c = 0; c < n; c++)
					a[r * n + c] -= f * a[p * n + c];
				for (int c = 0; c < m; c++)
					x.data[r * m + c] -= f * x.data[p * m + c];
			}
		}
		return x;
	}

	/**
	 * Swaps two runs of n elements starting at i and j, which must not overlap.
	 */
	private static void swap(double[] values, int i, int j, int n) {
		for (int k = 0; k < n; k++) {
			double t = values[i + k];
			values[i + k] = values[j + k];
			values[j + k] = t;
		}
	}

	/* null if the matrix is singular */
	public Matrix inverse() {
		// Solving against the n×n identity gives the inverse; a non-square matrix makes solve
		// throw.
		return solve(new Matrix(rows, 1.0));
	}

	public boolean isInvertible() {
		// Checking the shape first makes a non-square matrix return false instead of throwing; the
		// full inverse is computed just for the test.
		return rows == cols && inverse() != null;
	}

	public Matrix add(Matrix m) {
		Matrix result = clone();
		// m needs at least as many elements as this matrix; a 2×3 plus a 3×2 adds element by
		// element in flat order.
		for (int i = 0; i < data.length; i++)
			result.data[i] += m.data[i];
		return result;
	}

	public Matrix subtract(Matrix m) {
		return add(m.negate());
	}

	/* adds the elements of m, taken in order, to the diagonal */
	public Matrix plusDiagonal(Matrix m) {
		Matrix result = clone();
		// m is read by flat index, so a row or a column both work: a 2×3 matrix with m = [5,7]
		// gets 5 added at (0,0) and 7 at (1,1).
		for (int i = 0; i < Math.min(rows, cols); i++)
			result.data[i * cols + i] += m.data[i];
		return result;
	}

	public Matrix multiplyElementwise(Matrix m) {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] *= m.data[i];
		return result;
	}

	public Matrix divide(Matrix m) {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] /= m.data[i];
		return result;
	}

	public Matrix scale(double factor) {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] *= factor;
		return result;
	}

	public Matrix divide(double divisor) {
		// Multiplies by 1/divisor, so a zero divisor gives infinities, and NaN for elements that
		// are zero.
		return scale(1 / divisor);
	}

	public Matrix addScalar(double value) {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] += value;
		return result;
	}

	public Matrix subtract(double value) {
		return addScalar(-value);
	}

	public Matrix negate() {
		return scale(-1);
	}

	public Matrix power(double exponent) {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] = Math.pow(data[i], exponent);
		return result;
	}

	public Matrix sqrt() {
		return power(0.5);
	}

	public Matrix reciprocal() {
		return power(-1);
	}

	public Matrix absolute() {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] = Math.abs(data[i]);
		return result;
	}

	public Matrix sin() {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] = Math.sin(data[i]);
		return result;
	}

	public Matrix cos() {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] = Math.cos(data[i]);
		return result;
	}

	public Matrix atan() {
		Matrix result = clone();
		for (int i = 0; i < data.length; i++)
			result.data[i] = Math.atan(data[i]);
		return result;
	}

	public static Matrix atan2(Matrix y, Matrix x) {
		// The result takes its shape from y; x is read by flat index.
		Matrix result = y.clone();
		for (int i = 0; i < result.data.length; i++)
			result.data[i] = Math.atan2(y.data[i], x.data[i]);
		return result;
	}

	/* remainders in [0, divisor) */
	public Matrix moduloInPlace(double divisor) {
		// Changes this matrix and returns it, so calls can chain; modulo runs the same steps on a
		// clone.
		for (int i = 0; i < data.length; i++)
			data[i] = Coordinates.floorModDouble(data[i], divisor);
		return this;
	}

	public Matrix modulo(double divisor) {
		return clone().moduloInPlace(divisor);
	}

	/* brings angles into [-PI, PI) */
	public Matrix normalizeInPlace() {
		for (int i = 0; i < data.length; i++)
			data[i] = Coordinates.floorModDouble(data[i] + Math.PI, 2 * Math.PI) - Math.PI;
		return this;
	}

	/* scaled to the given euclidean length */
	public Matrix normalizeTo(double length) {
		// The length is taken over all elements: [3,4] has norm 5, and normalizeTo(10) gives
		// [6,8]. A zero norm returns an unscaled copy instead of dividing by zero.
		double norm = Math.sqrt(power(2).sum());
		return norm == 0 ? clone() : scale(length / norm);
	}

	public Matrix addToRow(int r, double value) {
		// Changes this matrix and returns it.
		for (int c = 0; c < cols; c++)
			data[r * cols + c] += value;
		return this;
	}

	public Matrix scaleRow(int r, double factor) {
		for (int c = 0; c < cols; c++)
			data[r * cols + c] *= factor;
		return this;
	}

	public void swapRows(int r1, int r2) {
		swap(data, r1 * cols, r2 * cols, cols);
	}

	public void zeroRows(int[] indices) {
		// Each fill covers flat indices r*cols up to, but not including, (r+1)*cols.
		for (int i = 0; i < indices.length; i++)
			java.util.Arrays.fill(data, indices[i] * cols, (indices[i] + 1) * cols, 0);
	}

	public double sum() {
		double sum = 0;
		for (int i = 0; i < data.length; i++)
			sum += data[i];
		return sum;
	}

	public Matrix columnSums() {
		// Gives one value per column, in a 1×cols matrix.
		Matrix result = new Matrix(1, cols);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				result.data[c] += data[r * cols + c];
		return result;
	}

	/* {smallest, largest} */
	public double[] minMax() {
		// An empty matrix returns {+∞, −∞}; a NaN element makes both entries NaN, since Math.min
		// and Math.max pass NaN through.
		double[] result = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (int i = 0; i < data.length; i++) {
			result[0] = Math.min(result[0], data[i]);
			result[1] = Math.max(result[1], data[i]);
		}
		return result;
	}

	/* indices of the elements not below the value, null if there is none */
	public int[] findIndices(double value) {
		int[] found = indices(value, false);
		// Returns null where indicesBelow would return an empty array.
		return found.length == 0 ? null : found;
	}

	/* indices of the elements below the value */
	public int[] indicesBelow(double value) {
		return indices(value, true);
	}

	private int[] indices(double value, boolean below) {
		int[] found = new int[data.length];
		int n = 0;
		// The comparison binds before ==, so this tests (data[i] < value) == below; a NaN is never
		// below, so findIndices includes it.
		for (int i = 0; i < data.length; i++)
			if (data[i] < value == below)
				found[n++] = i;
		return java.util.Arrays.copyOf(found, n);
	}

	/**
	 * An empty matrix returns true, and a NaN element returns false.
	 */
	public boolean allBelow(double value) {
		for (int i = 0; i < data.length; i++)
			if (!(data[i] < value))
				return false;
		return true;
	}

	public boolean anyBelow(double value) {
		// An empty matrix returns false.
		for (int i = 0; i < data.length; i++)
			if (data[i] < value)
				return true;
		return false;
	}
}
