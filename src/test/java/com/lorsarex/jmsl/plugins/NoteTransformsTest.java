/*
 * Runs note-properties transforms on a one-staff, one-measure score through the frame's menu and
 * checks what they did to the notes. run selects row 0 before choosing the menu item, so the
 * transform works on that selection. ScoreFrameDriver.edit fills in and confirms or cancels the
 * BeanEditor a transform opens. The unary copy-buffer transform is tested with the frame's Copy
 * command instead, by reading the shared copy buffer.
 */
package com.lorsarex.jmsl.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NoteTransformsTest {

	/** Selects the notes of measure 1, staff 1 and runs transform on them from its menu. */
	private static ScoreFrameDriver run(Score score, NotePropertiesTransform transform) {
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addNotePropertiesTransform(transform);
		driver.click(0);
		driver.menu(transform.getName());
		return driver;
	}

	private static Score score() {
		Score score = new Score(1, 800, 600);
		score.addMeasure();
		return score;
	}

	@Test
	public void accentMarksNotesAtOrAboveTheThresholdAndCancelChangesNothing() throws Exception {
		Score score = score();
		Note soft = score.addNote(1.0, 60, 0.5, 0.8);
		Note even = score.addNote(1.0, 62, 0.6, 0.8);
		Note loud = score.addNote(1.0, 64, 0.7, 0.8);
		Note rest = score.addNote(1.0, 0, 0, 0);
		// Marks of 2 are set beforehand so the test can see which marks the transform clears,
		// keeps or replaces.
		soft.setMark(2);
		rest.setMark(2);
		AccentThresholdTransform transform = new AccentThresholdTransform();
		ScoreFrameDriver driver = run(score, transform);
		// A threshold of 0.1 would mark every note, so cancelling it must leave all marks as they
		// were.
		ScoreFrameDriver.edit("Cancel", "threshold", "0.1");
		assertTrue(soft.toString().endsWith(" mark=2") && !loud.toString().contains("mark"));
		driver.menu(transform.getName());
		// At 0.6 the soft note (0.5) loses its mark, the notes at 0.6 and 0.7 get mark 1, and the
		// rest keeps mark 2.
		ScoreFrameDriver.edit("OK", "threshold", "0.6");
		assertFalse(soft.toString().contains("mark"));
		assertTrue(even.toString().endsWith(" mark=1") && loud.toString().endsWith(" mark=1"));
		assertTrue(rest.toString().endsWith(" mark=2"));
	}

	@Test
	public void crescendoInterpolatesTheNonRestVelocities() throws Exception {
		Score score = score();
		Note[] notes = { score.addNote(0.5, 60, 0.9, 0.8), score.addNote(0.5, 62, 0.9, 0.8), score.addNote(1.0, 0, 0.9, 0),
				score.addNote(1.0, 64, 0.9, 0.8), score.addNote(1.0, 65, 0.9, 0.8) };
		run(score, new AmplitudeCrescendo());
		ScoreFrameDriver.edit("OK", "startAmp", "0.1", "endAmp", "0.7");
		double[] velocities = new double[notes.length];
		for (int i = 0; i < notes.length; i++) {
			velocities[i] = notes[i].getVelData();
		}
		// The four non-rest notes step by (0.7 - 0.1) / 4 = 0.15, so the last one reaches 0.55,
		// not 0.7. The rest keeps its 0.9.
		assertArrayEquals(new double[] { 0.1, 0.25, 0.9, 0.4, 0.55 }, velocities, 1e-9);
	}

	@Test
	public void doubleBelowAddsOneUnselectedOctaveToNotesAndChords() {
		Score score = score();
		Note note = score.addNote(1.0, 60, 0.5, 0.8);
		Note chord = score.addNote(1.0, 64, 0.5, 0.8);
		chord.addInterval(67);
		Note rest = score.addNote(2.0, 0, 0, 0);
		run(score, new DoubleBelowTransform());
		assertEquals(1, note.getIntervals().size());
		// The added interval is 12 below the note's own pitch, so 60 gives 48.
		assertEquals(48.0, note.getIntervals().get(0).getPitchData(), 0);
		assertFalse(note.getIntervals().get(0).getSelected());
		assertEquals(2, chord.getIntervals().size());
		// For the chord, the octave goes below the base pitch 64, giving 52, and is appended after
		// the existing interval 67.
		assertEquals(52.0, chord.getIntervals().get(1).getPitchData(), 0);
		assertFalse(rest.isChord());
	}

	@Test
	public void randomDimensionValuesStayWithinTheLimitsFromDimensionFourOn() {
		Score score = score();
		((InstrumentAdapter) ScoreFrameDriver.staff(score, 0, 0).getInstrument())
				.setDimensionNameSpace(PluginsExample.SIX_DIMENSIONS);
		Note[] notes = { score.addNote(2.0, 60, 0.5, 0.8), score.addNote(2.0, 62, 0.5, 0.8) };
		run(score, new RandomDimensionValuesTransform());
		for (Note note : notes) {
			double[] data = note.getData();
			assertEquals(Arrays.toString(new double[] { 2.0, note.getPitchData(), 0.5, 0.8 }),
					Arrays.toString(Arrays.copyOf(data, 4)));
			// Each value must lie between the SIX_DIMENSIONS low limit and, exclusively, its high
			// limit, and must differ from that dimension's default (0.5, then 0).
			assertTrue(data[4] >= 0 && data[4] < 1 && data[4] != 0.5);
			assertTrue(data[5] >= -1 && data[5] < 1 && data[5] != 0);
		}
	}

	@Test
	public void serialTransformSetsEachPitchClassOnceWithItsLevel() {
		Score score = score();
		Score reference = score();
		for (int i = 0; i < 12; i++) {
			// Twelve notes of a third of a beat fill the 4/4 measure exactly, one note for each
			// pitch class.
			score.addNote(1.0 / 3, 60, 0.5, 0.8);
		}
		run(score, new SerialTransform());
		Set<Double> pitchClasses = new HashSet<Double>();
		for (Note note : score.getSelectionBuffer()) {
			double pitch = note.getPitchData();
			assertTrue(pitch >= 60 && pitch < 96);
			pitchClasses.add(pitch % 12);
			// A note added at the same pitch to a fresh score gives the level the score assigns to
			// that pitch. The transform must therefore leave each level consistent with the note's
			// new pitch.
			assertEquals(reference.addNote(0.0, pitch, 0.5, 0.8).getLevel(), note.getLevel());
		}
		assertEquals(12, pitchClasses.size());
	}

	@Test
	public void melodyToChordStacksTheCopiedNotesAndLeavesRestsAlone() {
		Score score = score();
		score.addNote(1.0, 60, 0.5, 0.8);
		score.addNote(1.0, 0, 0, 0);
		score.addNote(1.0, 64, 0.5, 0.8);
		score.addNote(1.0, 67, 0.5, 0.8);
		score.addNote(4.0, 0, 0, 0);
		MelodyToChordTransform transform = new MelodyToChordTransform();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addUnaryCopyBufferTransform(transform);
		driver.click(0);
		driver.menu("Copy");
		driver.menu(transform.getName());
		// The selection holds 60, a rest, 64 and 67. The buffer keeps the chord's base note
		// followed by its two intervals, and the rest is dropped.
		assertEquals(3, Score.copyBuffer.size());
		Note chord = Score.copyBuffer.get(0);
		assertEquals(60.0, chord.getPitchData(), 0);
		assertEquals(Arrays.asList(chord.getIntervals().get(0), chord.getIntervals().get(1)), Score.copyBuffer.subList(1, 3));
		assertEquals(64.0, Score.copyBuffer.get(1).getPitchData(), 0);
		assertEquals(67.0, Score.copyBuffer.get(2).getPitchData(), 0);

		// Row 1 is measure 2, which holds only the whole rest, so the copy buffer contains one
		// rest.
		driver.click(1);
		driver.menu("Copy");
		Note rest = Score.copyBuffer.get(0);
		driver.menu(transform.getName());
		// A buffer holding only a rest is left as it was, and no chord is built.
		assertEquals(Arrays.asList(rest), Score.copyBuffer);
		assertFalse(rest.isChord());
	}
}
