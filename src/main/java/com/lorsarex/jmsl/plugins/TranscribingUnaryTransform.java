package com.lorsarex.jmsl.plugins;

import com.didkovsky.portview.swing.ViewFactorySwing;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLRandom;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.CopyBuffer;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.transcribe.BeatDivisionSchemeList;
import com.softsynth.jmsl.score.transcribe.ElementMissedException;
import com.softsynth.jmsl.score.transcribe.SearchPathListExpansionException;
import com.softsynth.jmsl.score.transcribe.Transcriber;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

/** ScoreOperator that transforms copied notes and transcribes the result into the selected staff */
public class TranscribingUnaryTransform implements ScoreOperator {
    private String message = null;
    private  Score score;

    /**
     * gets name of this ScoreOperator
     */
    public String getName() {
        return "TranscribingUnaryTransform";
    }

    /**
     * Gets the score this operator works on.
     */
    public Score getScore() {
        return score;
    }

    /**
     * a simple unitary operation, scales the durations of a random leading part
     * of the phrase, scrambles the phrase and transcribes it
     */
    protected void unaryMusicShapeOperation(MusicShape shp) {
        // Dimension 0 holds durations, so only a random leading run of notes changes speed, by a
        // factor drawn from JMSLRandom.choose(0.5, 2.0); the rest keep their lengths.
        shp.scale( JMSLRandom.choose(0.5, 2.0), 0, JMSLRandom.choose(shp.size()), 0 ); 
        shp.scramble( 0, shp.size() - 1, 1);
        // Relies on the score field set by operate().
        transcribeMusicShape(score, shp);
    }

    /**
     *  Converts the copy buffer to a MusicShape, transforms it and transcribes it
     *  into the selected empty staff
     **/
    public void operate(Score s) {
        System.out.println("TranscribingUnaryTransform by Alex Sample, (c) 2006 Alex Sample, all rights reserved");
        setScore(s);
        // Cleared first so an error from an earlier run is not reported again after a successful
        // one.
        setMessage(null);
        // Selection is checked before getTrack(0) is reached, so a missing staff cannot cause a
        // null dereference.
        if (score.getSelectedMeasure() == null || score.getSelectedStaff() == null) {
            setMessage("You must click in an empty measure and staff to "
                        + "select a destination for this operator.");
        } else if (score.getSelectedStaff().getTrack(0).size() != 0) {
            setMessage("Please select an EMPTY destination staff");
        } else if (Score.copyBuffer.size() == 0) {
            setMessage("You must first select and COPY notes from the score");
        } else {
            // Never null here, since the buffer was just found non-empty.
            MusicShape shp =  copyBufferToMusicShape(score.copyBuffer);
            if (shp != null ) {
                unaryMusicShapeOperation( shp );
            }
        }
    }
    
    /**
     * Returns a MusicShape derived from the copybuffer contents, or null if it is empty.
     * Intervals are skipped. For a chord, its selected intervals are added first,
     * then the chord's own Note.
     * 
     * <p><b>Tie Handling</B>: A selected interval whose pitch is tied out of the previous
     * chord is not added. A note following a tied-out note is not added either; its
     * duration is credited to the last entry of the shape instead.
     */
    protected MusicShape copyBufferToMusicShape(CopyBuffer copyBuffer ) {
        MusicShape shp = null;
        Note    prevNote = null;
        Enumeration en = copyBuffer.elements();
        while (en.hasMoreElements()) {
            Note nt = (Note ) en.nextElement();
            if (shp == null) {
                // The shape takes the dimension namespace of the first element, so all copied
                // notes are assumed to share it.
                shp =  new MusicShape(nt.getDimensionNameSpace());
            }
            if (nt.isInterval()) {
                // Intervals are handled through their chord
            } else if (nt.isChord()) {
                //  add the selected intervals of the chord first
                for (Enumeration intervals = nt.getIntervals().elements(); intervals.hasMoreElements();) {
                    Note onInterval  = (Note ) intervals.nextElement();
                    if (onInterval.getSelected()) {
                        double[] performanceData = onInterval.getPerformanceDataCopy();
                        // Dropping this interval keeps a pitch held across a chord tie from
                        // sounding twice.
                        if (prevNote != null && hasIntervalTiedToThisPitch(prevNote, onInterval)) {
                            //Then just zero out the time and duration.
                            performanceData[1] = 0.0;
                            performanceData[2] = 0.0;
                        } else {
                            shp.add( performanceData ); 
                        }
                    }
                }
                //then the chord's own note
                double[] performanceData =  nt.getPerformanceDataCopy();
                if (prevNote != null) {
                    // prevNote is only updated for chords and plain notes, so a tie is checked
                    // against the last non-interval element.
                    if (prevNote.getTiedOut()) {
                        //Then just zero out the time and duration.
                        performanceData[1] = 0.0;
                        performanceData[2] = 0.0;
                        if (shp.size() > 0) {
                            //credit the duration of this note to the last entry of the shape
                            shp.set( shp.get(shp.size() - 1, 0) + performanceData[0], shp.size() - 1, 0);
                        } else {
                            shp.add(performanceData);
                        }
                    } else {
                        shp.add(performanceData); 
                    }
                } else {
                    shp.add(performanceData); 
                }
                prevNote = nt;
            } else {
                double[] performanceData =  nt.getPerformanceDataCopy();
                if (prevNote != null && prevNote.getTiedOut()) {
                    //Then just zero out the time and duration.
                    performanceData[1] = 0.0;
                    performanceData[2] = 0.0;
                    if (shp.size() > 0) {
                        //credit the duration of this note to the last entry of the shape
                        shp.set( shp.get(shp.size() - 1, 0) + performanceData[0], shp.size() - 1, 0);
                    } else {
                        shp.add(performanceData);
                    }
                } else {
                    shp.add(performanceData); 
                }
                prevNote = nt;
            }
        }
        return shp;
    }

    private boolean hasIntervalTiedToThisPitch(Note prevNote, Note onInterval) { 
        if (! prevNote.isChord() ) {
            return false;
        }
        double thisPitch = onInterval.getPitchData();
        boolean tieFound = false;
        for (Enumeration intervals = prevNote.getIntervals().elements(); intervals.hasMoreElements();) {
            Note subInterval  = (Note ) intervals.nextElement();
            // Pitches must match exactly, and only tied-out intervals count, not the previous
            // chord's own note.
            if (subInterval.getTiedOut() && subInterval.getPitchData() == thisPitch) {
                tieFound = true;
                break;
            }
        }
        return tieFound;
    }

    protected void transcribeMusicShape(Score score, MusicShape missingPhrase) {
        try {
            BeatDivisionSchemeList.defaultSetup();
            Transcriber transcriber = new Transcriber();
            transcriber.setScore(score);
            // The transcriber writes at the current measure and staff, so these must point at the
            // selection first.
            score.setCurrentMeasureNumber(score.getSelectedMeasure().getMeasureIndex());
            score.setCurrentStaffNumber(score.getSelectedStaff().getStaffIndex());
                
            transcriber.setSourceMusicShape( missingPhrase );
            Vector timeSignatures = new Vector();
            // Collects signatures from the selected measure to the end. With 4/4, 5/4, 3/4 and the
            // second measure selected, the list is 5/4, 3/4.
            for (int ii = score.getSelectedMeasure().getMeasureIndex(); ii < score.size();  ii++) {
                timeSignatures.addElement(score.getMeasure(ii).getTimeSig());
            }
            transcriber.setTimeSignatures( timeSignatures );   
            // Must run after all duration edits and before transcribe(), which reads start times
            // from the same shape.
            missingPhrase.integrate(0);  // turn durations into absolute start times
            transcriber.transcribe(); 
            score.render();
        } catch (SearchPathListExpansionException ex) {
            setMessage("ERROR: " + ex);
            ex.printStackTrace();
        } catch (ElementMissedException ex) {
            setMessage("ERROR: " + ex);
            ex.printStackTrace();
        }
    }
    public String getResultString() {
        return message;
    }
    
    /**
     * return an error message, if any, else null
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * sets the message returned by getMessage()
     */
    protected void setMessage(String message) {
        this.message = message;
    }

    public static void main(String[] args) {
        JMSL.setViewFactory(new ViewFactorySwing());
        // make a sample Score
        Score score = new Score(2,800, 600);
        score.addMeasure(4,4);
        score.addMeasure(5,4);
        score.addMeasure(3,4);
        ScoreFrame scoreFrame = new ScoreFrame();
        scoreFrame.addScoreOperator(new TranscribingUnaryTransform());
        scoreFrame.addScore(score);
        scoreFrame.setSize(900, 700);
        scoreFrame.setVisible(true);
        // Music devices are closed before the frame quits.
        scoreFrame.addWindowListener ( new WindowAdapter() {
            public void windowClosing ( WindowEvent evt ) {
                JMSL.closeMusicDevices();
                scoreFrame.quit();
            }
        });
    }

    public void setScore(Score score) {
        this.score = score;
    }
}
