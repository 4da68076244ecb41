// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.util;

public interface BooleanListener {
	void booleanSelected(Object source, boolean value);
}
