/*
 * Builds a new melody from a Markov chain learned from the input MusicShape.
 * unaryMusicShapeOperation stores the input in musicShape and opens a BeanEditor on this object,
 * which edits numNotes through its getter and setter and is also passed in as the BooleanListener.
 * When booleanSelected later receives true, operate_impl counts transitions between consecutive
 * elements and walks the chain numNotes times. It then refills musicShape with the result and
 * transcribes it into the score. Because musicShape carries the input from the first call to the
 * second, operate_impl relies on unaryMusicShapeOperation having run before it.
 */
package com.lorsarex.jmsl.plugins;

import com.didkovsky.portview.PVFrame;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.util.BeanEditor;
import com.softsynth.jmsl.util.BooleanListener;
import com.softsynth.jmsl.util.MarkovObjectChooser;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

/*-----------------------------------------------------------------------------------------------------------
 *
 * MarkovOperator
 *
 * creates a new MusicShape based on transition probabilities of the input MusicShape
 *-----------------------------------------------------------------------------------------------------------*/
public class MarkovOperator extends TranscribingUnaryTransform implements BooleanListener
{
	public static final String copyright = "Markov Operator (C) 2006 Alex Sample, alex.sample@mail.example";
	/**
	 * Number of elements each run generates; with 0 or a negative value the loop does not run, and
	 * an empty shape is transcribed.
	 */
	public int numNotes=17;
	/**
	 * The same object is the input before generation and the output after it, because operate_impl
	 * clears it and refills it in place.
	 */
	private MusicShape musicShape;
	
	public String getName() { return "Markov Operator"; }
	
	protected void unaryMusicShapeOperation(MusicShape ms) 
	{
		musicShape = ms;

		// One element has no successor, so no transition could be counted; the editor is not
		// opened.
		if (ms.size()<2) 
		{
			setMessage("Copy at least 2 notes");
			return;
		}
		// launch a BeanEditor to retrieve user input
		try 
		{
			// This only opens the editor and returns; generation waits until booleanSelected
			// receives true.
			getUserInputFromEditor();			// collect # of notes to create
		} 
		catch (HeadlessException e) 
		{
			setMessage("ERROR: "+e);
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e) 
		{
			setMessage("ERROR: "+e);
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			setMessage("ERROR: "+e);
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			setMessage("ERROR: "+e);
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------
	private void operate_impl()
	{
		System.out.println("markov operating");
		// The copy must be taken before removeAll, otherwise the elements needed to learn
		// transitions would already be gone.
		MusicShape ms = (MusicShape) musicShape.clone();
		musicShape.removeAll();

		MarkovObjectChooser moc = new MarkovObjectChooser();
		double[] markov, lastMark = null;

			for (int i=0; i<ms.size(); i++) 
			{
				// accumulate transition probabilities
				markov = ms.get(i);
				// The first element has no predecessor and is skipped; input pitches 60, 62, 63,
				// 65 record 60→62, 62→63 and 63→65.
				if (lastMark!=null) moc.incTransitionProbability(lastMark,markov);
	
				lastMark = markov;
			}
			
			// run markov chain
			markov = (double[]) moc.chooseUniformRandomObject();
			// The start state was drawn uniformly, and each pass steps away from it first, so the
			// start itself is not added to the output.
			for (int i=0; i<getNumNotes(); i++) 
			{
				markov = (double[])moc.next(markov);	// this may be null if there's no exit from the markov states
				// With the example transitions, state 65 has no outgoing count, so reaching it
				// restarts from a uniformly drawn state.
				if (markov == null) markov = (double[]) moc.chooseUniformRandomObject();	// start over if needed
				
				// Each added element is a fresh array, so output entries do not share arrays with
				// the chooser's states.
				double[] mres = new double[markov.length];
				System.arraycopy(markov,0,mres,0,markov.length);
				musicShape.add(mres);
			}

		transcribeMusicShape(getScore(),musicShape);
	}

	// launch a BeanEditor to retrieve user input
	private void getUserInputFromEditor() throws HeadlessException, ClassNotFoundException, IllegalAccessException, InvocationTargetException
	{
		System.out.println("getUserInputFromEditor()");
		 //Create a PVFrame for the BeanEditor to use
		PVFrame pvf = JMSL.getViewFactory().createFrame();

		//Use the Bean Editor to edit values within a dialog panel
		BeanEditor be = new BeanEditor((Frame) pvf.getComponent(),null,this,false, this);
		be.setVisible(true);
	}
	
	// properties
	public int getNumNotes() { return numNotes; }
	public void setNumNotes(int numNotes) { this.numNotes = numNotes; }

	/*-----------------------------------------------------------------------------------------------------------
	 * main()
	 *-----------------------------------------------------------------------------------------------------------*/
	public static void main(String[] argv) 
	{
		// Demo score with two staves, one 4/4 measure at tempo 110 and four notes to learn from.
		Score s = new Score(2,800,600);
		Measure m = s.addMeasure(4,4); m.setTempo(110.0);
		s.addNote(1,60,0.5,0.8);
		s.addNote(1,62,0.5,0.8);
		s.addNote(1,63,0.5,0.8);
		s.addNote(1,65,0.5,0.8);
	
		ScoreFrame sf = new ScoreFrame();
		sf.addScoreOperator(new MarkovOperator());
		sf.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				JMSL.closeMusicDevices();
				// Music devices are closed before the process exits.
				System.exit(0);
			}
		});
		sf.addScore(s);
		sf.pack();
		sf.setVisible(true);
	}

	// BooleanListener: run the operation when selected
	public void booleanSelected(Object source, boolean value) 
	{
		// A false selection is ignored, and the shape is left as the input.
		if (value) 
		{
			operate_impl();
		}
	}
}
