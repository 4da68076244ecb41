package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.util.BeanEditor;
import com.softsynth.jmsl.util.BooleanListener;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * BinaryMorphOperator - add a weighted combination of a selected MusicShape 
 * to another selected MusicShape.
 * <P>
 * Input: any two selected MusicShapes.
 * <BR>Params: morphIndex, a fraction from 0.0 to 1.0 indicating a weighting of
 * the two selected input MusicShapes.
 * <BR>Output: a new MusicShape with floating point (not rounded) values transcribed to the Score.
 * 
 *
 */
public class BinaryMorphOperator 
	extends TranscribingBinaryTransform 
		implements BooleanListener {

	/**
	 * The default of 0.5 weights both shapes equally.
	 */
	private double morphIndex = 0.5;
	MusicShape ms1;
	MusicShape ms2;

	public double getMorphIndex() {
		return morphIndex;
	}
	/**
	 * @param value	weight of the first MusicShape; the second gets 1.0 - value.
	 */
	public void setMorphIndex(double value) {
		this.morphIndex = value;
	}

	/**
	 * launch a BeanEditor to collect the value of morphIndex from the user.
	 * The morph itself is done when the user confirms.
	 * 
	 * @param ms1		First selected MusicShape
	 * @param ms2		Second selected MusicShape
	 */
	@Override
	protected void binaryMusicShapeOperation(MusicShape ms1, MusicShape ms2){
		// The shapes are kept in fields because the morph runs later, from booleanSelected, after
		// the user confirms in the editor.
		this.ms1 = ms1;
		this.ms2 = ms2;
		// launch BeanEditor to collect morphIndex from user
		try {
			BeanEditor beanEditor = new BeanEditor(new Frame(),null, this, false, this );
			beanEditor.setVisible(true);
		} catch (HeadlessException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

	} // binaryMusicShapeOperation() method

	/**
	 * Called by the BeanEditor when the user is done.
	 * 
	 * @param	isInClass		true if the user confirmed; the morph is only done then.
	 * @param 	source			not used.
	 */
	@Override
	public void booleanSelected(Object source, boolean isInClass) {
		if(isInClass){ // was OK
			operate_impl();
		} 

	}	// booleanSelected

	private void operate_impl(){

		MusicShape output = null;

		// base the working MusicShape on ms1 if the name spaces match, otherwise use 4 dimensions
		if(compatibleDimensionNameSpaces(ms1, ms2) ) {
			// When the name spaces match, output takes its dimension count from ms1; otherwise it
			// has 4 dimensions.
			output =  new MusicShape(ms1);
		} else { // not compatible dimension name spaces
			output =  new MusicShape(4);
		}

		// weighted mix of each element, up to the length of the shorter shape
		for(int i=0;i<Math.min(ms1.size(),ms2.size());i++){

			// Dimensions 0 to output.dimension()-1 are read from both inputs, so each input needs
			// at least that many.
			double[] pointData = new double[output.dimension()];
			for(int j=0;j<output.dimension();j++){				
				double a = ms1.get(i, j);
				double b = ms2.get(i, j);
				// For example, morphIndex 0.25 with a = 60 and b = 64 gives 15 + 48 = 63.
				double morphed = a * morphIndex + b * (1.0 - morphIndex); 
				pointData[j] = morphed;
			}
			output.add(pointData);
		}

		// Values are transcribed as computed, without rounding.
		transcribeMusicShape(getScore(), output);
	} // operate_impl


	/**
	 * The test harness opens one 4/4 measure with four notes, giving shapes to select and morph.
	 */
	public static void main(String[] args) {
		Score score = new Score(2, 800,600);
		score.addMeasure(4,4);
		score.addNote(1.0, 60, 0.5, 0.8);
		score.addNote(1.0, 62, 0.5, 0.8);
		score.addNote(1.0, 63, 0.5, 0.8);
		score.addNote(1.0, 65, 0.5, 0.8);

		ScoreFrame scoreFrame = new ScoreFrame();
		scoreFrame.addScoreOperator(new BinaryMorphOperator());
		scoreFrame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				JMSL.closeMusicDevices();
				System.exit(0);
			}
		});
		scoreFrame.addScore(score);
		scoreFrame.pack();
		scoreFrame.setVisible(true);
	} // end main() method
} // end class BinaryMorphOperator
