// Stand-in for JMSL (not the real library): stands in for the sound device, printing what it would sound.
package com.softsynth.jmsl;

import java.util.Arrays;

public class InstrumentAdapter implements Instrument {
	private DimensionNameSpace dimensionNameSpace;

	public DimensionNameSpace getDimensionNameSpace() {
		return dimensionNameSpace;
	}

	/** Host part: gives the notes of this instrument's staff this namespace. */
	public void setDimensionNameSpace(DimensionNameSpace dimensionNameSpace) {
		this.dimensionNameSpace = dimensionNameSpace;
	}

	public double play(double time, double timeStretch, double[] data) {
		System.out.println("InstrumentAdapter plays at " + time + ": " + Arrays.toString(data));
		return time + data[0] * timeStretch;
	}
}
