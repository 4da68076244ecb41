// Stand-in for JMSL (not the real library): stands in for the scheduler, playing its shapes in real time on a thread.
package com.softsynth.jmsl;

import java.util.Vector;

public class SequentialCollection {
	private final Vector<MusicShape> children = new Vector<MusicShape>();
	private int repeats = 1;
	private int repeatCount;
	private double repeatPause;
	private volatile Thread thread;

	public void add(MusicShape shape) {
		children.addElement(shape);
	}

	public void removeAll() {
		children.removeAllElements();
	}

	public void setRepeats(int repeats) {
		this.repeats = repeats;
	}

	/** @param seconds the wait after each pass */
	public void setRepeatPause(double seconds) {
		this.repeatPause = seconds;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	/** Called at the start of each pass; override it to change the children. */
	public double repeat(double time) {
		return time;
	}

	/** Starts playing at time, on its own thread, until the repeats are done or finishAll. */
	public void launch(double time) {
		finishAll();
		Thread player = new Thread(() -> play(time));
		thread = player;
		player.setDaemon(true);
		player.start();
	}

	private void play(double time) {
		try {
			for (repeatCount = 0; repeatCount < repeats && thread == Thread.currentThread(); repeatCount++) {
				time = repeat(time);
				for (MusicShape shape : new Vector<MusicShape>(children)) {
					Instrument instrument = shape.instrument != null ? shape.instrument : new InstrumentAdapter();
					for (int i = 0; i < shape.size(); i++) {
						time = instrument.play(time, shape.timeStretch, shape.get(i));
						waitUntil(time);
					}
				}
				time += repeatPause;
				waitUntil(time);
			}
		} catch (InterruptedException e) {
			// finishAll stopped it
		}
	}

	private static void waitUntil(double time) throws InterruptedException {
		long millis = Math.round((time - JMSL.realTime()) * 1000);
		if (millis > 0) {
			Thread.sleep(millis);
		}
	}

	public void finishAll() {
		Thread player = thread;
		thread = null;
		if (player != null) {
			player.interrupt();
		}
	}
}
