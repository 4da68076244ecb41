// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

/** A plug-in of the ScoreFrame's Note Properties Transforms menu: changes the selected notes. */
public abstract class NotePropertiesTransform {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void operate(Score score, SelectionBuffer selectionBuffer);
}
