package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.SelectionBuffer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * DumpSelectedToMusicShape - selected notes are bundled into new MusicShapes based on 
 * staff.  Each selected note is copied to its respective staff's MusicShape.
 * If the note is a chord, its selected intervals are added first, then the note itself.
 * If the note is tied in, dimensions 1 and 2 of its performance data are forced to zero.
 * The source of each MusicShape is collected into the result string.
 *
 */
public class DumpSelectedToMusicShape implements ScoreOperator {

/**
 * srcbuf is rebuilt on each operate run.
 */
StringBuffer srcbuf;
int totalMusicShapes;

	public String getName() {
		return "Dump selected to MusicShape";
	}

	public void operate(Score score) {
		System.out.println("DumpSelectedToMusicShape operator by Alex Example, (c) 2006 Alex Example, all rights reserved");

		Object nuthin = new Object();

		SelectionBuffer sb = score.getSelectionBuffer();

		// The 'selected notes' Hashtable.  One key for each staff.
		// Preload the hash table keys with nuthin objects as placeholders.
		Hashtable msh= new Hashtable();
		// The first pass gives one key per staff that has selected notes, each holding the
		// placeholder.
		Enumeration e = sb.elements();
		while(e.hasMoreElements()){
			Note n = (Note) e.nextElement();
			Integer i = new Integer(n.getStaffIndex());
			if(!msh.contains(i)){
				msh.put(i, nuthin);
			}
		}

		// Now, replace each nuthin in the above hash table with a MusicShape
		// using the DimensionNameSpace of the first selected note on that staff,
		// or the note's data length if it has none. Preserve the key.
		Enumeration e2 = sb.elements();
		while(e2.hasMoreElements()){
			Note n = (Note) e2.nextElement();
			Integer i = new Integer(n.getStaffIndex());
			// An identity comparison with the placeholder marks a staff that has no shape yet. The
			// shape's layout comes from the first selected note on that staff, in selection order.
			if(msh.get(i)==nuthin){ // Add a shape
				if(n.getDimensionNameSpace()!=null){
					msh.put(i, new MusicShape(n.getDimensionNameSpace()));
				} else {
					msh.put(i, new MusicShape(n.getData().length));
				}
			}
			MusicShape shape = (MusicShape) msh.get(i);
			// Intervals in the selection are skipped here. They are only reached through their
			// chord, so a selected interval is dumped only when its chord is also selected.
			if(!n.isInterval()){ // not an interval, therefore a note, chord or a rest.
					// If this is a chord, process the intervals first before processing
					// the note itself.  Tack 'em together.
					if(n.isChord()){
						Enumeration chordIntervalsE = n.getIntervals().elements();
						while(chordIntervalsE.hasMoreElements()){
							Note interval = (Note) chordIntervalsE.nextElement();
							// Unselected intervals of a selected chord are left out.
							if(interval.getSelected()){
								double[] perfdata = interval.getPerformanceDataCopy();
								if(interval.getTiedIn() ){
									// For tied-in notes, dimensions 1 and 2 are zeroed in the
									// dumped data. This needs at least 3 dimensions.
									perfdata[1] = 0.;
									perfdata[2] = 0.;
								}	
								shape.add(perfdata);
							}
						} // end processing of chord intervals

					} // end processing of chord, not including intervals of chord.
					// process tied in, turn off dimensions 1 and 2

					double[] perfdata = n.getPerformanceDataCopy();
					if(n.getTiedIn()){
						perfdata[1] = 0.;
						perfdata[2] = 0.;
					}					
					shape.add(perfdata);	
			}
		}
		
		// keep the number of MusicShapes hashed...
		// this will be reported from this operator as user feedback
		totalMusicShapes = msh.size();

		// collect the dumped source of each shape into srcbuf
		srcbuf = new StringBuffer();
		// Hashtable key order is unspecified, so the shapes may not appear in staff order.
		Enumeration e3 = msh.keys();
		while(e3.hasMoreElements()){
			MusicShape shape = (MusicShape) msh.get(e3.nextElement());
			srcbuf.append(shape.dumpSource()+"\n\n");			
		}

	}
	public String getResultString(){
		return "Total MusicShapes: " + totalMusicShapes + "\n\n" + srcbuf.toString();
	}

}
