package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.util.BeanEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helper: does in a ScoreFrame and a BeanEditor what a user does with the mouse. */
class ScoreFrameDriver {
	final ScoreFrame frame = new ScoreFrame();
	private final List rows;

	ScoreFrameDriver(Score score) {
		// The copy buffers are static and shared by all tests, so they are cleared to keep one
		// test's copies out of the next.
		Score.copyBuffer.clear();
		Score.auxCopyBuffer1.clear();
		Score.auxCopyBuffer2.clear();
		frame.addScore(score);
		// Assumes the frame's first component is the AWT List of measure and staff rows.
		rows = (List) frame.getComponent(0);
	}

	/** Selects just these rows (measure * staves + staff), clicking each in turn; the last is the destination. */
	void click(int... indexes) {
		// Clears the earlier selection so that only the given rows remain selected.
		for (int selected : rows.getSelectedIndexes()) {
			rows.deselect(selected);
		}
		for (int index : indexes) {
			rows.select(index);
			// Selecting programmatically fires no ItemEvent, so the frame learns of the click only
			// through this dispatch.
			rows.dispatchEvent(new ItemEvent(rows, ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
		}
	}

	static Staff staff(Score score, int measure, int staff) {
		Enumeration staves = score.getMeasure(measure).elements();
		// Staff indexes count from 0; an index past the last staff throws NoSuchElementException.
		for (int i = 0; i < staff; i++) staves.nextElement();
		return (Staff) staves.nextElement();
	}

	/** @return the pitches of the notes of track 0 of a staff in a measure, leaving out rests and tied-in notes */
	static java.util.List<Double> pitches(Score score, int measure, int staff) {
		java.util.List<Double> pitches = new ArrayList<Double>();
		for (Enumeration notes = staff(score, measure, staff).getTrack(0).elements(); notes.hasMoreElements();) {
			Note note = (Note) notes.nextElement();
			if (!note.isRest() && !note.getTiedIn()) pitches.add(note.getPitchData());
		}
		return pitches;
	}

	/** Chooses the menu item with this label. */
	void menu(String label) {
		MenuBar bar = frame.getMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			Menu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				MenuItem item = menu.getItem(i);
				// The first item with this label in menu-bar order is chosen.
				if (item.getLabel().equals(label)) {
					item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** In the open BeanEditor, types each value into the field of its property, then presses button. */
	static void edit(String button, String... propertyValues) throws Exception {
		// Runs on the event thread and returns only after the button's listeners have run.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof BeanEditor && window.isShowing()) {
					// propertyValues alternates name and value; an odd count throws
					// ArrayIndexOutOfBoundsException.
					for (int i = 0; i < propertyValues.length; i += 2) {
						((JTextComponent) find(window, propertyValues[i])).setText(propertyValues[i + 1]);
					}
					((AbstractButton) find(window, button)).doClick();
					return;
				}
			}
			throw new AssertionError("no BeanEditor open");
		});
	}

	/** @return the component named so, or the button with that text */
	static Component find(Container container, String name) {
		// Depth first: the first component whose name or button text matches wins.
		for (Component component : container.getComponents()) {
			if (name.equals(component.getName())
					|| component instanceof AbstractButton && name.equals(((AbstractButton) component).getText())) {
				return component;
			}
			if (component instanceof Container) {
				Component found = find((Container) component, name);
				if (found != null) return found;
			}
		}
		return null;
	}
}
