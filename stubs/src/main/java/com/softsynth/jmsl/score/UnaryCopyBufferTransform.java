// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.score;

/** A plug-in of the ScoreFrame's Copy Buffer Transforms menu: changes Score.copyBuffer. */
public abstract class UnaryCopyBufferTransform {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void operate(CopyBuffer copyBuffer);
}
