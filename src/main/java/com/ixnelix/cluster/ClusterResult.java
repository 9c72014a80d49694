package com.ixnelix.cluster;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Vec2;
import com.ixnelix.kdtree.KdNode;
import com.ixnelix.kernel.ContourTracker;

import java.awt.Dimension;
import java.util.Vector;

/** provides access to the image identification and the cluster of points */
public class ClusterResult {
	// name of source and its size and origin
	private String name;
	private Dimension size;
	private Vec2 origin=new Vec2();
	
	// cluster of points and the kd-tree summary 
	Vector points;
	KdNode summary;
		
	private double value;
	
	private ClusterResult(Vector points, KdNode summary, String name, Dimension size, Vec2 origin, double value ) {
		this.points=points;
		this.summary=summary;
		this.name=name;
		this.size=size;
		this.origin=origin;
		this.value=value;
	}
	
	public boolean matchesName(PanoSource source) {
		return source.getLabel().equals(name);
	}
	
	public boolean matchesSize(Dimension dim) {
		return size.equals(dim); 
	}
	
	public boolean matchesOrigin(Vec2 coords) {
		return origin.equals(coords);
	}
	
	public boolean hasValue(double v) {
		return value==v;
	}
	
	/** run the contour tracker on the source and store its results with their identification details */
	public static ClusterResult create(WeightMap source, String name, Dimension size, int tolerance,Vec2 origin, double value) {
		ContourTracker c = new ContourTracker(source,tolerance);
		c.run();
		Vector points = c.getResults();
		
		KdNode tree=KdNode.build(points);
		
		Object r=null;
		return new ClusterResult(points,tree,name,size,origin,value);
	}
	
}
