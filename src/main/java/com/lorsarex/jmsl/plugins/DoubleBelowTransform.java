package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.SelectionBuffer;

import java.util.Enumeration;

/**
 * DoubleBelowTransform - adds an interval an octave below each selected note or chord.
 */
public class DoubleBelowTransform 
	extends NotePropertiesTransform {
	
	public static final String copyright = 
		"copyright (C) 2003 Alex Example, all rights reserved"; 

	public DoubleBelowTransform(){
		super();
		setName("DoubleBelowTransform");
	} // end DoubleBelowTransform() constructor method

	
	/**
	 * Only notes that are neither rests nor intervals get a doubling.
	 */
	public void operate(Score score, SelectionBuffer selectionBuffer){
		System.out.println("DoubleBelowTransform by Alex Example, (c) 2006 Alex Example, all rights reserved");
		Enumeration selectionEnum = selectionBuffer.elements();
		while(selectionEnum.hasMoreElements()){
			Note note = (Note) selectionEnum.nextElement();
			
			// debugging code
			System.out.println("Note is selected? " + note.getSelected());
			
			// Intervals are skipped, so a chord gets a single doubling based on its main note's
			// pitch, not one per interval.
			if(note.isRest()){ // do nothing
			}else if(note.isInterval()){ // do nothing
			}else { // note, or chord - add an interval 12 below.
					double pitch = note.getPitchData();
					// 12 semitones is one octave down; for example, pitch 60 adds 48.
					Note oct = note.addInterval(pitch-12);
					// Don't select the added interval
					if(oct!=null){
						oct.setSelected(false);
					}
				}
		}
	} // end operate() method

} // end class DoubleBelowTransform
