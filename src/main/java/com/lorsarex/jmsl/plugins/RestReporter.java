/*
 * Walks every measure, staff and track of the score and lists each track whose notes are all
 * rests. operate builds the report text in buf, and getResultString returns it.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.score.Track;

import java.util.Enumeration;

/*-------------------------------------------------------------------
 * RestReporter: reports measures whose tracks hold only rests
 *-------------------------------------------------------------------*/

public class RestReporter implements ScoreOperator
{	
	/**
	 * Stays null until operate runs, so getResultString must be called after operate.
	 */
	StringBuffer buf;
	
	public String getName() { return "Check for rest-filled Measures";	}

	public void operate(Score s) 
	{	System.out.println("RestReporter operator by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
		// A new buffer on each run keeps earlier reports out of the text.
		buf = new StringBuffer();
		buf.append("The following staves have ONLY rests in them.\n");
		buf.append("You might want to delete these rests so JMSL's exporters to San Andreas Press SCORE and Finale will substitute whole rest\n");
		boolean reportContainsStuff = false;
		for (int i=0;i<s.size();i++)
		{	Measure m = s.getMeasure(i);
			Enumeration e = m.elements();
			while (e.hasMoreElements())
			{	Staff ste = (Staff)e.nextElement();
				Enumeration t = ste.elements();
				while (t.hasMoreElements())
				{	Track tr = (Track)t.nextElement();					
					boolean restsOnly = checkForRests(tr);
					if (restsOnly)
					{	reportContainsStuff = true;
						// Measure and staff indices are zero-based; adding 1 gives the numbering
						// shown to the user, e.g. index 0 reports as "Measure 1".
						buf.append("Measure "+(m.getMeasureIndex()+1)+", staff "+(tr.getStaff().getStaffIndex()+1)+"\n");
					}
				}
			}
		}
		if (!reportContainsStuff) buf.append("No Measures contain ONLY rests");
	}
	
	/**
	 * Returns true only if the track holds at least one note and every note is a rest; the loop
	 * stops at the first non-rest.
	 */
	private boolean checkForRests(Track tr)
	{	boolean restsOnly = true;
		// An empty track returns false, so it is not reported.
		if (tr.size()==0) return false;	// an empty print staff is not a bad thing
		
		Enumeration e = tr.elements();
		while (e.hasMoreElements())
		{	Note n = (Note) e.nextElement();
			if (!n.isRest()) { restsOnly = false; break;}
		}
		return restsOnly;
	}

	public String getResultString() 
	{ return buf.toString();
	}

}//-- end RestReporter.java -----------------------------------------------
