// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

public class NoteFactory {
	/** Diatonic step of each pitch class within its octave; a sharp sits on its natural's step. */
	private static final int[] STEPS = { 0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6 };

	/**
	 * Sets note's pitch and its level, the staff position in diatonic steps for the treble clef:
	 * C4 (60) is 122, E4 (64, bottom line) 124, F5 (77, top line) 132.
	 */
	public static void setLevelPitch(Note note, double pitch) {
		int p = (int) Math.round(pitch);
		note.setPitchData(pitch);
		note.level = 7 * Math.floorDiv(p, 12) + STEPS[Math.floorMod(p, 12)] + 87;
	}
}
