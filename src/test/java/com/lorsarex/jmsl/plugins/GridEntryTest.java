/*
 * Drives a GridEntry operator through a ScoreFrameDriver and checks transcription with repeats,
 * the error messages, the play/stop loop and closing the window. open attaches the operator,
 * optionally selects a destination row and runs it from the menu. toggle clicks tiles on the Swing
 * event thread. The tests read the operator's fields directly. The timing checks rely on a tempo
 * of 960, where a 4/4 measure lasts 4 * 60 / 960 = 0.25 s.
 */
package com.lorsarex.jmsl.plugins;

import static com.lorsarex.jmsl.plugins.ScoreFrameDriver.pitches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;

import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GridEntryTest {

	/**
	 * A negative row skips the click, so the operator runs with no destination selected.
	 */
	private static GridEntry open(Score score, int row) {
		GridEntry grid = new GridEntry();
		ScoreFrameDriver driver = new ScoreFrameDriver(score);
		driver.frame.addScoreOperator(grid);
		if (row >= 0) driver.click(row);
		driver.menu("GridEntry");
		return grid;
	}

	/** Toggles the tile of this pitch (24 rows from 60 up) in this column of a 16-column grid. */
	private static void toggle(GridEntry grid, int pitch, int column) throws Exception {
		// Tiles are laid out row by row, 16 to a row, with pitch 83 on top. For example, pitch 64
		// in column 8 is tile (83 - 64) * 16 + 8 = 312. The formula holds only while the grid
		// spans 24 rows.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) grid.gridPanel.getComponent((83 - pitch) * 16 + column)).doClick());
	}

	@Test
	public void acceptTranscribesTheTilesRepeated() throws Exception {
		Score score = new Score(1, 800, 600);
		score.addMeasure();
		score.addMeasure();
		GridEntry grid = open(score, 0);
		toggle(grid, 60, 0);
		// Columns 0 and 8 are half a measure apart, so the first note lasts 2.0 beats. Pitches 64
		// and 72 share column 8 and become one chord.
		toggle(grid, 64, 8);
		toggle(grid, 72, 8);
		grid.repeatField.setText("2");
		SwingUtilities.invokeAndWait(() -> grid.accept.doClick());
		// With a repeat of 2, each of the two measures holds one copy of the pattern.
		for (int measure = 0; measure < 2; measure++) {
			assertEquals(Arrays.asList(60.0, 64.0), pitches(score, measure, 0));
			Enumeration<Note> notes = ScoreFrameDriver.staff(score, measure, 0).getTrack(0).elements();
			assertEquals(2.0, notes.nextElement().getDurationData(), 1e-9);
			assertEquals(72.0, notes.nextElement().getIntervals().get(0).getPitchData(), 0);
		}
		assertFalse(grid.f.isShowing());
	}

	@Test
	public void messagesForNoDestinationAndARepeatThatIsNoNumber() throws Exception {
		Score score = new Score(1, 800, 600);
		score.addMeasure();
		GridEntry grid = open(score, -1);
		assertEquals("Click on a staff to select it before running this operator", grid.getResultString());
		GridEntry opened = open(score, 0);
		opened.repeatField.setText("abc");
		SwingUtilities.invokeAndWait(() -> opened.accept.doClick());
		assertEquals("Please specify a valid number of repeats. (positive integer)", opened.getResultString());
		assertTrue(opened.f.isShowing());
		assertEquals(0, pitches(score, 0, 0).size());
		SwingUtilities.invokeAndWait(() -> opened.cancel.doClick());
		assertFalse(opened.f.isShowing());
	}

	@Test
	public void playLoopsThroughTheTilesUntilStopAndClearUnselectsThem() throws Exception {
		Score score = new Score(1, 800, 600);
		score.addMeasure().setTempo(960); // a measure lasts a quarter of a second
		GridEntry grid = open(score, 0);
		toggle(grid, 67, 4);
		SwingUtilities.invokeAndWait(() -> grid.play.doClick());
		// At 0.25 s a pass, one second of playing gives several passes. The wait after stop lets a
		// pass in progress finish before the count is read, and the later read shows that no
		// further pass started.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> grid.stop.doClick());
		Thread.sleep(300);
		int passes = grid.seqCol.getRepeatCount();
		assertTrue(passes >= 2);
		Thread.sleep(600);
		assertEquals(passes, grid.seqCol.getRepeatCount());
		assertTrue(grid.play.isEnabled());
		SwingUtilities.invokeAndWait(() -> grid.clear.doClick());
		assertFalse(((AbstractButton) grid.gridPanel.getComponent((83 - 67) * 16 + 4)).isSelected());
	}

	@Test
	public void closingTheWindowStopsTheLoopAndRangeChangesKeepTheTilesWhole() throws Exception {
		Score score = new Score(1, 800, 600);
		score.addMeasure().setTempo(960);
		GridEntry grid = open(score, 0);
		RuntimeException[] failure = new RuntimeException[1];
		// Calls makeMusicShape in a loop, as each pass of the player does, while the range
		// changes. Any RuntimeException from reading the tiles during a rebuild is kept and
		// checked below.
		Thread scheduler = new Thread(() -> { // reads the tiles as each pass of the loop does
			try {
				while (!Thread.currentThread().isInterrupted()) grid.makeMusicShape();
			} catch (RuntimeException e) {
				failure[0] = e;
			}
		});
		scheduler.start();
		for (int i = 0; i < 30; i++) {
			// i = 0 gives 3, i = 1 gives 1, and i = 29 gives 31 % 3 + 1 = 2. Ending on 2 octaves
			// leaves the 24 rows that toggle's formula needs.
			String octaves = String.valueOf((i + 2) % 3 + 1); // ends on 2
			SwingUtilities.invokeAndWait(() -> grid.range.setSelectedItem(octaves));
		}
		scheduler.interrupt();
		scheduler.join();
		assertNull(failure[0]);
		toggle(grid, 67, 4);
		SwingUtilities.invokeAndWait(() -> grid.play.doClick());
		Thread.sleep(600);
		// Sends the close event the way the window manager would, instead of clicking stop.
		SwingUtilities.invokeAndWait(() -> grid.f.dispatchEvent(new WindowEvent(grid.f, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(300);
		int passes = grid.seqCol.getRepeatCount();
		Thread.sleep(900);
		// An unchanged repeat count after 900 ms shows that closing the window stopped the loop.
		assertEquals(passes, grid.seqCol.getRepeatCount());
		assertFalse(grid.f.isShowing());
	}
}
