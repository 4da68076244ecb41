// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score.transcribe;

import java.util.Vector;

/** Holds the BeatDivisionSchemes for transcription. */
public class BeatDivisionSchemeList {
	private static final Vector<BeatDivisionScheme> schemes = new Vector<BeatDivisionScheme>();

	/** The default: a beat divided in four. */
	public static void defaultSetup() {
		removeAllBeatDivisionSchemes();
		BeatDivisionScheme beat = new BeatDivisionScheme();
		beat.setTimeSpan(1.0);
		beat.setMinTimeSpan(0.25);
		beat.setNumberOfDivisions(4);
		beat.setConformToBeat(true);
		addBeatDivisionScheme(beat);
	}

	public static void removeAllBeatDivisionSchemes() {
		schemes.removeAllElements();
	}

	public static void addBeatDivisionScheme(BeatDivisionScheme scheme) {
		schemes.addElement(scheme);
	}
}
