/*
 * Shows a clickable pitch-by-time grid for the selected staff and measure, plays the marked notes
 * in a loop and, on accept, writes them into the score. operate() records the selection, works out
 * the grid size and opens the window, then builds a looping collection. On each pass the loop asks
 * makeMusicShape() for the current grid, so edits are heard on the next pass. The combo boxes
 * rebuild the grid and reconfigure the transcriber's beat division list. makeMusicShape and the
 * panel rebuild share one lock. The buttons accept, clear, cancel, start or stop the loop.
 */
package com.lorsarex.jmsl.plugins;

import com.softsynth.jmsl.Instrument;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.SequentialCollection;
import com.softsynth.jmsl.score.Clef;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.ScoreOperator;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.score.transcribe.BeatDivisionScheme;
import com.softsynth.jmsl.score.transcribe.BeatDivisionSchemeList;
import com.softsynth.jmsl.score.transcribe.ElementMissedException;
import com.softsynth.jmsl.score.transcribe.SearchPathListExpansionException;
import com.softsynth.jmsl.score.transcribe.Transcriber;
import com.softsynth.jmsl.util.TimeSignature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * Serves as the score operator and as the listener for its own buttons and combo boxes, so one
 * instance holds the state of one grid window at a time.
 */
public class GridEntry implements ScoreOperator, ActionListener, ItemListener {

	/**
	 * Number of pitch rows, one semitone each, set to 12, 24 or 36 by the range box.
	 */
	int rows;
	
	/**
	 * Number of time steps across one measure, each an equal share of the measure's total time.
	 */
	int columns;
	
	/**
	 * Count of sixteenth notes in the selected measure, fixed in operate; every grid level's
	 * column count is derived from it.
	 */
	int sixteenth;
	
	int basePitch; // lowest pitch of the grid
	
	/**
	 * How many times accept lays the pattern end to end, read from repeatField.
	 */
	int repeats;

	/**
	 * Labels that itemStateChanged maps to column counts and beat division schemes.
	 */
	String[] gridLevels = { "1/2", "1/2 3", "1/4", "1/4 3", "1/8", "1/8 3", "1/16", "1/16 3", "1/32" };
	
	String[] octaves = { "1", "2", "3" };
	
	/**
	 * Note names from the top row downward, chosen by row index modulo 12, so they match only when
	 * the top row's pitch is one of these B entries.
	 */
	String[] notes = { "B  ", "A#", "A  ", "G#", "G  ", "F#", "F  ", "E  ", "D#", "D  ", "C#", "C  " };

	JFrame f;
	
	JPanel entryPanel;
	
	JPanel listPanel;
	
	JPanel buttonPanel;
	
	JPanel gridPanel;
	
	JPanel pitchPanel;

	JLabel label;
	
	JLabel divisionLabel;

	JLabel rangeLabel;

	JLabel repeatLabel;
	
	JComboBox division;

	JComboBox range;
	
	JButton accept;
	
	JButton clear;
	
	JButton cancel;
	
	JButton play;

	JButton stop;

	JTextField repeatField;
	
	/**
	 * The score being edited; in actionPerformed it is reached as this.s because a local shape is
	 * also named s.
	 */
	Score s;
	
	TimeSignature ts;
	
	Staff staff;
	
	Measure measure;

	private String title = "GridEntry v1.1 plug-in by Sam Carter, sam@carter.example, (c) 2005 Sam Carter, All Rights Reserved, used with permission";

	Instrument instrument;
	
	SequentialCollection seqCol;

	/**
	 * Returned by getResultString; stays null unless a selection or repeat entry problem was
	 * found.
	 */
	String message = null;
	
	/**
	 * Entry point from the score frame; it needs a selected staff and measure and otherwise only
	 * sets message and opens no window.
	 */
	public void operate(Score score) {
		System.out.println(title);
		s=score;
		message=null;
		measure = s.getSelectedMeasure();
		staff = s.getSelectedStaff();
		if ((staff==null)||  (measure==null))
		{
			message="Click on a staff to select it before running this operator";
		}
		else {
			instrument = staff.getInstrument(); 
			// Makes the selected staff and measure current, which the transcriber in
			// actionPerformed writes into.
			s.setCurrentMeasureNumber(measure.getMeasureIndex());
			s.setCurrentStaffNumber(staff.getStaffIndex());
			ts = measure.getTimeSig();
			Clef c = staff.getClef();
			rows = 24;
			// One column per sixteenth: 5/4 gives 5*16/4 = 20 columns and 6/8 gives 6*16/8 = 12.
			columns = (ts.getNumerator() * 16) / ts.getDenominator();
			sixteenth = columns;  // gets intepreted as sixteenth initially, needs to be initialized here
			repeats = 0;
			// Must run before buildFrame, because the panels number their rows from basePitch.
			setRange(c);
			buildFrame();
			// Built after the window, whose close listener reads seqCol only when the event fires.
			buildSeqCol();	
		}
	}

	private void buildSeqCol() {
		seqCol = new SequentialCollection() {			
			// Each pass rebuilds the shape from the grid as it is now, so tile changes are heard
			// on the next loop.
			public double repeat(double time) // overridden repeat method to make a music shape each time
			{			
				System.out.println("SeqCol repeating "+seqCol.getRepeatCount());
				MusicShape s = makeMusicShape();           	
				// An empty grid would give nothing to play, so the pause keeps the loop polling
				// once a second until notes appear.
				if (s.size()==0)
					seqCol.setRepeatPause(1.0); // loop every second until we have some notes!
				else
					seqCol.setRepeatPause(0.0);		
				// A clone is differentiated against the measure's total time, and the staff's
				// instrument is looked up again in case it changed since the window opened.
				MusicShape d = (MusicShape)s.clone();					
				d.differentiate(ts.getTotalTime(),0);
				instrument = staff.getInstrument();
				if (instrument!=null) {
					d.setInstrument(instrument);
				}
				else
				{
					d.setInstrument(new InstrumentAdapter());
				}
				// set tempo
				d.setTimeStretch(measure.getTempo().getTimeStretch());
				// The collection is emptied first so it holds only this pass's shape.
				seqCol.removeAll();
				seqCol.add(d);
				return time;

			}
		};	

		// set repeats
		seqCol.setRepeats(Integer.MAX_VALUE);
	}
	
	/**
	 * Lays out the window: a prompt on top, the settings list on the left, the grid in the middle
	 * and the buttons at the bottom.
	 */
	private void buildFrame()
	{
		f = new JFrame(title);
		label = new JLabel("Choose a grid setting and click to add notes and create patterns:");
		// container
		Container content = f.getContentPane();
		// The entry panel has to exist before the list panel, because setting the list's default
		// items fires itemStateChanged, which rebuilds gridPanel and pitchPanel.
		buildEntryPanel();
		buildListPanel();
		buildButtonPanel();
		// set up content
		content.setBackground(Color.WHITE);
		content.setLayout(new BorderLayout());
		content.add(label,BorderLayout.NORTH);
		content.add(listPanel,BorderLayout.WEST);
		content.add(entryPanel,BorderLayout.CENTER);
		content.add(buttonPanel,BorderLayout.SOUTH);
		f.pack();
		// Runs after pack, so the window opens at 600 by 450 whatever size pack chose.
		f.setBounds(50,50,600,450);
		f.setResizable(true);
		f.setVisible(true);
		f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The close button stops the loop as cancel does.
		f.addWindowListener(new WindowAdapter() {
			// Stops the loop when the window is closed with the title bar, as cancel does.
			public void windowClosing(WindowEvent e) {
				seqCol.finishAll();
			}
		});
	}			

	private void buildEntryPanel() {
		// pitch labels on the left, note grid in the center
		entryPanel = new JPanel();
		gridPanel = new JPanel();
		pitchPanel = new JPanel();
		pitchPanel.setBackground(Color.WHITE);
		gridPanel.setBackground(Color.WHITE);
		entryPanel.setBackground(Color.WHITE);
		updatePitchPanel();
		updateGridPanel();

		entryPanel.setLayout(new BorderLayout());
		entryPanel.add(pitchPanel,BorderLayout.WEST);
		entryPanel.add(gridPanel,BorderLayout.CENTER);
	}

	/**
	 * Refills the left column with one label per row, from the highest pitch down.
	 */
	private void updatePitchPanel() {
		// remove all
		pitchPanel.removeAll();			
		// one label per row
		pitchPanel.setLayout(new GridLayout(rows,1));
		pitchPanel.setVisible(false);
		// top row is the highest pitch
		int pitch = basePitch + rows - 1;
		// With basePitch 60 and 24 rows, the top label reads B 83 and the bottom one C 60.
		for (int i=0;i<rows;i++)
		{
			pitchPanel.add(new JLabel(notes[i % 12]+pitch));
			pitch--;
		}
		Graphics g = pitchPanel.getGraphics();
		pitchPanel.update(g);
		pitchPanel.validate();
		pitchPanel.setVisible(true);
	}
	
	/**
	 * Clef types 0, 1 and 2 put the grid two octaves higher (base 60) than any other clef (base
	 * 36).
	 */
	private void setRange(Clef c)
	{
		int ctype = c.getClefType();
		if ((ctype==0) ||
				(ctype==1) ||
				(ctype==2)) {
			basePitch=60;
		}
		else
		{
			basePitch=36;
		}
	}

	/**
	 * Rebuilds every tile, so any notes marked before a change of grid level or range are dropped.
	 */
	private void updateGridPanel() {
		// remove all
		gridPanel.removeAll();			
		// one tile per row and column
		gridPanel.setLayout(new GridLayout(rows,columns));
		gridPanel.setVisible(false);

		// Tiles are added row by row, so the tile at row i, column j sits at index i*columns+j;
		// makeMusicShape depends on this order.
		int x = 0;
		int color = 64; // blue
		int pitch = basePitch + rows - 1;
		double dur = ts.getTotalTime()/columns; // this is a default
		for (int i=0;i<rows;i++)
		{
			for (int j=0;j<columns;j++)
			{
				final Tile tile = new Tile(this, color, dur, pitch); 
				gridPanel.add(tile,x);
				x++;
				tile.addActionListener(new ActionListener() {

					// Clicking a tile previews it through the staff's instrument; staffs without
					// an instrument stay silent.
					public void actionPerformed(ActionEvent arg0) {
						// play the note
						double dar[];
						Instrument ins = staff.getInstrument();
						if (ins!=null) {
							if (ins.getDimensionNameSpace()!=null)
							{
								dar = MusicShape.getDefaultArray(ins.getDimensionNameSpace());
							}
							else
							{
								// Without a dimension name space, a plain four-value array of
								// duration, pitch, amplitude and hold is used.
								dar = new double[4];							
							}
							dar[0] = ts.getTotalTime()/columns;
							// Turning a tile off sends pitch 0 instead of the tile's pitch.
							dar[1] = tile.isSelected()?tile.getPitch():0;
							dar[2] = 0.5;
							dar[3] = ts.getTotalTime()/columns*0.8;
							ins.play(JMSL.realTime(),1.0,dar);

						}						
					}					
				});
			}
			// next row
			color+=16;
			// Rows step through 64, 80 … 240, twelve shades, then wrap, so the shading repeats
			// once per octave.
			if (color>240) color=64; // correct color on overflow
			pitch--; // lower 1 step from previous row each time
		}

		// update it
		Graphics g = gridPanel.getGraphics();
		gridPanel.update(g);
		gridPanel.validate();
		gridPanel.setVisible(true);
	}	

	/**
	 * Rebuilds both panels together so the pitch labels always match the grid rows. It holds the
	 * lock that makeMusicShape takes, so the playback loop never reads a grid half rebuilt.
	 */
	private synchronized void updateEntryPanel(int r, int c)
	{
		rows = r;
		columns = c;
		updatePitchPanel();
		updateGridPanel();
	}
	
	// utility to clear selected notes
	private void clearNotes()
	{
		// Every grid component is cast to Tile, so gridPanel must hold only tiles.
		Component[] co = gridPanel.getComponents();
		for (int i=0;i<co.length;i++)
		{
			if (((Tile)co[i]).isSelected())
			{
				((Tile)co[i]).setSelected(false);
			}
		}
	}

	/**
	 * Builds the settings column: grid level, range in octaves and a repeat count field.
	 */
	private void buildListPanel() {
		listPanel = new JPanel();
		divisionLabel = new JLabel("Grid");
		rangeLabel = new JLabel("Range");
		repeatLabel = new JLabel("Repeat");

		division = new JComboBox(gridLevels);
		range = new JComboBox(octaves);
		repeatField = new JTextField("0");

		// Listeners are added before the defaults are chosen, so selecting 1/16 and 2 octaves
		// builds the first grid.
		division.addItemListener(this);
		range.addItemListener(this);

		division.setSelectedItem("1/16");
		range.setSelectedItem("2"); // default is 2 octaves
		
		listPanel.setBackground(Color.WHITE);
		// use gridbaglayout for better control over list layout
		GridBagLayout listLayout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		listPanel.setLayout(listLayout);

		// One constraints object is reused, so each setting carries over to later components until
		// it is changed again.
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		listLayout.setConstraints(divisionLabel,c);
		listPanel.add(divisionLabel);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		// The division box spans two grid rows; the height is reset to 1 for the following
		// components.
		c.gridheight = 2;
		c.weightx = 1;
		listLayout.setConstraints(division,c);
		listPanel.add(division);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.gridheight = 1;
		c.weightx = 0;
		listLayout.setConstraints(rangeLabel,c);
		listPanel.add(rangeLabel);
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.weightx = 1;
		listLayout.setConstraints(range,c);
		listPanel.add(range);
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.weightx = 1;
		listLayout.setConstraints(repeatLabel,c);
		listPanel.add(repeatLabel);
		c.gridx = 0;
		c.gridy = 6;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.weightx = 1;
		listLayout.setConstraints(repeatField,c);
		listPanel.add(repeatField);
	}

	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		accept = new JButton("accept");
		clear = new JButton("clear");
		cancel = new JButton("cancel");
		play = new JButton("play");
		stop = new JButton("stop");
		accept.addActionListener(this);
		clear.addActionListener(this);
		cancel.addActionListener(this);
		play.addActionListener(this);
		stop.addActionListener(this);
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(accept);
		buttonPanel.add(clear);
		buttonPanel.add(cancel);
		buttonPanel.add(play);
		buttonPanel.add(stop);
	}

	/**
	 * Converts the selected tiles into notes, starting each note at the start time of its column;
	 * an empty grid gives an empty shape.
	 */
	public synchronized MusicShape makeMusicShape() {
		// now get the selected data - walk the tiles column by column,
		// top to bottom within each column; every selected tile
		// becomes a note at that column's time
		MusicShape s;
        instrument = staff.getInstrument();
        // Falls back to a four-dimension shape with the standard name space when the staff has no
        // instrument or the instrument has no name space.
        if ((instrument==null)||(instrument.getDimensionNameSpace()==null)){            
            s = new MusicShape(4);
            s.useStandardDimensionNameSpace();
        }
        else {
            s = new MusicShape(instrument.getDimensionNameSpace());
        }
		double dar[];
		int index=0;
		double dur = ts.getTotalTime()/columns; // we'll give everything the same duration for now
		Component[] co = gridPanel.getComponents();
		double timeStamp=0;
		for (int i=0;i<columns;i++)
		{
			index = i;
			for (int j=0;j<rows;j++)
			{
				// Walks down one column: with 4 columns, column 1 row 2 is tile 1 + 2*4 = 9.
				Tile t = (Tile)co[index];
				if (t.isSelected())
				{
					// if the tile is selected, add it to the dar array
					dar = MusicShape.getDefaultArray(s);
					// Times are absolute within the measure; the loop in buildSeqCol
					// differentiates a copy before playing, while accept sends them to the
					// transcriber as they are.
					dar[0] = timeStamp;
					dar[1] = t.getPitch();
					dar[2] = 0.5;
					// Notes hold for 80% of the step at amplitude 0.5, as the tile preview does.
					dar[3] = dur*0.8;
					s.add(dar);
				}
				index+=columns;
			}
			// time stamp increment for columns
			timeStamp+= ts.getTotalTime()/columns;
		}		
		return s;
	}

	public String getName() {
		return "GridEntry";
	}

	/**
	 * Null after a successful run, otherwise the selection or repeat error text.
	 */
	public String getResultString() {
		return message;
	}

	/**
	 * Demo: a score with a 5/4 measure at tempo 110 and a 4/4 measure, with this operator added to
	 * its frame.
	 */
	public static void main(String[] args) {
		Score score = new Score(1,1000,600);
		Measure m = score.addMeasure(5,4);
		m.setTempo(110);
		score.addMeasure(4,4);
		final ScoreFrame f = new ScoreFrame();		
		f.addScoreOperator(new GridEntry());
		f.addScore(score);
		f.pack();
		f.setVisible(true);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				f.quit(); /* Quit if close button is hit. */
			}
		});
	}

	/**
	 * Handles all five buttons by comparing the event source against each one.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src==accept)
		{
			try {
				// Non-numeric text throws NumberFormatException, which sets message and returns
				// with the window still open and the loop still running.
				repeats = Integer.valueOf(repeatField.getText()).intValue();
				System.out.println("repweatrs="+repeats);
				MusicShape s = makeMusicShape();
				// print it out
				s.print();
				// here we do it again, for repeats, if repeats > 0
				repeatMusicShape(s);
				s.print();
				
				// transcribe the music shape
				Transcriber t = new Transcriber();
				// Targets the whole score; the time signatures gathered below decide how the notes
				// are split into measures.
				t.setScore(this.s);
				t.setSourceMusicShape(s);
				
				// transcribe positions and durations using this scheme:
				Vector tss = new Vector();
				// use up to 10 measures
				for (int i=0;i<10;i++) {
					// Takes the time signatures of up to ten measures starting at the selected
					// one, stopping at the end of the score.
					if ((measure.getMeasureIndex()+i)<(this.s.size())) {
						tss.addElement(this.s.getMeasure(measure.getMeasureIndex()+i).getTimeSig()); // this measure and the ones after it
					}
				}

				t.setTimeSignatures(tss);

				try {
					// Transcription failures are only printed; the score is still rendered and the
					// window closed afterwards.
					t.transcribe();
				} catch (SearchPathListExpansionException e1) {
					e1.printStackTrace();
				} catch (ElementMissedException e1) {
					e1.printStackTrace();
				}
				this.s.render();
	            f.dispose();
	            // The loop is finished after the window is disposed, so playback does not continue
	            // once the notes are entered.
	            seqCol.finishAll();
			}
			catch (NumberFormatException nfe)
			{
				message="Please specify a valid number of repeats. (positive integer)";
				return;
			}
		}
		if (src==clear)
		{
			clearNotes();
		}
		if (src==cancel) {
			f.dispose();	
			seqCol.finishAll();
		}
		if (src==play) {
			// Starts the loop from now; play stays disabled until stop re-enables it.
			seqCol.launch(JMSL.now());
			play.setEnabled(false);
			stop.setEnabled(true);
		}
		if (src==stop) {
			seqCol.finishAll(); // clean up
			play.setEnabled(true);
			stop.setEnabled(false);
		}
	}
	
	/**
	 * Appends copies of the original notes, each shifted by whole measures: 3 notes with repeats 3
	 * become 9 notes at offsets of 0, 1 and 2 measures; repeats 0 or 1 leave the shape unchanged.
	 */
	private void repeatMusicShape(MusicShape s) {
		int len = s.size();
		for (int i=1;i<repeats;i++)
		{
			// Offset grows by one measure's total time for each copy.
			double offset = i*ts.getTotalTime();
			for (int j=0;j<len;j++)
			{
				// copy so the original element keeps its time
				double dar[] = (double[]) s.get(j).clone();
				dar[0] += offset;
				s.add(dar);
			}
		}		
	}

	/**
	 * Toggle button whose selected state marks a note at its row's pitch; it also stores the step
	 * duration in effect when it was made.
	 */
	private static class Tile extends JToggleButton {
		
		double duration;
		
		int pitch;
		
		final GridEntry g;
		
		public Tile(GridEntry g, int color, double dur, int p) {
			super();
			this.g = g;
			duration = dur;
			pitch = p;
			// The int is read as packed RGB, so values 64 to 240 give shades of blue only.
			setBackground(new Color(color));
			setVisible(true);
		}
		
		public double getDur() {
			return duration;
		}
		
		public int getPitch() {
			return pitch;
		}
	}

	/**
	 * Grid level changes keep the rows and recompute the columns from sixteenth; range changes
	 * keep the columns and set 12, 24 or 36 rows.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object src = e.getSource();
		if (src==division)
		{
			// Straight levels divide by integers: 20 sixteenths at 1/2 gives 20/8 = 2 columns,
			// with the remainder dropped; each restores the default beat division list.
			if (division.getSelectedItem() == "1/2") {
				this.updateEntryPanel(rows,sixteenth/8);
				BeatDivisionSchemeList.defaultSetup();
			}
			if (division.getSelectedItem() == "1/2 3") {
				// Triplet levels swap in a four-way beat scheme plus a three-way scheme spanning
				// the triplet group: in 4/4, sixteenth 16 gives 16*3/16 = 3 columns over 4.0 time
				// units.
				this.updateEntryPanel(rows,sixteenth*3/16);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.25);
				b.setMinRequired(0);
				b.setNumberOfDivisions(4);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);

				b = new BeatDivisionScheme();
				b.setTimeSpan(4.0);
				b.setMinTimeSpan(b.getTimeSpan() / 3);
				b.setMinRequired(1);
				b.setNumberOfDivisions(3);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
			if (division.getSelectedItem() == "1/4") {
				this.updateEntryPanel(rows,sixteenth/4);
				BeatDivisionSchemeList.defaultSetup();
			}
			if (division.getSelectedItem() == "1/4 3") {
				// In 4/4 this gives 16/8*3 = 6 columns, with the triplet scheme spanning 2.0.
				this.updateEntryPanel(rows,sixteenth/8*3);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.25);
				b.setMinRequired(0);
				b.setNumberOfDivisions(4);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);

				b = new BeatDivisionScheme();
				b.setTimeSpan(2.0);
				b.setMinTimeSpan(b.getTimeSpan() / 3);
				b.setMinRequired(1);
				b.setNumberOfDivisions(3);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
			if (division.getSelectedItem() == "1/8") {
				this.updateEntryPanel(rows,sixteenth/2);
				BeatDivisionSchemeList.defaultSetup();
			}
			if (division.getSelectedItem() == "1/8 3") {
				// In 4/4 this gives 16/4*3 = 12 columns, with the triplet scheme spanning 1.0.
				this.updateEntryPanel(rows,sixteenth/4*3);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.25);
				b.setMinRequired(0);
				b.setNumberOfDivisions(4);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);

				b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(b.getTimeSpan() / 3);
				b.setMinRequired(1);
				b.setNumberOfDivisions(3);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
			if (division.getSelectedItem() == "1/16") {
				this.updateEntryPanel(rows,sixteenth);
				BeatDivisionSchemeList.defaultSetup();
			}
			if (division.getSelectedItem() == "1/16 3") {
				// In 4/4 this gives 16/2*3 = 24 columns, with the triplet scheme spanning 0.5.
				this.updateEntryPanel(rows,sixteenth/2*3);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.25);
				b.setMinRequired(0);
				b.setNumberOfDivisions(4);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);

				b = new BeatDivisionScheme();
				b.setTimeSpan(0.5);
				b.setMinTimeSpan(b.getTimeSpan() / 3);
				b.setMinRequired(1);
				b.setNumberOfDivisions(3);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
			if (division.getSelectedItem() == "1/32") {
				// Doubles the columns and replaces the list with a single eight-way beat scheme
				// whose smallest span is 0.125.
				this.updateEntryPanel(rows,sixteenth*2);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.125);
				b.setMinRequired(0);
				b.setNumberOfDivisions(8);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
			if (division.getSelectedItem() == "1/32 3") {
				this.updateEntryPanel(rows,sixteenth*3);
				BeatDivisionSchemeList.removeAllBeatDivisionSchemes();
				BeatDivisionScheme b = new BeatDivisionScheme();
				b.setTimeSpan(1.0);
				b.setMinTimeSpan(0.25);
				b.setMinRequired(0);
				b.setNumberOfDivisions(4);
				b.setConformToBeat(true);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);

				b = new BeatDivisionScheme();
				b.setTimeSpan(0.25);
				b.setMinTimeSpan(b.getTimeSpan() / 3);
				b.setMinRequired(1);
				b.setNumberOfDivisions(3);
				BeatDivisionSchemeList.addBeatDivisionScheme(b);
			}
		}
		// Range changes keep the current column count, so the chosen grid level stays in effect.
		if (src==range) {
			if (range.getSelectedItem() == "1") {
				this.updateEntryPanel(12,columns);
			}
			if (range.getSelectedItem() == "2") {
				this.updateEntryPanel(24,columns);
			}
			if (range.getSelectedItem() == "3") {
				this.updateEntryPanel(36,columns);
			}
		}
	}
}
