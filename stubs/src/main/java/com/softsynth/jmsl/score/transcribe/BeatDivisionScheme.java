// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score.transcribe;

/** How a time span may be divided. The plain Transcriber places notes at their exact times. */
public class BeatDivisionScheme {
	private double timeSpan, minTimeSpan;
	private int minRequired, numberOfDivisions;
	private boolean conformToBeat;

	public double getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(double timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setMinTimeSpan(double minTimeSpan) {
		this.minTimeSpan = minTimeSpan;
	}

	public void setMinRequired(int minRequired) {
		this.minRequired = minRequired;
	}

	public void setNumberOfDivisions(int numberOfDivisions) {
		this.numberOfDivisions = numberOfDivisions;
	}

	public void setConformToBeat(boolean conformToBeat) {
		this.conformToBeat = conformToBeat;
	}
}
