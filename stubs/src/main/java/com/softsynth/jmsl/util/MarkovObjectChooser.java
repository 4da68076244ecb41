// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl.util;

import com.softsynth.jmsl.JMSLRandom;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

/** Counts transitions between objects (by identity) and walks them weighted by the counts. */
public class MarkovObjectChooser {
	private final Map<Object, Map<Object, Integer>> transitions = new IdentityHashMap<Object, Map<Object, Integer>>();
	private final Vector<Object> states = new Vector<Object>();

	public void incTransitionProbability(Object from, Object to) {
		for (Object state : new Object[] { from, to }) {
			if (!transitions.containsKey(state)) {
				transitions.put(state, new IdentityHashMap<Object, Integer>());
				states.addElement(state);
			}
		}
		transitions.get(from).merge(to, 1, Integer::sum);
	}

	/** @return a successor of obj weighted by the counts, or null if obj has none */
	public Object next(Object obj) {
		Map<Object, Integer> successors = transitions.get(obj);
		if (successors == null || successors.isEmpty()) {
			return null;
		}
		int total = 0;
		for (int count : successors.values()) {
			total += count;
		}
		int pick = JMSLRandom.choose(total);
		for (Map.Entry<Object, Integer> entry : successors.entrySet()) {
			pick -= entry.getValue();
			if (pick < 0) {
				return entry.getKey();
			}
		}
		return null;
	}

	/** @return any known object, each equally likely, or null if none is known */
	public Object chooseUniformRandomObject() {
		return states.isEmpty() ? null : states.elementAt(JMSLRandom.choose(states.size()));
	}
}
