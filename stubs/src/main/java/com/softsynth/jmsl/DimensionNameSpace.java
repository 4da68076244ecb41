// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl;

/** Names, limits and defaults of the dimensions of a MusicShape element or a Note's data. */
public interface DimensionNameSpace {
	int dimension();

	String getDimensionName(int i);

	double getLowLimit(int i);

	double getHighLimit(int i);

	double getDefault(int i);
}
