/*
 * Builds one TablePair per configured source from a LinePathSolver that samples resultcount angles
 * across half a turn.
 */
package com.ixnelix.projection;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.geometry.LinePathSolver;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.geometry.PointTransformBase;

public class ProjectionTable {
	TablePair[] tables = null;
	public ProjectionTable(PointTransformBase transform, RenderConfig config, int resultcount,double threshold){
		build(transform, config, resultcount,threshold);
	}
	public void build(PointTransformBase transform, RenderConfig config, int resultcount,double threshold){
		double step =  Math.PI / resultcount;
		Matrix p = new Matrix(1,resultcount);
		// Sample i sits at (i+0.75)·π/resultcount; resultcount 4 gives 0.75π/4, 1.75π/4, 2.75π/4
		// and 3.75π/4.
		for(int i=0;i<resultcount;++i) p.set(i, step*(i+0.75));
		tables = new TablePair[config.getCount()];
		for(int i=0;i<config.getCount();++i)
		{
			// Each iteration passes the same transform column, samples and threshold.
			LinePathSolver solver = new LinePathSolver(transform.getMatrix().getColumn(2), p, threshold);
			// refresh, not solve, runs before the start and end values are read.
			solver.refresh();
			tables[i] = new TablePair(solver.getStart(),solver.getEnd());
		}
	}
}
