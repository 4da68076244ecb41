/*
 * Tests operators that write into an empty destination staff from the copy buffer or the two aux
 * buffers. The driver selects a source row, chooses a copy command, then selects the destination
 * row and runs the operator. Rows count as measure * staves + staff, so with two staves row 3 is
 * measure 2, staff 2. Each new ScoreFrameDriver clears the shared buffers, so each test starts
 * with nothing copied. written collects what landed from measure 2 on.
 */
package com.lorsarex.jmsl.plugins;

import static com.lorsarex.jmsl.plugins.ScoreFrameDriver.pitches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.CopyBuffer;
import com.softsynth.jmsl.score.Score;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TranscribingTest {

	/** Two staves, two 4/4 measures, staff 1 of measure 1 holding these pitches a beat each. */
	private static Score score(double... pitches) {
		Score score = new Score(2, 800, 600);
		score.addMeasure();
		score.addMeasure();
		for (double pitch : pitches) {
			score.addNote(1.0, pitch, 0.5, 0.8);
		}
		return score;
	}

	/** Pitches of staff 2 from measure 2 on, where the transcribers write. */
	private static List<Double> written(Score score) {
		List<Double> written = new ArrayList<Double>();
		// Starts at index 1 because measure 1 holds the source notes.
		for (int m = 1; m < score.size(); m++) {
			written.addAll(pitches(score, m, 1));
		}
		return written;
	}

	@Test
	public void unaryTransformTranscribesTheCopiedPitchesInSomeOrder() {
		Score score = score(60, 62, 64, 65);
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(new TranscribingUnaryTransform());
		driver.click(0);
		driver.menu("Copy");
		driver.click(3);
		driver.menu("TranscribingUnaryTransform");
		List<Double> written = written(score);
		// The list is sorted before comparing because the transform may write the copied pitches
		// in any order.
		Collections.sort(written);
		assertEquals(Arrays.asList(60.0, 62.0, 64.0, 65.0), written);
	}

	@Test
	public void unaryTransformMessages() {
		Score score = score(60);
		TranscribingUnaryTransform operator = new TranscribingUnaryTransform();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(operator);
		// No row is selected yet, so there is no destination.
		driver.menu("TranscribingUnaryTransform");
		assertTrue(operator.getMessage().startsWith("You must click in an empty measure and staff"));
		driver.click(0);
		driver.menu("TranscribingUnaryTransform");
		// Row 0 already holds the source note, so it is refused as a destination.
		assertEquals("Please select an EMPTY destination staff", operator.getMessage());
		driver.click(1);
		driver.menu("TranscribingUnaryTransform");
		// Row 1 is empty, but nothing has been copied since the driver cleared the buffers.
		assertEquals("You must first select and COPY notes from the score", operator.getMessage());
	}

	@Test
	public void copyBufferTiesAreMerged() {
		Score score = score(60, 60, 64, 64);
		new ScoreFrameDriver(score).click(0);
		CopyBuffer buffer = new CopyBuffer();
		buffer.addAll(score.getSelectionBuffer());
		// Tying out the first 60 joins it with the second 60 into one element of 1.0 + 1.0 = 2.0
		// beats.
		buffer.get(0).setTiedOut(true);
		// Only the 67 intervals are tied, so they merge while the two 64s stay apart. Six sounding
		// pitches less two merges leaves 4 elements, with each chord's interval listed before its
		// base note.
		buffer.get(2).addInterval(67).setTiedOut(true);
		buffer.get(3).addInterval(67);
		MusicShape shape = new TranscribingUnaryTransform().copyBufferToMusicShape(buffer);
		assertEquals(4, shape.size());
		assertEquals(2.0, shape.get(0, 0), 0);
		double[] shapePitches = { shape.get(1, 1), shape.get(2, 1), shape.get(3, 1) };
		assertTrue(Arrays.equals(new double[] { 67, 64, 64 }, shapePitches));
	}

	@Test
	public void binaryTransformAveragesTheAuxBuffersInFourDimensionsWhenNamesDiffer() {
		Score score = new Score(3, 800, 600);
		score.addMeasure();
		score.addMeasure();
		((InstrumentAdapter) ScoreFrameDriver.staff(score, 0, 2).getInstrument())
				.setDimensionNameSpace(PluginsExample.SIX_DIMENSIONS);
		for (int staff = 0; staff < 3; staff++) {
			score.setCurrentStaffNumber(staff);
			score.setCurrentMeasureNumber(0);
			score.addNote(2.0, staff == 0 ? 60 : 64, 0.5, 0.8);
			score.addNote(2.0, staff == 0 ? 62 : 66, 0.5, 0.8);
		}
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(new TranscribingBinaryTransform());
		driver.click(0);
		driver.menu("Copy to aux buffer 1");
		driver.click(1);
		driver.menu("Copy to aux buffer 2");
		driver.click(3);
		driver.menu("TranscribingBinaryTransform");
		// With three staves, row 3 is measure 2, staff 1. Averaging 60 with 64 and 62 with 66
		// gives 62 and 64.
		assertEquals(Arrays.asList(62.0, 64.0), pitches(score, 1, 0));

		driver.click(2);
		driver.menu("Copy to aux buffer 1");
		driver.click(0);
		driver.menu("Copy to aux buffer 2");
		driver.click(4);
		driver.menu("TranscribingBinaryTransform");
		// The second run swaps the buffers, copying from the six-dimension staff into aux 1, and
		// writes to row 4, which is measure 2, staff 2. The averages come out the same.
		assertEquals(Arrays.asList(62.0, 64.0), pitches(score, 1, 1));
	}

	@Test
	public void binaryMorphMixesWithTheEditedIndexAndCancelWritesNothing() throws Exception {
		Score score = score(60);
		score.setCurrentStaffNumber(1);
		score.setCurrentMeasureNumber(0);
		score.addNote(1.0, 64, 0.5, 0.8);
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(new BinaryMorphOperator());
		driver.click(0);
		driver.menu("Copy to aux buffer 1");
		driver.click(1);
		driver.menu("Copy to aux buffer 2");
		driver.click(3);
		// The menu item for BinaryMorphOperator carries the label TranscribingBinaryTransform.
		driver.menu("TranscribingBinaryTransform");
		ScoreFrameDriver.edit("Cancel", "morphIndex", "0.25");
		// Cancelling the editor must leave the destination empty.
		assertEquals(Collections.emptyList(), written(score));
		driver.menu("TranscribingBinaryTransform");
		ScoreFrameDriver.edit("OK", "morphIndex", "0.25");
		// The result is 0.25 * 60 + 0.75 * 64 = 63, so the index weights aux buffer 1 by 0.25 and
		// aux buffer 2 by the remaining 0.75.
		assertEquals(Arrays.asList(63.0), written(score));
	}

	@Test
	public void markovGeneratesTheEditedNumberOfCopiedPitches() throws Exception {
		Score score = score(60, 62, 63, 65);
		MarkovOperator operator = new MarkovOperator();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(operator);
		driver.click(0);
		driver.menu("Copy");
		driver.click(3);
		driver.menu("Markov Operator");
		ScoreFrameDriver.edit("OK", "numNotes", "5");
		List<Double> written = written(score);
		assertEquals(5, written.size());
		// Every generated pitch must be one of the copied pitches, and repeats are allowed, since
		// 5 notes come from 4 pitches.
		assertTrue(Arrays.asList(60.0, 62.0, 63.0, 65.0).containsAll(written));

		Score single = score(60);
		driver = new ScoreFrameDriver(single);
		// The same operator is reused on a new score whose copy holds a single note.
		driver.frame.addScoreOperator(operator);
		driver.click(0);
		driver.menu("Copy");
		driver.click(3);
		driver.menu("Markov Operator");
		assertEquals("Copy at least 2 notes", operator.getResultString());
	}
}
