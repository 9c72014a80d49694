/*
 * Carries a subtree search's best sample, its squared distance and the remaining check budget back
 * to the caller.
 */
package com.ixnelix.kdtree;

import com.ixnelix.matching.Sample;

class SearchResult {

    Sample point;

    int distance;

    int count;

    SearchResult(Sample point, int distance, int count) {
        this.point = point;
        this.distance = distance;
        this.count = count;
    }
}
