// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

/** A plug-in of the ScoreFrame's Score Operators menu. */
public interface ScoreOperator {
	void operate(Score score);

	String getName();

	/** @return a text for the user after operate, or null */
	String getResultString();
}
