package com.ixnelix.cluster;

import java.util.Vector;

/** a task that runs and collects its results */
public abstract class ClusterTask {

	protected Vector results=new Vector();
	
	public abstract void run();
	
	public Vector getResults() {
		return results;
	}
	
}
