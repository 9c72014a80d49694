/*
 * Returns from chooseSplit the pivot sample and the axis it splits on.
 */
package com.ixnelix.kdtree;

import com.ixnelix.matching.Sample;

class SplitInfo {

    Sample point;

    int dimension;

    SplitInfo(final Sample point, final int dimension) {
        this.point = point;
        this.dimension = dimension;
    }
}
