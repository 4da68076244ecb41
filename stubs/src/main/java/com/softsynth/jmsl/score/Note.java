// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.MusicShape;

import java.util.Comparator;
import java.util.Vector;

/**
 * A note of a Track: data [duration, pitch, velocity, hold, ...] in its DimensionNameSpace. Pitch 0
 * is a rest. A chord is a note with intervals; an interval answers for its chord's place.
 */
public class Note {
	/** The namespace of notes whose staff instrument has none. */
	static final MusicShape STANDARD = new MusicShape(4);
	static {
		STANDARD.useStandardDimensionNameSpace();
	}

	private final Track track;
	private final DimensionNameSpace dimensionNameSpace;
	private final double[] data;
	private Vector<Note> intervals = new Vector<Note>();
	private Note chord;
	int level;
	int mark;
	private boolean selected, tiedIn, tiedOut;

	Note(Track track, DimensionNameSpace dimensionNameSpace, double[] data) {
		this.track = track;
		this.dimensionNameSpace = dimensionNameSpace;
		this.data = data;
	}

	public double getDurationData() {
		return data[0];
	}

	public double getPitchData() {
		return data[1];
	}

	public void setPitchData(double pitch) {
		data[1] = pitch;
	}

	public double getVelData() {
		return data[2];
	}

	public void setVelData(double velocity) {
		data[2] = velocity;
	}

	/** @return this note's own data array */
	public double[] getData() {
		return data;
	}

	public void setData(int i, double value) {
		data[i] = value;
	}

	public DimensionNameSpace getDimensionNameSpace() {
		return dimensionNameSpace;
	}

	/** @return the tuplet division, 0 for none */
	public int getTuplet() {
		return 0;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getTiedIn() {
		return tiedIn;
	}

	public boolean getTiedOut() {
		return tiedOut;
	}

	/** Stand-in internal: the Transcriber ties the parts of a note split at a barline. */
	public void setTiedIn(boolean tiedIn) {
		this.tiedIn = tiedIn;
	}

	/** Stand-in internal: the Transcriber ties the parts of a note split at a barline. */
	public void setTiedOut(boolean tiedOut) {
		this.tiedOut = tiedOut;
	}

	public int getLevel() {
		return level;
	}

	public boolean isRest() {
		return getPitchData() == 0;
	}

	public Score getScore() {
		return track.getStaff().measure.score;
	}

	public int getMeasureIndex() {
		return track.getStaff().measure.getMeasureIndex();
	}

	public int getStaffIndex() {
		return track.getStaff().getStaffIndex();
	}

	/** Adds an interval of this chord: the same data, that pitch, its level from it. */
	public Note addInterval(double pitch) {
		Note interval = new Note(track, dimensionNameSpace, data.clone());
		interval.chord = this;
		interval.selected = selected;
		NoteFactory.setLevelPitch(interval, pitch);
		intervals.addElement(interval);
		return interval;
	}

	public boolean isChord() {
		return !intervals.isEmpty();
	}

	public boolean isInterval() {
		return chord != null;
	}

	public Vector<Note> getIntervals() {
		return intervals;
	}

	/** @return a copy of the data; an interval's duration is 0, so it sounds with the note after it */
	public double[] getPerformanceDataCopy() {
		double[] copy = data.clone();
		if (isInterval()) {
			copy[0] = 0.0;
		}
		return copy;
	}

	/** Sorts the intervals of n's chord by pitch. */
	public static void resortChord(Note n) {
		Note root = n.isInterval() ? n.chord : n;
		root.intervals.sort(Comparator.comparingDouble(Note::getPitchData));
	}

	/** A copy with copies of its intervals, for the copy buffers. */
	Note copy() {
		Note copy = new Note(track, dimensionNameSpace, data.clone());
		copy.level = level;
		copy.mark = mark;
		copy.selected = selected;
		copy.tiedIn = tiedIn;
		copy.tiedOut = tiedOut;
		copy.intervals = new Vector<Note>();
		for (Note interval : intervals) {
			Note intervalCopy = interval.copy();
			intervalCopy.chord = copy;
			copy.intervals.addElement(intervalCopy);
		}
		return copy;
	}

	/** One line for the ScoreFrame's list. */
	public String toString() {
		StringBuilder text = new StringBuilder(isRest() ? "rest" : String.valueOf(getPitchData()));
		text.append(java.util.Arrays.toString(data));
		for (Note interval : intervals) {
			text.append(" +").append(interval.getPitchData());
		}
		if (mark != 0) text.append(" mark=").append(mark);
		if (tiedIn) text.append(" tiedIn");
		if (tiedOut) text.append(" tiedOut");
		return text.toString();
	}
}
