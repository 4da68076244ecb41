/*
 * Builds a two-staff, two-measure score of sample notes and opens it in a ScoreFrame with four
 * score operators and five note-properties transforms. SIX_DIMENSIONS, read from the four arrays
 * below, is set on staff 2's instrument before any note is written, so that staff's notes carry
 * six values. Notes go in at the score's current measure and staff, so the cursor is moved back
 * before staff 2 is written. Closing the window quits the frame.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.Staff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/**
 * PluginsExample - opens a ScoreFrame with the nine plug-ins that have no test harness of their own.
 * Staff 2's instrument has 6 dimensions, so its notes carry values for RandomDimensionValuesTransform.
 */
public class PluginsExample {

	/**
	 * These are parallel arrays indexed by dimension, holding a name, a low limit, a high limit
	 * and a default at the same index. Pan is the one dimension that goes below zero, running from
	 * -1 to 1. Keep all four arrays the same length, because dimension() takes its count from
	 * NAMES alone.
	 */
	static final String[] NAMES = { "duration", "pitch", "amplitude", "hold", "brightness", "pan" };
	static final double[] LOW = { 0, 0, 0, 0, 0, -1 };
	static final double[] HIGH = { 8, 127, 1, 8, 1, 1 };
	static final double[] DEFAULT = { 1, 60, 0.5, 0.8, 0.5, 0 };

	/**
	 * Each query indexes the arrays directly, so an index of 6 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final DimensionNameSpace SIX_DIMENSIONS = new DimensionNameSpace() {
		public int dimension() { return NAMES.length; }
		public String getDimensionName(int i) { return NAMES[i]; }
		public double getLowLimit(int i) { return LOW[i]; }
		public double getHighLimit(int i) { return HIGH[i]; }
		public double getDefault(int i) { return DEFAULT[i]; }
	};

	public static void main(String[] args) {
		Score score = new Score(2, 800, 600);
		score.addMeasure(4, 4);
		score.addMeasure(4, 4);
		// The staves of measure 1 come in staff order, so the first nextElement skips staff 1 and
		// the cast below reaches staff 2's instrument.
		Enumeration staves = score.getMeasure(0).elements();
		staves.nextElement();
		((InstrumentAdapter) ((Staff) staves.nextElement()).getInstrument()).setDimensionNameSpace(SIX_DIMENSIONS);

		// staff 1: a note, a chord, a rest and a note beyond five ledger lines; then a measure of rest
		score.addNote(1.0, 60, 0.5, 0.8);
		score.addNote(1.0, 64, 0.6, 0.8).addInterval(67);
		// A pitch of 0 with zero amplitude and hold is how this code writes a rest.
		score.addNote(1.0, 0, 0, 0);
		score.addNote(1.0, 98, 0.7, 0.8);
		score.addNote(4.0, 0, 0, 0);
		// staff 2, measure 1
		score.setCurrentMeasureNumber(0);
		score.setCurrentStaffNumber(1);
		for (int pitch : new int[] { 55, 57, 59, 60 }) {
			score.addNote(1.0, pitch, 0.5, 0.8);
		}

		ScoreFrame scoreFrame = new ScoreFrame();
		scoreFrame.addScoreOperator(new DumpSelectedToMusicShape());
		scoreFrame.addScoreOperator(new ExtremeLevelReporter());
		scoreFrame.addScoreOperator(new RestReporter());
		scoreFrame.addScoreOperator(new TotalSelectedDurations());
		scoreFrame.addNotePropertiesTransform(new AccentThresholdTransform());
		scoreFrame.addNotePropertiesTransform(new AmplitudeCrescendo());
		scoreFrame.addNotePropertiesTransform(new DoubleBelowTransform());
		scoreFrame.addNotePropertiesTransform(new RandomDimensionValuesTransform());
		scoreFrame.addNotePropertiesTransform(new SerialTransform());
		scoreFrame.addScore(score);
		scoreFrame.setVisible(true);
		// The listener calls quit() when the user closes the window; nothing else in main does.
		scoreFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				scoreFrame.quit();
			}
		});
	}
}
