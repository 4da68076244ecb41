// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.util.TimeSignature;

import java.util.Vector;

/** Measures of staves of tracks of notes, with one instrument per staff line. */
public class Score {
	private static final double TOLERANCE = 1e-6;

	public static CopyBuffer copyBuffer = new CopyBuffer();
	public static CopyBuffer auxCopyBuffer1 = new CopyBuffer();
	public static CopyBuffer auxCopyBuffer2 = new CopyBuffer();

	final InstrumentAdapter[] instruments;
	private final Vector<Measure> measures = new Vector<Measure>();
	private final SelectionBuffer selectionBuffer = new SelectionBuffer();
	private int currentMeasureNumber, currentStaffNumber;
	/** The destination the user clicked in the ScoreFrame. */
	Measure selectedMeasure;
	Staff selectedStaff;
	ScoreFrame frame;

	/**
	 * width and height are ignored in this stub; in JMSL they give the size of the score's drawing
	 * area.
	 */
	public Score(int numStaffs, int width, int height) {
		instruments = new InstrumentAdapter[numStaffs];
		for (int i = 0; i < numStaffs; i++) {
			instruments[i] = new InstrumentAdapter();
		}
	}

	/** @return a new 4/4 measure at the end */
	public Measure addMeasure() {
		return addMeasure(4, 4);
	}

	public Measure addMeasure(int numerator, int denominator) {
		Measure measure = new Measure(this, measures.size(), new TimeSignature(numerator, denominator), instruments.length);
		measures.addElement(measure);
		return measure;
	}

	public int size() {
		return measures.size();
	}

	public Measure getMeasure(int i) {
		return measures.elementAt(i);
	}

	public void setCurrentMeasureNumber(int i) {
		currentMeasureNumber = i;
	}

	public void setCurrentStaffNumber(int i) {
		currentStaffNumber = i;
	}

	/**
	 * Adds a note to track 0 of the current staff in the current measure; when that measure is
	 * full, moves on to the next, adding one with the same time signature if there is none.
	 */
	public Note addNote(double duration, double pitch, double amplitude, double hold) {
		Measure measure = getMeasure(currentMeasureNumber);
		while (measure.staves.elementAt(currentStaffNumber).getTrack(0).getDuration()
				>= measure.getTimeSig().getTotalTime() - TOLERANCE) {
			currentMeasureNumber++;
			measure = currentMeasureNumber < size() ? getMeasure(currentMeasureNumber)
					: addMeasure(measure.getTimeSig().getNumerator(), measure.getTimeSig().getDenominator());
		}
		Track track = measure.staves.elementAt(currentStaffNumber).getTrack(0);
		DimensionNameSpace ns = instruments[currentStaffNumber].getDimensionNameSpace();
		if (ns == null) {
			ns = Note.STANDARD;
		}
		double[] data = MusicShape.getDefaultArray(ns);
		data[0] = duration;
		data[2] = amplitude;
		data[3] = hold;
		Note note = new Note(track, ns, data);
		NoteFactory.setLevelPitch(note, pitch);
		track.notes.addElement(note);
		return note;
	}

	public SelectionBuffer getSelectionBuffer() {
		return selectionBuffer;
	}

	public Measure getSelectedMeasure() {
		return selectedMeasure;
	}

	public Staff getSelectedStaff() {
		return selectedStaff;
	}

	/** Tells the ScoreFrame showing this score to redraw it. */
	public void render() {
		if (frame != null) {
			frame.refresh();
		}
	}
}
