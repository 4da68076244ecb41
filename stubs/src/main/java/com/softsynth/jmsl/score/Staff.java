// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.Instrument;

import java.util.Enumeration;
import java.util.Vector;

/** One staff line in one measure, with one Track. */
public class Staff {
	final Measure measure;
	private final int staffIndex;
	private final Vector<Track> tracks = new Vector<Track>();
	private final Clef clef = new Clef(Clef.TREBLE);

	Staff(Measure measure, int staffIndex) {
		this.measure = measure;
		this.staffIndex = staffIndex;
		tracks.addElement(new Track(this));
	}

	public Enumeration<Track> elements() {
		return tracks.elements();
	}

	public Track getTrack(int i) {
		return tracks.elementAt(i);
	}

	public int getStaffIndex() {
		return staffIndex;
	}

	/** @return the instrument of this staff line */
	public Instrument getInstrument() {
		return measure.score.instruments[staffIndex];
	}

	public Clef getClef() {
		return clef;
	}
}
