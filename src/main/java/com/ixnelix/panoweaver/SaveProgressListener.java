/*
 * Turns render status callbacks into overall progress values for the save thread. The constructor
 * counts the steps from the host's render config and gives each an equal percent share. Status 1
 * reports progress inside the current step and advances the step counter at 100, status 3 reports
 * values offset by 100, status 2 is ignored, and other codes are passed through.
 */
package com.ixnelix.panoweaver;

class SaveProgressListener implements com.ixnelix.board.ProgressListener2 {
	int totalSteps;
	int completedSteps;
	int percentPerStep;

	private final PanoSaveThread owner;

	public SaveProgressListener(PanoSaveThread owner) {
		this.owner = owner;
		this.totalSteps = 0;
		this.completedSteps = 0;
		this.percentPerStep = 0;
		com.ixnelix.board.RenderConfig config = PanoSaveThread.getExporter(owner).host.createListener();

		int steps = config.getCount();

		// A count of 2 is treated as one step, and each start or end mode adds the full count
		// again, e.g. count 3 with both modes gives 9 steps.
		if (steps != 2) {
			this.totalSteps = steps;
		} else {
			this.totalSteps = 1;
		}

		if (config.getStartMode() > 0) {
			this.totalSteps += steps;
		}
		if (config.getEndMode() > 0) {
			this.totalSteps += steps;
		}

		// This is integer division, so 9 steps give 11 each, and a total of 0 steps makes the
		// division throw.
		this.percentPerStep = 100 / this.totalSteps;
	}


	public void onStatus(int currentStep, String message, int statusCode) {
		switch (statusCode) {
		case 1:
			if (currentStep <= 0) return;
			// e.g. with 2 steps done at 11 each and 50 percent into the third step: 22 + 550/100 =
			// 27.
			PanoSaveThread.updateProgress(this.owner, this.completedSteps * this.percentPerStep + currentStep * this.percentPerStep / 100);
			if (currentStep < 100) return;
			// the current step has finished
			this.completedSteps++;
			return;
		case 2:
			return;
		case 3:
			if (currentStep <= 0) return;
			PanoSaveThread.updateProgress(this.owner, 100 + currentStep);
			return;
		default:
			if (currentStep > 0)
				PanoSaveThread.updateProgress(this.owner, currentStep);
		}
	}
}
