// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl;

import com.didkovsky.portview.swing.ViewFactorySwing;

public class JMSL {
	private static final long start = System.nanoTime();
	private static ViewFactorySwing viewFactory = new ViewFactorySwing();

	/** @return seconds since the program started: the scheduler's clock */
	public static double now() {
		return realTime();
	}

	/** @return seconds since the program started */
	public static double realTime() {
		return (System.nanoTime() - start) / 1e9;
	}

	/** The stand-in opens no music device, so there is none to close. */
	public static void closeMusicDevices() {
	}

	public static ViewFactorySwing getViewFactory() {
		return viewFactory;
	}

	public static void setViewFactory(ViewFactorySwing factory) {
		viewFactory = factory;
	}
}
