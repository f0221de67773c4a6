package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * The tracker's timer task: one sample step per run.
 */
class SampleTask extends TimerTask {

	private final StepHeadingTracker tracker;

	SampleTask(StepHeadingTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.processSample();
	}
}
