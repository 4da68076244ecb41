// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.util;

public class TimeSignature {
	private final int numerator, denominator;

	public TimeSignature(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	/** @return the length of a measure in beats (quarter notes) */
	public double getTotalTime() {
		return numerator * 4.0 / denominator;
	}
}
