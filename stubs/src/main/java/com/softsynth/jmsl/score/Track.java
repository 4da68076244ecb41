// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

import java.util.Enumeration;
import java.util.Vector;

/** The notes of one voice of a staff in a measure (intervals hang on their chord's note). */
public class Track {
	private final Staff staff;
	final Vector<Note> notes = new Vector<Note>();

	Track(Staff staff) {
		this.staff = staff;
	}

	public int size() {
		return notes.size();
	}

	public Enumeration<Note> elements() {
		return notes.elements();
	}

	public Staff getStaff() {
		return staff;
	}

	double getDuration() {
		double sum = 0.0;
		for (Note note : notes) {
			sum += note.getDurationData();
		}
		return sum;
	}
}
