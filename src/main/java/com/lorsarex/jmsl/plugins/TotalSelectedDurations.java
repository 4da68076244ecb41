/*
 * Counts the notes in the score's selection buffer and adds up their duration data. operate resets
 * and fills the two fields, and getResultString formats them.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.SelectionBuffer;

import java.util.Enumeration;

/*-------------------------------------------------------------------
 * TotalSelectedDurations.java: counts the selected notes and sums their durations
 *-------------------------------------------------------------------*/

public class TotalSelectedDurations implements ScoreOperator
{
	double totalDur=0.0;
	int totalNotes=0;
	
	public String getName() { return "Total Selected Durations"; }

	public void operate(Score s) 
	{ 	System.out.println("TotalSelectedDurations operator by Alex Sample, (c) 2006 Alex Sample, all rights reserved");		
		SelectionBuffer buf = s.getSelectionBuffer();
		// Reset on every run; without it, totals from earlier runs would keep adding up.
		totalDur = 0.0;
		totalNotes=0;
		// walk through selection buffer
		Enumeration e = buf.elements();
		while (e.hasMoreElements())
		{
			Note n = (Note) e.nextElement();
			// No rest check is made here, so selected rests count toward both totals.
			totalDur += n.getDurationData();
			totalNotes ++;
		}
		
	}
	
	/**
	 * Before any operate call, this reports zero notes and a duration of 0.0.
	 */
	public String getResultString() { return "Total notes: "+totalNotes+", total duration: "+totalDur; }

}//-- end TotalSelectedDurations.java
