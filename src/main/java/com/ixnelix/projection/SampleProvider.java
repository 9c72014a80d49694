/*
 * Supplies a Vector of samples for a given column and row count.
 */
package com.ixnelix.projection;

import java.util.Vector;

public interface SampleProvider {

    Vector sample(int col_count, int row_count);

}
