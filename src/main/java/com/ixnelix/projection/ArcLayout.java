/*
 * Places each panorama source at an angle on a full turn and maps those angles to pixel columns. A
 * constructor runs one of three angle routines. Each routine solves a LinePathSolver per source,
 * averages its start and end values through centroidWrapped, and stores a bisecting angle between
 * each source and the next. layout(w) must then run four steps in order: computeHeadTail sets
 * head, tail, gap and offset; computeIndices turns angles into columns; computeSpans uses both
 * results to cut each source's span; and computeBounds sets the end bounds. The getters return
 * computed values only after layout has run.
 */
package com.ixnelix.projection;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.ViewParams;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.LinePathSolver;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.geometry.PathSolver;
import com.ixnelix.geometry.PointTransformBase;

import java.awt.Point;
import java.util.Vector;

/** Computes per-source angles, index ranges and gap offsets from the render configuration
 * (type and count) and the given transforms. */
public class ArcLayout{
	
	/**
	 * One angle per source, wrapped with period 2π by floorModDouble. A constructor fills it and
	 * computeIndices reads it.
	 */
	private double[] angles = null;
	/**
	 * Per source, x is the mean of the solver's start values and y is the mean of its end values,
	 * as adjusted by centroidWrapped.
	 */
	private Vec2[] vectors;
	/**
	 * Allocated by the constructor but filled only by computeSpans.
	 */
	private Point[] spans;
	private Point[] bounds;
	/**
	 * Set by computeHeadTail and read by computeSpans and computeBounds, so it must be set before
	 * either of them runs.
	 */
	private Point offset;
	private RenderConfig config;
	private int headIndex;
	private int tailIndex;
	private int gap;
	private int[] indices;
	int reserved;


	/**
	 * Two sources of type 10 use computeAnglesAsin, and every other combination uses
	 * computeAnglesHalf. panolist must hold a PanoSource at each index below the count, matched by
	 * position to transforms.
	 */
	public ArcLayout(PointTransformBase[] transforms,RenderConfig config,Vector panolist)
	{
		this.config = config;
		if(config.getCount() == 2 && config.getType() == 10)
		{
			computeAnglesAsin(transforms, config, panolist);
		}
		else computeAnglesHalf(transforms, config, panolist);
	}

	/**
	 * Uses one caller-supplied threshold for every source instead of deriving it from view
	 * parameters.
	 */
	public ArcLayout(PointTransformBase[] transforms,RenderConfig config,double threshold)
	{
		this.config = config;
		computeAnglesFixed(transforms, config,threshold);
	}

	public final int headIndex(){return this.headIndex;}

	public final int tailIndex(){return this.tailIndex;}

	public final int gap(){return this.gap;}

	public final int[] indices(){return this.indices;}

	public final Vec2[] vectors(){return this.vectors;}

	public final Point[] spans(){return this.spans;}

	public final Point[] bounds(){return this.bounds;}

	/**
	 * The bounds default to (-1,-1) and (w,w). A start or end mode of 1 places them around
	 * headIndex or tailIndex using offset. Any other mode leaves the default and resets headIndex
	 * to 0 or tailIndex to w-1, so after layout those fields also reflect the modes.
	 */
	private void computeBounds(int w)
	{
		bounds = new Point[2];
		bounds[0] = new Point(-1, -1);
		if(config.getStartMode()==1)
		{
			bounds[0].x = headIndex + offset.y;
			bounds[0].y = headIndex - offset.x;
		}
		else this.headIndex = 0;
		
		bounds[1] = new Point(w,w);
		if(config.getEndMode()==1)
		{
			bounds[1].x = tailIndex - offset.x;
			bounds[1].y = tailIndex + offset.y;
		}
		else this.tailIndex = w-1;
	}

	private void computeAnglesFixed(PointTransformBase[] transforms,RenderConfig config,double threshold)
	{
		
		vectors = new Vec2[config.getCount()];
		spans = new Point[config.getCount()];
		
		// Twenty sample angles from π in steps of π/40: π, 41π/40, ..., 59π/40, so the last sample
		// stops short of 3π/2.
		Matrix p = new Matrix(1,20);
		double startangle = Math.PI;
		double step = (Math.PI/2)/20;
		for(int i=0;i<20;++i)
		{
			p.set(i, startangle);
			startangle += step;
		}
		
		for(int i=0;i<config.getCount();++i)
		{
			// Column 2 of source i's transform matrix goes to the solver together with the
			// samples; transforms needs at least count entries.
			PathSolver solver = new LinePathSolver(transforms[i].getMatrix().getColumn(2), p,threshold);
			solver.solve();
			double[] res = centroidWrapped(solver);
			vectors[i] = new Vec2(res[0],res[1]);
		}
		angles = new double[config.getCount()];
		// Bisects the arc from source i's x to the next source's y, and the last source pairs with
		// source 0. If y exceeds x, x is lifted by 2π so the midpoint falls between them: x=0.2
		// and y=6.0 give (0.2+2π+6.0)/2 ≈ 6.242.
		for(int i=0;i<config.getCount();++i)
		{
			double v1 = vectors[i].getX();
			double v2 = vectors[Coordinates.floorMod(i+1,config.getCount())].getY();
			if(v2>v1) v1 += (2*Math.PI);
			angles[i] = 0.5*(v1+v2);
			angles[i] = Coordinates.floorModDouble(angles[i],2*Math.PI);
		}
	}

	private void computeAnglesAsin(PointTransformBase[] transforms,RenderConfig config,Vector panolist)
	{
		vectors = new Vec2[config.getCount()];
		spans = new Point[config.getCount()];
		
		Matrix p = new Matrix(1,20);
		double startangle = Math.PI;
		double step = (Math.PI/2)/20;
		for(int i=0;i<20;++i)
		{
			p.set(i, startangle);
			startangle += step;
		}
		
		for(int i=0;i<config.getCount();++i)
		{
			ViewParams view = ((PanoSource)panolist.get(i)).getViewParams();
			// The threshold for each source comes from its own ViewParams as
			// cos(asin(radius·heading·focus)·tilt).
			PathSolver solver = new LinePathSolver(transforms[i].getMatrix().getColumn(2), p, Math.cos(Math.asin(view.getRadius()
					*view.getHeading()*view.getFocus())*view.getTilt()));
			solver.solve();
			double[] res = centroidWrapped(solver);
			vectors[i] = new Vec2(res[0],res[1]);
		}
		angles = new double[config.getCount()];
		for(int i=0;i<config.getCount();++i)
		{
			double v1 = vectors[i].getX();
			double v2 = vectors[Coordinates.floorMod(i+1,config.getCount())].getY();
			if(v2>v1) v1 += (2*Math.PI);
			angles[i] = 0.5*(v1 + v2);
			angles[i] = Coordinates.floorModDouble(angles[i],2*Math.PI);
		}
	}
	
	private void computeAnglesHalf(PointTransformBase[] transforms,RenderConfig config,Vector panolist)
	{
		vectors = new Vec2[config.getCount()];
		spans = new Point[config.getCount()];
		
		Matrix p = new Matrix(1,20);
		double startangle = Math.PI;
		double step = (Math.PI/2)/20;
		for(int i=0;i<20;++i)
		{
			p.set(i, startangle);
			startangle += step;
		}
		
		for(int i=0;i<config.getCount();++i)
		{
			ViewParams view = ((PanoSource)panolist.get(i)).getViewParams();
			// The threshold for each source is cos(focus/2) from its ViewParams.
			PathSolver solver = new LinePathSolver(transforms[i].getMatrix().getColumn(2), p, Math.cos(view.getFocus()/2));
			solver.solve();
			double[] res = centroidWrapped(solver);
			vectors[i] = new Vec2(res[0],res[1]);
		}
		angles = new double[config.getCount()];
		for(int i=0;i<config.getCount();++i)
		{
			double v1 = vectors[i].getX();
			double v2 = vectors[Coordinates.floorMod(i+1,config.getCount())].getY();
			if(v2>v1) v1 += (2*Math.PI);
			angles[i] = 0.5*(v1+v2);
			angles[i] = Coordinates.floorModDouble(angles[i],2*Math.PI);
		}
	}

	/**
	 * The order is required: computeSpans needs indices and offset, and computeBounds needs offset
	 * plus the head and tail set just before it.
	 */
	public void layout(int w)
	{
		computeHeadTail(w);
		computeIndices(w);
		computeSpans(2 * w);
		computeBounds(w);
	}

	public void computeIndices(int w)
	{
		indices = new int[config.getCount()];
		// Rounds w·angle/π half up, so a full turn spans 2w columns. With w=180, π/2 gives column
		// 90 and 6.242 gives 358.
		for(int i=0;i<config.getCount();++i) indices[i] = (int) (0.5+w*Coordinates.floorModDouble(angles[i],2*Math.PI)/Math.PI);
	}
	/**
	 * Source i's span runs from one past the previous source's index plus offset.y (its y) to one
	 * before its own index minus offset.x (its x). Source 0 takes the last source as its previous
	 * one. layout passes 2w so both ends wrap over a full turn of columns.
	 */
	public void computeSpans(int w)
	{
		for(int i=0;i<config.getCount();++i) spans[i] = new Point(
				Coordinates.floorMod(indices[i]-offset.x-1, w),
				Coordinates.floorMod(indices[Coordinates.floorMod(i-1, config.getCount())] +offset.y+1, w));
	}

	/**
	 * The scale maps the 180-based SizeConstants to width w. For example, w=360 with four sources
	 * of type 12, not wide, gives head 70, tail 289 and gap 14 before the offset shift. Type 10
	 * sets only gap, and other types set nothing, so earlier values stay (zero on the first call).
	 * Four-source type 12 is tested first, so it wins over the plain type 12 branch.
	 */
	private void computeHeadTail(int w)
	{
		double scale = (double)w/180;
		if (12 == config.getType() && 4 == config.getCount())
		{
			// The static ProjectionRenderer.wide flag chooses WIDTH_BASE over WIDTH_DEFAULT.
			if (ProjectionRenderer.wide)
			{
				headIndex = (int) (SizeConstants.WIDTH_BASE * scale);
				tailIndex = w - 1 - (int) (SizeConstants.WIDTH_BASE * scale);
			} else
			{
				headIndex = (int) (SizeConstants.WIDTH_DEFAULT * scale);
				tailIndex = w - 1 - (int) (SizeConstants.WIDTH_DEFAULT * scale);
			}
			gap = (int) (SizeConstants.STEP_TINY * scale);
			
		}
		else if (11 == config.getType())
		{
			if (ProjectionRenderer.wide)
			{
				headIndex = (int) (SizeConstants.WIDTH_COMPACT * scale);
				tailIndex = w - 1 - (int) (SizeConstants.WIDTH_COMPACT * scale);
			} else
			{
				headIndex = (int) (SizeConstants.WIDTH_DEFAULT * scale);
				tailIndex = w - 1 - (int) (SizeConstants.WIDTH_DEFAULT * scale);
			}
			gap = (int) (SizeConstants.STEP_MEDIUM * scale);
		}
		else if (10 == config.getType())
		{
			if(config.getCount()==2)
			{
				gap = (int) (SizeConstants.STEP_SMALL * scale);
			}else gap = (int) (SizeConstants.STEP_MEDIUM * scale);
		}else if (12 == config.getType())
		{
			headIndex = (int) (SizeConstants.WIDTH_DEFAULT * scale);
			tailIndex = w - 1 - (int) (SizeConstants.WIDTH_DEFAULT*scale);
			gap = (int) (SizeConstants.STEP_TINY * scale);
		}
		// offset depends on the gap just chosen; head then moves by -offset.y and tail by
		// +offset.x.
		offset = ProjectionRenderer.offsetFor(gap);
		this.headIndex = this.headIndex - offset.y;
		this.tailIndex = this.tailIndex + offset.x;
	}
	
	/**
	 * Uses the same case analysis as centroidWrapped but returns the means without the final 2π
	 * wrap.
	 */
	private double[] centroid(PathSolver solver)
	{
		double[] res = new double[2];
		double[] p1 = solver.getStart().minMax();
		double[] p2 = solver.getEnd().minMax();
		if(p1[1] > p2[1])
		{
			if(p1[0] < p2[0])
			{
				for(int i=0;i<solver.getStart().getElementCount();++i)
				{
					if(solver.getStart().get(i) < solver.getEnd().get(i))
					{
						res[0] += (2*Math.PI + solver.getStart().get(i));
						res[1] += solver.getEnd().get(i);
					}else
					{
						res[0] += solver.getStart().get(i);
						res[1] += solver.getEnd().get(i);
					}
					
				}
				res[0] = res[0]/solver.getStart().getElementCount();
				res[1] = res[1]/solver.getStart().getElementCount();
				return res;
			}
		}
		if(p2[1] > p1[1])
		{
			if(p2[0]<p1[0])
			{
				for(int i=0;i<solver.getStart().getElementCount();++i)
				{
					if(solver.getStart().get(i) < solver.getEnd().get(i))
					{
						res[0] += solver.getStart().get(i);
						res[1] += (solver.getEnd().get(i)-2*Math.PI);
					}else
					{
						res[0] += solver.getStart().get(i);
						res[1] += solver.getEnd().get(i);
					}
					
				}
				res[0] = res[0]/solver.getStart().getElementCount();
				res[1] = res[1]/solver.getStart().getElementCount();
				return res;
			}
		}
		if(p1[1]<p2[0])
		{
			for(int i=0;i<solver.getStart().getElementCount();++i)
			{
				res[0] += (2*Math.PI + solver.getStart().get(i));
				res[1] += solver.getEnd().get(i);
			}
			res[0] = res[0]/solver.getStart().getElementCount();
			res[1] = res[1]/solver.getStart().getElementCount();
			return res;
		}
		else if(p1[0] > p2[1])
		{
			for(int i=0;i<solver.getStart().getElementCount();++i)
			{
				res[0] += solver.getStart().get(i);
				res[1] += solver.getEnd().get(i);
			}
			res[0] = res[0]/solver.getStart().getElementCount();
			res[1] = res[1]/solver.getStart().getElementCount();
			return res;
		}
		return null;
	}


	/**
	 * Compares the min/max pairs of the start and end values to pick one of four orderings and
	 * shifts values by 2π to match. It then averages both sides over the start's element count and
	 * wraps the pair with period 2π.
	 */
	private double[] centroidWrapped(PathSolver solver)
	{
		double[] res = new double[2];
		double[] p1 = solver.getStart().minMax();
		double[] p2 = solver.getEnd().minMax();
		// The start range encloses the end range, so each start below its end is raised by 2π.
		if(p1[1] > p2[1])
		{
			if(p1[0] < p2[0])
			{
				for(int i=0;i<solver.getStart().getElementCount();++i)
				{
					if(solver.getStart().get(i) < solver.getEnd().get(i))
					{
						res[0] += (2*Math.PI + solver.getStart().get(i));
						res[1] += solver.getEnd().get(i);
					}else
					{
						res[0] += solver.getStart().get(i);
						res[1] += solver.getEnd().get(i);
					}
					
				}
				res[0] = res[0]/solver.getStart().getElementCount();
				res[1] = res[1]/solver.getStart().getElementCount();
				return Coordinates.floorModDoubles(res,2*Math.PI);
			}
		}
		// The end range encloses the start range, so each end above its start is lowered by 2π
		// instead.
		if(p2[1] > p1[1])
		{
			if(p2[0]<p1[0])
			{
				for(int i=0;i<solver.getStart().getElementCount();++i)
				{
					if(solver.getStart().get(i) < solver.getEnd().get(i))
					{
						res[0] += solver.getStart().get(i);
						res[1] += (solver.getEnd().get(i)-2*Math.PI);
					}else
					{
						res[0] += solver.getStart().get(i);
						res[1] += solver.getEnd().get(i);
					}
					
				}
				res[0] = res[0]/solver.getStart().getElementCount();
				res[1] = res[1]/solver.getStart().getElementCount();
				return Coordinates.floorModDoubles(res,2*Math.PI);
			}
		}
		// Every start lies below every end, so all starts are raised by 2π. Starts {0.1, 0.3} and
		// ends {5.9, 6.1} average to 2π+0.2 and 6.0, giving (0.2, 6.0) after the wrap.
		if(p1[1]<p2[0])
		{
			for(int i=0;i<solver.getStart().getElementCount();++i)
			{
				res[0] += (2*Math.PI + solver.getStart().get(i));
				res[1] += solver.getEnd().get(i);
			}
			res[0] = res[0]/solver.getStart().getElementCount();
			res[1] = res[1]/solver.getStart().getElementCount();
			return Coordinates.floorModDoubles(res,2*Math.PI);
		}
		else if(p1[0] > p2[1])
		{
			for(int i=0;i<solver.getStart().getElementCount();++i)
			{
				res[0] += solver.getStart().get(i);
				res[1] += solver.getEnd().get(i);
			}
			res[0] = res[0]/solver.getStart().getElementCount();
			res[1] = res[1]/solver.getStart().getElementCount();
			return Coordinates.floorModDoubles(res,2*Math.PI);
		}
		// Reached when the ranges partly overlap or share an extreme, for example starts spanning
		// [1,3] and ends spanning [2,4].
		return null;
	}
}
