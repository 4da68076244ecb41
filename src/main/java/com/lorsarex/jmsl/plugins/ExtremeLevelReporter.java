package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.score.Track;

import java.util.Enumeration;

/**
 * ExtremeLevelReporter - checks each note in the Score for levels outside the acceptable range.
 * Reports measure and staff index in natural, 1-based numbering in the result string.
 */
public class ExtremeLevelReporter implements ScoreOperator {
	/**
	 * Levels above MAX or below MIN are flagged. Levels exactly at either bound pass.
	 */
	private static final int MAX_ACCEPTABLE_LEVEL = 142;
	private static final int MIN_ACCEPTABLE_LEVEL = 114;
    private StringBuffer buf;
	
	
	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.score.ScoreOperator#getName()
	 */
	
	public String getName() {
		return "Check for notes with 5 ledger lines or more";
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.score.ScoreOperator#operate(com.softsynth.jmsl.score.Score)
	 */
	
	public void operate(Score score) {
		System.out.println("ExtremeLevelReporter operator by Alex Example, (c) 2006 Alex Example, all rights reserved");
	    // The buffer is reset on each run, and the header is always written first.
	    buf = new StringBuffer();
		buf.append("The following staves have notes more than 5 ledger lines away from the staff. "); 
		buf.append("You might consider using 8va or 8vb for these notes.\n");
		boolean reportContainsStuff = false;
		
		// This checks every measure, staff and track of the whole score, not just the selection.
		for(int i=0;i<score.size();i++){
			Measure m = score.getMeasure(i);
			Enumeration e = m.elements();
			while(e.hasMoreElements()){
				Staff staff = (Staff) e.nextElement();
				Enumeration trackEnum = staff.elements();
				while(trackEnum.hasMoreElements()){
					Track track = (Track) trackEnum.nextElement();
					boolean containsExtremeLevels = checkForExtremeLevels(track);
					if(containsExtremeLevels){
						reportContainsStuff = true;
						// One line is written per track with extreme notes, so a staff with
						// several tracks can be listed more than once for the same measure.
						// Indexes are shown 1-based.
						buf.append("Measure " + (m.getMeasureIndex() + 1) 
								+ ", staff " + (track.getStaff().getStaffIndex()+1) 
								+ "\n");
					}
				}
			}

		}
		
		// This fallback is appended after the header when no track was flagged.
		if(!reportContainsStuff){
			buf.append("No Measures contain notes with extreme levels");

		}
	} // end operate() method

	/**
	 * check each non-rest note of this track.  
	 * if any of them has a level outside the acceptable range, the method returns true.
	 * 
	 * @param track			the Track we are checking
	 * @return 				true if this track contains notes 5 lines away from the staff
	 */
	private boolean checkForExtremeLevels(Track track) {
		boolean extremeLevelFlag = false;
		
		// An empty track has nothing to report.
		if(track.size()==0){
			return false;
		}
		Enumeration e = track.elements();
		while(e.hasMoreElements()){
			Note n = (Note) e.nextElement();
			// Rests are not checked.
			if(n.isRest()){

			}else{
				int level = n.getLevel();
				if((level > MAX_ACCEPTABLE_LEVEL) || (level < MIN_ACCEPTABLE_LEVEL)){
					extremeLevelFlag = true;
					// The first hit is enough, since the result is only reported per track.
					break;
				}
			}
		}
		
		
		return extremeLevelFlag;
	}

	/* (non-Javadoc)
	 * @see com.softsynth.jmsl.score.ScoreOperator#getResultString()
	 */
	
	public String getResultString() {
		return buf.toString();
	}

}
