// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score.transcribe;

/** An element of the shape could not be placed: it starts before the one before it. */
public class ElementMissedException extends Exception {
	public ElementMissedException(String message) {
		super(message);
	}
}
