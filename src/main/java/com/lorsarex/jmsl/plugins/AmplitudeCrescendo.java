/*
 * Ramps the velocity of the selected non-rest notes linearly from startAmp towards endAmp. operate
 * only stores the score and selection and opens a BeanEditor on this object's properties; the ramp
 * itself runs in operate_impl, which booleanSelected calls once the user confirms, so edited
 * values are used.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.SelectionBuffer;
import com.softsynth.jmsl.util.BeanEditor;
import com.softsynth.jmsl.util.BooleanListener;
import com.softsynth.jmsl.util.LinearInterpolator;

import java.awt.Frame;
import java.util.Enumeration;

/**
 * Takes a start amp value and an end amp value and linearly interpolates the amp values
 * of the non-rest notes in the current selection buffer
 * 
 *
 */
public class AmplitudeCrescendo 
	extends NotePropertiesTransform 
		implements BooleanListener {

	private double startAmp;
	private double endAmp;

	private Score score;

	private SelectionBuffer selectionBuffer;

	public AmplitudeCrescendo(){
		super();
		setName("AmplitudeCrescendo");
		setStartAmp(0.1);
		setEndAmp(0.7);
	} // end AmplitudeCrescendo() constructor method

	@Override
	public void operate(Score score, SelectionBuffer selectionBuffer){
		System.out.println("AmplitudeCrescendo transform by Alex Example, (c) 2006 Alex Example, all rights reserved");

		// Kept in fields because the notes are changed later, from the editor callback rather than
		// here.
		this.score = score;
		this.selectionBuffer = selectionBuffer;

		BeanEditor beanEditor;
		try {
			beanEditor = new BeanEditor(new Frame(), null, this, false, this);
			beanEditor.setVisible(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	} // end operate() method

	/**
	 * First pass only counts non-rest notes, so the interpolator span is known before any note is
	 * changed.
	 */
	private void operate_impl(){
		int numSelectedNotes = 0;
		Enumeration selectionEnum = selectionBuffer.elements();
		while (selectionEnum.hasMoreElements()) {
			Note note = (Note) selectionEnum.nextElement();
			if (!note.isRest()) {
				numSelectedNotes++;
			}
		}

		// Span runs from 0 to the count, so the last note gets index count-1: with 4 notes, 0.1 to
		// 0.7, velocities are 0.1, 0.25, 0.4, 0.55.
		LinearInterpolator linterp = new LinearInterpolator(
				0,
				startAmp,
				numSelectedNotes,
				endAmp);

		// Counter reused as the position among non-rest notes; rests take no step.
		numSelectedNotes = 0;
		Enumeration selectionEnum2 = selectionBuffer.elements();
		while (selectionEnum2.hasMoreElements()) {
			Note note = (Note) selectionEnum2.nextElement();
			if (!note.isRest()) {
				double amp = linterp.interp(numSelectedNotes);
				note.setVelData(amp);
				numSelectedNotes++;
			}
		}
	}

	public double getEndAmp() {
		return endAmp;
	}

	public double getStartAmp() {
		return startAmp;
	}

	public void setEndAmp(double d) {
		endAmp = d;
	}

	public void setStartAmp(double d) {
		startAmp = d;
	}

	@Override
	public void booleanSelected(Object source, boolean isInClass) {
		if(isInClass){ // was OK
			operate_impl();
		} 		
	}
} // end AmplitudeCrescendo
