/*
 * Drives whole BeatBox windows and checks the track their sequencer plays. The class-wide start
 * brings the program and its server up once before any window exists. Each test builds its own
 * window, ticks grid boxes and presses buttons by label through Gui, then reads the private frame,
 * sequencer and track fields by reflection. notes flattens the track's note events into sorted
 * strings, so the order of events in the track never matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Програти, Зупинити, Темп + and Темп - of a drum machine window, through its real sequencer.
 */
public class BeatBoxTest {

	@BeforeClass
	public static void start(){
		Gui.startProgram();
	}

	@Test
	public void playPutsEachCheckedBoxOfTheGridOnItsInstrumentAndStepAndLoops() throws Exception {
		BeatBox box = new BeatBox("play");
		JFrame frame = (JFrame) Gui.field(box, "frame");
		List<JCheckBox> boxes = Gui.all(frame, JCheckBox.class);
		// Sixteen rows of sixteen steps; box i is row i / 16 at step i % 16.
		assertEquals(256, boxes.size());
		boxes.get(0).setSelected(true);
		boxes.get(16).setSelected(true);
		// Box 53 is row 3, step 5, so its note starts at tick 5 and stops at tick 6.
		boxes.get(3 * 16 + 5).setSelected(true);
		// The last box, row 15 step 15, has its note-off at tick 16, one past the last step.
		boxes.get(255).setSelected(true);
		Gui.click(frame, "Програти");
		// 144 is MIDI note-on and 128 note-off, each paired one tick apart on the row's note
		// number.
		assertEquals(Set.of("144 35 0", "128 35 1", "144 42 0", "128 42 1", "144 38 5", "128 38 6", "144 63 15", "128 63 16"), notes(box));
		Sequencer sequencer = (Sequencer) Gui.field(box, "sequencer");
		assertTrue(sequencer.isRunning());
		assertEquals(Sequencer.LOOP_CONTINUOUSLY, sequencer.getLoopCount());
	}

	@Test
	public void stopEndsPlayingAndNextPlayHoldsOnlyTheCurrentGrid() throws Exception {
		BeatBox box = new BeatBox("stop");
		JFrame frame = (JFrame) Gui.field(box, "frame");
		List<JCheckBox> boxes = Gui.all(frame, JCheckBox.class);
		boxes.get(0).setSelected(true);
		Gui.click(frame, "Програти");
		Sequencer playing = (Sequencer) Gui.field(box, "sequencer");
		Gui.click(frame, "Зупинити");
		assertFalse(playing.isRunning());
		// Stopping must also clear the track, or old notes would play with the next grid.
		assertEquals(Set.of(), notes(box));
		boxes.get(0).setSelected(false);
		boxes.get(2 * 16 + 3).setSelected(true);
		Gui.click(frame, "Програти");
		assertEquals(Set.of("144 46 3", "128 46 4"), notes(box));
		// The track spans 16 ticks although its only note ends at tick 4, so the loop keeps its
		// full length.
		assertEquals(16, ((Track) Gui.field(box, "track")).ticks());
	}

	@Test
	public void tempoButtonsMultiplyTheTempoFactor() throws Exception {
		BeatBox box = new BeatBox("tempo");
		JFrame frame = (JFrame) Gui.field(box, "frame");
		Sequencer sequencer = (Sequencer) Gui.field(box, "sequencer");
		Gui.click(frame, "Темп +");
		assertEquals(1.05, sequencer.getTempoFactor(), 1e-6);
		Gui.click(frame, "Темп -");
		// Factors multiply, so plus then minus gives 0.9975, not 1.
		assertEquals(1.05 * 0.95, sequencer.getTempoFactor(), 1e-6);
	}

	/** "command note tick" of every note event on channel 9 in the window's track. */
	private static Set<String> notes(BeatBox box) throws Exception {
		Track track = (Track) Gui.field(box, "track");
		Set<String> notes = new TreeSet<String>();
		for(int i = 0;i < track.size();i++){
			MidiEvent event = track.get(i);
			if(event.getMessage() instanceof ShortMessage){
				ShortMessage m = (ShortMessage) event.getMessage();
				assertEquals(9, m.getChannel());
				// The tick makes equal notes on different steps count as separate set entries.
				notes.add(m.getCommand() + " " + m.getData1() + " " + event.getTick());
			}
		}
		return notes;
	}
}
