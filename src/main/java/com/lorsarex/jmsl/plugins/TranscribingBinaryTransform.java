package com.lorsarex.jmsl.plugins;

import com.didkovsky.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*---------------------------------------------------------------------------------------------------------------
 * TranscribingBinaryTransform.java: uses two input MusicShapes to transcribe a new MusicShape.
 * Takes the average of the values of 2 copied staves, dimension by dimension.
 *---------------------------------------------------------------------------------------------------------------*/

public class TranscribingBinaryTransform extends TranscribingUnaryTransform
{	
	/**
	 * The averaging only happens through operate, which reads the two auxiliary copy buffers.
	 */
	public String getName() { return "TranscribingBinaryTransform";	}
	
	/**
	 * Output length is the shorter input. Inputs of 5 and 3 elements give 3 averaged elements, and
	 * the extra elements are ignored.
	 */
	protected void binaryMusicShapeOperation(MusicShape ms1, MusicShape ms2)
	{
		// we'll store intermediate results in MS.
		MusicShape ms=null;
		
		// make sure that ms1 and ms2 have compatible DimensionNameSpaces
		if (compatibleDimensionNameSpaces(ms1,ms2)) ms = new MusicShape(ms1);
		else 										ms = new MusicShape(4);	// fall back to defaults

		// take the average of each dimension
		for (int i=0;i<Math.min(ms1.size(),ms2.size());i++)
		{
			// The width follows ms: ms1's dimensions when the namespaces match, otherwise 4.
			// Dimensions 0 up to that width are read from both inputs.
			double[] data = new double[ms.dimension()];
			for (int d=0;d<ms.dimension();d++)
			{
				double d1 = ms1.get(i,d);
				double d2 = ms2.get(i,d);
				// Values are not rounded. Pitches 60 and 67 give 63.5.
				double avg = (d1+d2)/2.0;
				data[d] = avg;
			}
			ms.add(data);
		}
		transcribeMusicShape(getScore(),ms);
	}
	
	/*------------------------------------------------------------------
	 * Be sure that the destination staff of this operator is EMPTY, because we do not want to
	 * write on top of possibly existing data.
	 *------------------------------------------------------------------*/
	public void operate (Score s)
	{
		System.out.println("TranscribingBinaryTransform by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
		// The score is set before any early return so that transcribeMusicShape sees this score
		// through getScore().
		setScore(s);
		// Clears any message left by an earlier run.
		setMessage(null);			
		
		// get the staff the user has selected as the destination of this operation
		if (s.getSelectedMeasure()==null || s.getSelectedStaff()==null)
		{
			setMessage("You must click in an empty measure and staff to select a destination for this operator.");
			return;
		}
		System.out.println("TranscribingBinaryTransform, selected measure: "+s.getSelectedMeasure().getMeasureIndex());
		System.out.println("TranscribingBinaryTransform, selected staff: "+s.getSelectedStaff().getStaffIndex());		
		
		// verify that this staff is empty
		if (s.getSelectedStaff().getTrack(0).size()!=0)
		{
			// Only track 0 of the selected staff is checked for emptiness.
			setMessage("Please select an EMPTY destination staff");
			return;
		}
		
		// build MusicShape of each input staff
		MusicShape ms1 = copyBufferToMusicShape(Score.auxCopyBuffer1);	
		MusicShape ms2 = copyBufferToMusicShape(Score.auxCopyBuffer2);	
		// If either copy buffer gives no shape, nothing is written to the destination.
		if (ms1==null || ms2==null) return;
		
		// Perform the binary transform operation
		binaryMusicShapeOperation(ms1,ms2);
	}
	
	// check that the arguments to binaryMusicShapeOperation() are compatible: the same # of dimensions 
	//	 and identical names.
	protected boolean compatibleDimensionNameSpaces(MusicShape ms1, MusicShape ms2) 
	{ if (ms1.dimension() != ms2.dimension()) return false;
			
		// The counts are already equal, so index i is valid in both shapes. Names match
		// case-insensitively, so "Pitch" equals "pitch".
		boolean compatible = true;
		for (int i=0;i<ms1.dimension();i++)
		{ 	String d1 = ms1.getDimensionName(i);
			String d2 = ms2.getDimensionName(i);
				
			// check names
			if (!(d1.equalsIgnoreCase(d2))) {compatible=false; break;}
		}
		return compatible;
	}


/*-----------------------------------------------------------------------------------------------------------
 * main()
 *-----------------------------------------------------------------------------------------------------------*/
public static void main(String[] argv) 
{	JMSL.setViewFactory(new ViewFactorySwing());
	// Demo: a two-staff score with three empty measures, which give destinations for the
	// transform.
	Score s = new Score(2,800,600);
	s.addMeasure(4,4);
	s.addMeasure(5,4);
	s.addMeasure(3,4);
	
	ScoreFrame sf = new ScoreFrame();

	sf.addScoreOperator(new TranscribingBinaryTransform());
	sf.addScore(s);
	sf.setSize(900,700);
    sf.setVisible(true);
	sf.addWindowListener(new WindowAdapter() 
	{	 	public void windowClosing(WindowEvent e) 
	 		{ 	JMSL.closeMusicDevices();
				sf.quit();
			} 
	});
}//-- end main

}//-- end TranscribingBinaryTransform.java
