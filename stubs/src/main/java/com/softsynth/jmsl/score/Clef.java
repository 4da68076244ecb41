// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

public class Clef {
	static final int TREBLE = 0;
	private final int clefType;

	Clef(int clefType) {
		this.clefType = clefType;
	}

	public int getClefType() {
		return clefType;
	}
}
