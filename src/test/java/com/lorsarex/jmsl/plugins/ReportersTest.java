/*
 * Tests score operators that report through their result strings. Three are run from the frame's
 * menu after rows are selected, so they read the selection. ExtremeLevelReporter and RestReporter
 * are called with operate(score) and no selection, and they find measures anywhere in the score.
 * Each reporter object is reused for a second run, and the assertions match only parts or endings
 * of the strings.
 */
package com.lorsarex.jmsl.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;

import org.junit.Test;

public class ReportersTest {

	@Test
	public void totalSelectedDurationsCountsTheSelectionRestsIncluded() {
		Score score = new Score(1, 800, 600);
		score.addMeasure();
		score.addNote(1.0, 60, 0.5, 0.8);
		score.addNote(0.5, 0, 0, 0);
		score.addNote(1.5, 64, 0.5, 0.8);
		TotalSelectedDurations operator = new TotalSelectedDurations();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(operator);
		driver.click(0);
		driver.menu("Total Selected Durations");
		// The durations sum to 1.0 + 0.5 + 1.5 = 3.0 beats over three entries, with the rest among
		// them.
		assertEquals("Total notes: 3, total duration: 3.0", operator.getResultString());
	}

	@Test
	public void absoluteDurationUsesTheTempoOfTheNotesMeasure() {
		Score score = new Score(1, 800, 600);
		score.addMeasure().setTempo(90);
		score.addNote(1.5, 62, 0.5, 0.8);
		AbsoluteDurationReporter operator = new AbsoluteDurationReporter();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(operator);
		driver.click(0);
		driver.menu("AbsoluteDurationReporter");
		// At tempo 90 a beat lasts 60 / 90 s, so 1.5 beats take 1.0 s.
		assertEquals("pitch = 62.0\tdur=1.5\ttuplet=-\ttempo=90.0\tabsolute duration= 1.0 sec\n", operator.getResultString());
	}

	@Test
	public void extremeLevelsAreReportedOutsideFiveLedgerLines() {
		Score score = new Score(2, 800, 600);
		score.addMeasure();
		score.addMeasure();
		score.addNote(1.0, 95, 0.5, 0.8); // B6, the highest allowed
		score.addNote(1.0, 47, 0.5, 0.8); // B2, the lowest allowed
		score.addNote(2.0, 0, 0, 0);
		score.setCurrentStaffNumber(1);
		score.setCurrentMeasureNumber(1);
		score.addNote(1.0, 45, 0.5, 0.8); // A2
		ExtremeLevelReporter operator = new ExtremeLevelReporter();
		operator.operate(score);
		// Only the A2 at 45, below the lowest allowed pitch of 47, is reported, counted from 1 as
		// measure 2, staff 2.
		assertTrue(operator.getResultString().endsWith("for these notes.\nMeasure 2, staff 2\n"));

		Score tame = new Score(1, 800, 600);
		tame.addMeasure();
		tame.addNote(4.0, 84, 0.5, 0.8);
		operator.operate(tame);
		// A whole note at 84 is within range, so the same operator now reports no measures.
		assertTrue(operator.getResultString().endsWith("No Measures contain notes with extreme levels"));
	}

	@Test
	public void restReporterListsRestOnlyTracksButNotEmptyOnes() {
		Score score = new Score(2, 800, 600);
		score.addMeasure();
		score.addMeasure();
		score.addNote(4.0, 60, 0.5, 0.8);
		score.addNote(2.0, 0, 0, 0);
		score.addNote(2.0, 0, 0, 0);
		RestReporter operator = new RestReporter();
		operator.operate(score);
		// Staff 1 of measure 2 holds two half rests and is listed. Staff 2 has no notes at all and
		// is not listed.
		assertTrue(operator.getResultString().endsWith("whole rest\nMeasure 2, staff 1\n"));

		score.addNote(1.0, 62, 0.5, 0.8); // measure 3 staff 1
		// Gives the first half rest of measure 2, staff 1, a pitch of 64, so afterwards no measure
		// holds rests alone.
		score.getMeasure(1).elements().nextElement().getTrack(0).elements().nextElement().setPitchData(64);
		operator.operate(score);
		assertTrue(operator.getResultString().endsWith("No Measures contain ONLY rests"));
	}

	@Test
	public void dumpGivesOneShapePerStaffWithIntervalsFirstAndTiedInNotesSilenced() {
		Score score = new Score(2, 800, 600);
		score.addMeasure();
		score.addNote(1.0, 64, 0.5, 0.8).addInterval(67);
		score.addNote(1.0, 72, 0.5, 0.8).setTiedIn(true);
		score.setCurrentStaffNumber(1);
		score.addNote(2.0, 48, 0.7, 0.8);
		DumpSelectedToMusicShape operator = new DumpSelectedToMusicShape();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(operator);
		driver.click(0, 1);
		driver.menu("Dump selected to MusicShape");
		String result = operator.getResultString();
		// One row is selected for each of the two staves, so two shapes are dumped.
		assertTrue(result.startsWith("Total MusicShapes: 2\n"));
		// The interval 67 comes first with duration 0, so it starts together with its base note
		// 64, which carries the beat. The tied-in 72 follows with pitch and amplitude 0 but keeps
		// its hold of 0.8.
		assertTrue(result.contains("musicShape.add(new double[] {0.0, 67.0, 0.5, 0.8});\n"
				+ "musicShape.add(new double[] {1.0, 64.0, 0.5, 0.8});\n"
				+ "musicShape.add(new double[] {1.0, 0.0, 0.0, 0.8});\n"));
		assertTrue(result.contains("musicShape.add(new double[] {2.0, 48.0, 0.7, 0.8});\n"));
		// In the selection buffer the interval follows its base note at index 1. Deselecting it
		// and running again drops 67 from the dump.
		Note interval = score.getSelectionBuffer().elementAt(1);
		assertTrue(interval.isInterval());
		interval.setSelected(false);
		operator.operate(score);
		assertFalse(operator.getResultString().contains("67.0"));
	}
}
