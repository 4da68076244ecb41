package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.JMSLRandom;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.SelectionBuffer;

import java.util.Enumeration;

/*------------------------------------------------------------------
 * SerialTransform.java
 * sets the pitches of the selected notes from a scrambled twelve-tone row
 *-------------------------------------------------------------------*/
public class SerialTransform extends NotePropertiesTransform
{	public static final String copyright = "copyright (C) 2000 Alex Sample, all rights reserved";
MusicShape row;

public SerialTransform() 
{	setName("Serial Transform");
	// A one-dimension shape holding pitches 60 through 71, one per semitone.
	row = new MusicShape(1);
	for (int i=0; i<12; i++)
		row.add(60+i);
}

public void operate(Score score, SelectionBuffer sb) 
{	System.out.println("SerialTransform by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
	// Scrambles the row in place on every call, so each run starts from the order left by the last
	// one.
	row.scramble(0,row.size()-1,0);
	int kount=0;
	Enumeration e = sb.elements();
	while (e.hasMoreElements()) 
	{	Note n = (Note) e.nextElement();
	    if (n.isRest()) continue; // ignore rests
	    
	    // loop through row to set kth properties of sb.
	    double rowValue = row.get(kount%row.size(),0);
	    kount++;

	    // Adds a whole number of octaves chosen by JMSLRandom.choose(3) to the row pitch.
	    rowValue   += 12*JMSLRandom.choose(3);	// change octave
	    n.setPitchData(rowValue);
	    // Runs after setPitchData so the level follows the new pitch.
	    NoteFactory.setLevelPitch(n,n.getPitchData());	// start level from pitch

// now handle composite properties
        if (n.isChord() || n.isInterval())	// anyone with intervals and pitches
        	Note.resortChord(n);

	}
}
} //-- end SerialTransform.java
