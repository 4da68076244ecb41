// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

public class Tempo {
	private final double bpm;

	Tempo(double bpm) {
		this.bpm = bpm;
	}

	public double getBPM() {
		return bpm;
	}

	/** @return seconds per beat */
	public double getTimeStretch() {
		return 60.0 / bpm;
	}
}
