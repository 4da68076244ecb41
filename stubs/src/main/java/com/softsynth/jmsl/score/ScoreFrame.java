// Stand-in for JMSL's score editor (not the real program): the plug-ins' host, showing the score as a list.
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.JMSL;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/**
 * One row per measure and staff. Selecting rows selects their notes; the last row clicked is the
 * destination. Menus run the plug-ins; results show in the text area below.
 */
public class ScoreFrame extends Frame {
	private final List rows = new List(16, true);
	private final TextArea results = new TextArea(10, 80);
	private final TextField noteEntry = new TextField(40);
	private final Menu scoreOperators = new Menu("Score Operators");
	private final Menu copyBufferTransforms = new Menu("Copy Buffer Transforms");
	private final Menu notePropertiesTransforms = new Menu("Note Properties Transforms");
	private Score score;
	private ScoreOperator lastOperator;

	public ScoreFrame() {
		super("ScoreFrame");
		MenuBar menuBar = new MenuBar();
		Menu edit = new Menu("Edit");
		addItem(edit, "Copy", e -> copySelection(Score.copyBuffer));
		addItem(edit, "Copy to aux buffer 1", e -> copySelection(Score.auxCopyBuffer1));
		addItem(edit, "Copy to aux buffer 2", e -> copySelection(Score.auxCopyBuffer2));
		menuBar.add(edit);
		menuBar.add(scoreOperators);
		menuBar.add(copyBufferTransforms);
		menuBar.add(notePropertiesTransforms);
		setMenuBar(menuBar);
		add(rows, BorderLayout.CENTER);
		add(results, BorderLayout.SOUTH);
		results.setEditable(false);
		Panel entryPanel = new Panel(new BorderLayout());
		entryPanel.add(new Label("Add notes to the destination (duration pitch, duration pitch, ...; pitch 0 is a rest):"), BorderLayout.WEST);
		entryPanel.add(noteEntry, BorderLayout.CENTER);
		add(entryPanel, BorderLayout.NORTH);
		noteEntry.addActionListener(e -> enterNotes());
		rows.addItemListener(e -> rowClicked((Integer) e.getItem()));
		// refresh when active again, or when another window (a BeanEditor, say) closes
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_CLOSED || e.getID() == WindowEvent.WINDOW_ACTIVATED && e.getSource() == this) {
				refresh();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		setSize(900, 500);
	}

	private void addItem(Menu menu, String label, ActionListener listener) {
		MenuItem item = new MenuItem(label);
		item.addActionListener(e -> {
			lastOperator = null;
			listener.actionPerformed(e);
			refresh();
		});
		menu.add(item);
	}

	public void addScore(Score score) {
		this.score = score;
		score.frame = this;
		refresh();
	}

	public void addScoreOperator(ScoreOperator operator) {
		addItem(scoreOperators, operator.getName(), e -> {
			operator.operate(score);
			lastOperator = operator;
		});
	}

	public void addUnaryCopyBufferTransform(UnaryCopyBufferTransform transform) {
		addItem(copyBufferTransforms, transform.getName(), e -> {
			transform.operate(Score.copyBuffer);
			StringBuilder text = new StringBuilder("Copy buffer after " + transform.getName() + ":\n");
			for (Note note : Score.copyBuffer) {
				text.append(note.isInterval() ? "  interval " : "").append(note).append('\n');
			}
			results.setText(text.toString());
		});
	}

	public void addNotePropertiesTransform(NotePropertiesTransform transform) {
		addItem(notePropertiesTransforms, transform.getName(), e -> {
			transform.operate(score, score.getSelectionBuffer());
		});
	}

	private Staff staffOfRow(int row) {
		return score.getMeasure(row / score.instruments.length).staves.elementAt(row % score.instruments.length);
	}

	/** The clicked row becomes the destination; the notes of all selected rows the selection. */
	private void rowClicked(int row) {
		score.selectedStaff = staffOfRow(row);
		score.selectedMeasure = score.selectedStaff.measure;
		selectRows();
	}

	/** Puts the notes of the selected rows, with their intervals, into the selection buffer. */
	private void selectRows() {
		SelectionBuffer selection = score.getSelectionBuffer();
		for (Note note : selection) {
			note.setSelected(false);
		}
		selection.removeAllElements();
		for (int selectedRow : rows.getSelectedIndexes()) {
			for (Enumeration<Track> tracks = staffOfRow(selectedRow).elements(); tracks.hasMoreElements();) {
				for (Note note : tracks.nextElement().notes) {
					selection.addElement(note);
					selection.addAll(note.getIntervals());
				}
			}
		}
		for (Note note : selection) {
			note.setSelected(true);
		}
	}

	/** Stands in for the editor's note entry: adds the typed notes from the destination on. */
	private void enterNotes() {
		lastOperator = null;
		if (score.selectedStaff == null) {
			results.setText("Click a row first: notes are added to the destination measure and staff.");
			return;
		}
		String[] numbers = noteEntry.getText().trim().split("[\\s,]+");
		score.setCurrentMeasureNumber(score.selectedMeasure.getMeasureIndex());
		score.setCurrentStaffNumber(score.selectedStaff.getStaffIndex());
		try {
			for (int i = 0; i + 1 < numbers.length; i += 2) {
				score.addNote(Double.parseDouble(numbers[i]), Double.parseDouble(numbers[i + 1]), 0.5, 0.8);
			}
			noteEntry.setText("");
			selectRows();
		} catch (NumberFormatException e) {
			results.setText("Type numbers: duration pitch, duration pitch, ...");
		}
		refresh();
	}

	/** Copies the selected notes, each chord followed by its intervals, into buffer. */
	private void copySelection(CopyBuffer buffer) {
		buffer.removeAllElements();
		for (Note note : score.getSelectionBuffer()) {
			if (!note.isInterval()) {
				Note copy = note.copy();
				buffer.addElement(copy);
				buffer.addAll(copy.getIntervals());
			}
		}
		results.setText(buffer.size() + " notes copied");
	}

	/** Redraws the list, keeping the selected rows, and shows the result of the operator run last, if it was. */
	void refresh() {
		if (score == null) {
			return;
		}
		int[] selected = rows.getSelectedIndexes();
		rows.removeAll();
		for (int i = 0; i < score.size(); i++) {
			Measure measure = score.getMeasure(i);
			for (Staff staff : measure.staves) {
				StringBuilder row = new StringBuilder("Measure " + (i + 1) + " (" + measure.getTimeSig().getNumerator()
						+ "/" + measure.getTimeSig().getDenominator() + ", " + measure.getTempo().getBPM() + " BPM), staff "
						+ (staff.getStaffIndex() + 1) + ":");
				for (Note note : staff.getTrack(0).notes) {
					row.append("   ").append(note);
				}
				rows.add(row.toString());
			}
		}
		for (int row : selected) {
			if (row < rows.getItemCount()) rows.select(row);
		}
		if (lastOperator != null) {
			String result = lastOperator.getResultString();
			results.setText(result == null ? "" : result);
		}
	}

	/** Closes the music devices and this frame, and exits. */
	public void quit() {
		JMSL.closeMusicDevices();
		dispose();
		System.exit(0);
	}
}
