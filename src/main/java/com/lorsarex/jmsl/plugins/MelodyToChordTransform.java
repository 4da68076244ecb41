package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.CopyBuffer;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.UnaryCopyBufferTransform;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/*------------------------------------------------------------------
 * MelodyToChordTransform.java
 * stacks the non-rest notes of the copy buffer into one chord
 *-------------------------------------------------------------------*/
public class MelodyToChordTransform extends UnaryCopyBufferTransform
{	public static final String copyright = "copyright (C) 2000 Alex Sample, all rights reserved";

  public MelodyToChordTransform() { setName("MelodyToChord Transform"); }

  /**
   * The first non-rest note becomes the chord root, and every later non-rest note adds its pitch
   * as an interval. Rests are dropped from the buffer.
   */
  public void operate(CopyBuffer cb) 
	{	System.out.println("MelodyToChordTransform by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
	    Note n1 = null;
	    Enumeration e = cb.elements();
	    while (e.hasMoreElements()) 
		{   Note n2 = (Note) e.nextElement();
		    if (n2.isRest()) continue;	// don't stack up rests
		    if (n1==null) n1 = n2;
		    else          n1.addInterval(n2.getPitchData());
		}
	    // An empty buffer is also left unchanged.
	    if (n1==null) return;	// nothing but rests, leave cb as it is
	    // empty out cb
	    cb.removeAllElements();
	    // re-add n1 and sub-notes
	    cb.addElement(n1);
	    // After the rebuild the buffer holds the root first, then its interval notes in the order
	    // getIntervals() returns them.
	    Enumeration e2 = n1.getIntervals().elements();
	    while(e2.hasMoreElements()) cb.addElement((Note) e2.nextElement());
	}
public static void main(String[] argv) 
{	ScoreFrame sf = new ScoreFrame();
// add an operator
	sf.addUnaryCopyBufferTransform(new MelodyToChordTransform());

// add a score
	Score sc = new Score(1,800,600);	// one staff
	sc.addMeasure();
	sc.addNote(1,60,0.5,0.8);
	sc.addNote(1,72,0.5,0.8);
	sf.addScore(sc);

	sf.setVisible(true);
	
	sf.addWindowListener(new WindowAdapter() {
	 	public void windowClosing(WindowEvent e) {
 	       		sf.quit();
			} } );

}

} //-- end MelodyToChordTransform.java
