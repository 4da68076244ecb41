package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.Tempo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ScoreOperator that builds one tab-separated line per selected note. The report is read through
 * getResultString after operate has run.
 */
public class AbsoluteDurationReporter implements ScoreOperator {

	StringBuffer buf = new StringBuffer();

	/**
	 * Report pitch, duration, tuplet, tempo and absolute duration in seconds
	 * of each selected note.
	 */
	@Override
	public void operate(Score score) {
				
		// A fresh buffer on each run means the report only covers the current selection.
		buf = new StringBuffer();
		for(int i=0;i<score.getSelectionBuffer().size();i++){
			// The cast assumes every entry in the selection buffer is a Note.
			Note n = (Note) score.getSelectionBuffer().elementAt(i);
			reportAbsoluteDuration(n);
		}
	}

	private void reportAbsoluteDuration(Note note){
		// The tempo comes from the note's own measure, so notes in different measures can be
		// converted at different BPM.
		Tempo tempo = note.getScore().getMeasure(note.getMeasureIndex()).getTempo();
		// For example, dur 1.5 at 90 BPM gives 1.5 * 60 / 90 = 1.0 sec.
		double dur = note.getDurationData();
		// duration in beats converted to seconds at the measure's tempo
		double absDuration = dur * 60.0 / tempo.getBPM();
		// A tuplet value of 0 is reported as "-".
		String tupletStr = note.getTuplet()==0 ? "-": String.valueOf(note.getTuplet()); 
		
		buf.append("pitch = ").append(note.getPitchData())
				.append("\tdur=").append(dur)
				.append("\ttuplet=").append(tupletStr)
				.append("\ttempo=").append(tempo.getBPM())
					.append("\tabsolute duration= ").append(absDuration)
					.append(" sec\n");
		
	}
	
	/**
	 * mandatory method which constitutes the name that will appear in the
	 * ScoreFrame SCore Operations menu.
	 */
	@Override
	public String getName() {
		return "AbsoluteDurationReporter";
	}

	public String getResultString(){
		return buf.toString();
	}

	/**
	 * a test harness: opens a ScoreFrame with this operator installed.
	 * 
	 * @param args		none needed.
	 */
	public static void main(String[] args) {
		Score score = new Score(1, 600, 200);
		score.addMeasure();
		ScoreFrame scoreFrame = new ScoreFrame();
		scoreFrame.addScoreOperator(new AbsoluteDurationReporter());
		scoreFrame.addScore(score);
		scoreFrame.pack();
		scoreFrame.setVisible(true);
		scoreFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				JMSL.closeMusicDevices();
				System.exit(0);
			}
		});
	} // end main()

} // end class AbsoluteDurationReporter
