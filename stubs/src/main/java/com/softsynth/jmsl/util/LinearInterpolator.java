// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.util;

/** The straight line through (x1, y1) and (x2, y2). */
public class LinearInterpolator {
	private final double x1, y1, x2, y2;

	public LinearInterpolator(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public double interp(double x) {
		return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
	}
}
