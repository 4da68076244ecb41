// Stand-in for JMSL's transcription engine (not the real library): places notes at their exact times.
package com.softsynth.jmsl.score.transcribe;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.util.TimeSignature;

import java.util.Vector;

/**
 * Writes a MusicShape of [start time, pitch, amplitude, hold, ...] elements into the score from its
 * current measure and staff. Each element lasts until the next start; elements with the same start
 * are one chord (the last is the chord's note); a gap before the first is a rest; the last lasts to
 * the end of its measure; a note crossing a barline is split into tied notes.
 */
public class Transcriber {
	private static final double TOLERANCE = 1e-6;
	private Score score;
	private MusicShape source;
	private Vector timeSignatures = new Vector();

	public void setScore(Score score) {
		this.score = score;
	}

	public void setSourceMusicShape(MusicShape source) {
		this.source = source;
	}

	/** @param timeSignatures those of the measures from the current one on; the last repeats past them */
	public void setTimeSignatures(Vector timeSignatures) {
		this.timeSignatures = timeSignatures;
	}

	public void transcribe() throws ElementMissedException, SearchPathListExpansionException {
		Vector<Vector<double[]>> chords = new Vector<Vector<double[]>>();
		Vector<Double> starts = new Vector<Double>();
		for (int i = 0; i < source.size(); i++) {
			double start = source.get(i, 0);
			double previous = starts.isEmpty() ? 0.0 : starts.lastElement();
			if (start < previous - TOLERANCE) {
				throw new ElementMissedException("element " + i + " starts at " + start + ", before " + previous);
			}
			if (starts.isEmpty() || start > previous + TOLERANCE) {
				starts.addElement(start);
				chords.addElement(new Vector<double[]>());
			}
			chords.lastElement().addElement(source.get(i));
		}
		if (chords.isEmpty()) {
			return;
		}
		if (starts.firstElement() > TOLERANCE) {
			write(null, 0.0, starts.firstElement());
		}
		for (int k = 0; k < chords.size(); k++) {
			double end = k + 1 < chords.size() ? starts.elementAt(k + 1) : barlineAfter(starts.elementAt(k));
			write(chords.elementAt(k), starts.elementAt(k), end);
		}
	}

	/** @return the first barline after time, counting from the current measure */
	private double barlineAfter(double time) {
		double barline = 0.0;
		for (int m = 0; barline <= time + TOLERANCE; m++) {
			barline += ((TimeSignature) timeSignatures.elementAt(Math.min(m, timeSignatures.size() - 1))).getTotalTime();
		}
		return barline;
	}

	/** Writes a chord (null for a rest) from start to end, split into tied notes at each barline. */
	private void write(Vector<double[]> chord, double start, double end) {
		Vector<Note> previous = null;
		while (end - start > TOLERANCE) {
			double pieceEnd = Math.min(end, barlineAfter(start));
			Vector<Note> piece = new Vector<Note>();
			if (chord == null) {
				piece.addElement(score.addNote(pieceEnd - start, 0, 0, 0));
			} else {
				double[] element = chord.lastElement();
				Note note = score.addNote(pieceEnd - start, element[1], element[2], element[3]);
				for (int i = 4; i < Math.min(element.length, note.getData().length); i++) {
					note.setData(i, element[i]);
				}
				piece.addElement(note);
				for (int i = 0; i < chord.size() - 1; i++) {
					piece.addElement(note.addInterval(chord.elementAt(i)[1]));
				}
			}
			for (int i = 0; previous != null && i < piece.size(); i++) {
				previous.elementAt(i).setTiedOut(true);
				piece.elementAt(i).setTiedIn(true);
			}
			previous = piece;
			start = pieceEnd;
		}
	}
}
