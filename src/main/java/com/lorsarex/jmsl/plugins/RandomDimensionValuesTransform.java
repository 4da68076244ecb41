/*
 * Gives each selected non-rest note random values for every dimension from index 4 up. Each value
 * is drawn between that dimension's low and high limits from the note's own DimensionNameSpace.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.JMSLRandom;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.SelectionBuffer;

import java.util.Enumeration;

/*------------------------------------------------------------------
* RandomDimensionValuesTransform.java
*
* Purpose: to set the properties of the notes beyond the first four
* dimensions to random values within their limits
*-------------------------------------------------------------------*/
public class RandomDimensionValuesTransform extends NotePropertiesTransform
{
	public static final String copyright = "copyright (C) 2003 Alex Sample, all rights reserved";
	
	public RandomDimensionValuesTransform() 
	{
		setName("Random Dimension Values Transform");
	}
	
	public void operate(Score score, SelectionBuffer sb)
	{
		System.out.println("RandomDimensionValuesTransform by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
		Enumeration e = sb.elements();
		while (e.hasMoreElements())
		{
			Note note = (Note) e.nextElement();
			if (note.isRest()) continue; // ignore rests

			DimensionNameSpace dns = note.getDimensionNameSpace();
			// Starting at 4 leaves dimensions 0 to 3 unchanged; a namespace with four or fewer
			// dimensions makes this loop run zero times.
			for (int i=4;i<dns.dimension();i++)
			{
				double lower = dns.getLowLimit(i);
				double upper = dns.getHighLimit(i);
				
				// A fresh value is drawn for each dimension of each note, so notes in the
				// selection get independent values.
				double value = JMSLRandom.choose(lower,upper);
				note.setData(i,value);
			}
		}
	}
}//-- end RandomDimensionValuesTransform.java-----------------------------------------
