// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl;

/** Something that sounds the data of one element. */
public interface Instrument {
	DimensionNameSpace getDimensionNameSpace();

	/** Sounds data at time, returns the time at which the next element starts. */
	double play(double time, double timeStretch, double[] data);
}
