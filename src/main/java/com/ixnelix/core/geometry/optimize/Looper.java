package com.ixnelix.core.geometry.optimize;

/** Random descent: keeps each step that lowers the cost and undoes the others. */
public class Looper {

	/* stops after patience failed steps in a row, or after maxSteps steps */
	public static void optimize(Optimizable target, int patience, int maxSteps) {
		double best = target.evaluateCost();
		int failed = 0;
		for (int i = 0; i < maxSteps && failed < patience; i++) {
			Object state = target.saveState();
			target.nudgeView();
			double cost = target.evaluateCost();
			if (cost < best) {
				best = cost;
				failed = 0;
			} else {
				target.restoreState(state);
				failed++;
			}
		}
	}
}
