// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl;

import java.util.Random;

public class JMSLRandom {
	private static final Random random = new Random();

	/** @return a whole number in 0..n-1 */
	public static int choose(int n) {
		return random.nextInt(n);
	}

	/** @return a number in [lo, hi) */
	public static double choose(double lo, double hi) {
		return lo + random.nextDouble() * (hi - lo);
	}
}
