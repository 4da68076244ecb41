// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.util.TimeSignature;

import java.util.Enumeration;
import java.util.Vector;

/** One measure of a Score, with one Staff per staff line. */
public class Measure {
	final Score score;
	private final int measureIndex;
	private final TimeSignature timeSig;
	private Tempo tempo = new Tempo(60);
	final Vector<Staff> staves = new Vector<Staff>();

	Measure(Score score, int measureIndex, TimeSignature timeSig, int numStaffs) {
		this.score = score;
		this.measureIndex = measureIndex;
		this.timeSig = timeSig;
		for (int i = 0; i < numStaffs; i++) {
			staves.addElement(new Staff(this, i));
		}
	}

	public int getMeasureIndex() {
		return measureIndex;
	}

	public Enumeration<Staff> elements() {
		return staves.elements();
	}

	public TimeSignature getTimeSig() {
		return timeSig;
	}

	public Tempo getTempo() {
		return tempo;
	}

	public void setTempo(double bpm) {
		tempo = new Tempo(bpm);
	}
}
