package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NotePropertiesTransform;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.SelectionBuffer;
import com.softsynth.jmsl.util.BeanEditor;
import com.softsynth.jmsl.util.BooleanListener;

import java.awt.Frame;
import java.util.Enumeration;

/**
 * AccentThresholdTransform - set a velocity threshold to be accented.  Each
 * non-rest note in the selection buffer with velocity at or above the threshold
 * gets mark 1; the others get mark 0.
 *
 */
public class AccentThresholdTransform 
	extends NotePropertiesTransform 
		implements BooleanListener {

	private double threshold;
	private Score score;
	private SelectionBuffer selectionBuffer;

	public AccentThresholdTransform(){
		super();
		setName("AccentThresholdTransform");
		setThreshold(0.6);
	} // end AccentThresholdTransform() constructor method

	/**
	 * This only stores the score and selection and opens the editor. Marks change later, in
	 * booleanSelected, and only if the user confirms.
	 */
	@Override
	public void operate(Score score, SelectionBuffer selectionBuffer){
		System.out.println("AccentThresholdTransform by Alex Example, (c) 2007 Alex Example, all rights reserved");
		this.score = score;
		this.selectionBuffer = selectionBuffer;
		BeanEditor beanEditor;
		try {
			beanEditor = new BeanEditor(new Frame(), null, this, false, this);
			beanEditor.setVisible(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
	}

	private void operate_impl(){
		Enumeration selectionEnum = selectionBuffer.elements();

		while (selectionEnum.hasMoreElements()) {
			Note note = (Note) selectionEnum.nextElement();
			// Rests are skipped, so they keep whatever mark they had.
			if (!note.isRest()) {
				// The comparison is inclusive: with the default 0.6, a velocity of exactly 0.6
				// gets mark 1.
				if(note.getVelData() >= getThreshold()){
					note.setMark(1);
				}else{
					note.setMark(0);
				}
			}
		}

	}

	public double getThreshold() {
		return threshold;
	}

	/**
	 * set the velocity at or above which notes are accented.
	 */
	public void setThreshold(double value) {
		this.threshold = value;
	}

	@Override
	public void booleanSelected(Object source, boolean isInClass) {
		// On cancel no note is touched.
		if(isInClass){ // was OK
			operate_impl();
		} 
	}

} // end class AccentThresholdTransform
