/*
 * Builds a drum-machine window with a 16 by 16 grid of checkboxes (one row per instrument, one
 * column per step), transport buttons, save/open buttons and a chat panel. Start turns the checked
 * grid into note events on one MIDI track and loops it, while Stop closes the sequencer and
 * rebuilds it with an empty track. Sending a chat line passes the text and then the current grid
 * to the client. A background thread receives text and pattern pairs, lists the text and stores
 * the pattern in map, and selecting a listed line loads its pattern back into the grid. Patterns
 * are saved and opened as 256-flag arrays through Save_Open, in the same row-major order as
 * listJCheckBoxs.
 */
import Client.MyClient;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BeatBox {

	public BeatBox(String name){
		this.name = name;
		bildGUI();
		// The receiving thread starts only after the window and the sequencer have been built.
		new Thread(new Run()).start();
	}
	
	private JFrame frame = new JFrame("PlayMis");
	private JPanel panel;
	private Sequencer sequencer;
	private Sequence sequence;
	private Track track;
	private String[] instrumentNames = {"Bass Drum","Closed Hi-Hat","Open Hi-Hat","Acoustic Snare","Crash Cymbal","Hand Clap","High Tom","Hi Bongo","Maracas","Whistle","Low Conga","Cowbell","Vibraslap","Low-mid Tom","High Agogo","Open Hi Conga"};
	/**
	 * Parallel to instrumentNames: index i gives both the label and the percussion note number for
	 * grid row i.
	 */
	private int[] instruments = {35 ,42 ,46 ,38 ,49 ,39 ,50 ,60 ,70 ,72 ,64 ,56 ,58 ,47 ,67 ,63};
	/**
	 * Holds 256 boxes in the order they were added, so index k is row k/16 and step k%16;
	 * getMasBoolean, setMasBoolean and startSentezator all rely on this order.
	 */
	private ArrayList<JCheckBox> listJCheckBoxs = new ArrayList<JCheckBox>();
	private Save_Open save_open = new Save_Open();
	private JList<String> chatText = new JList<String>();
	private Vector<String> listVekctor = new Vector<String>();
	private JTextField fieldText = new JTextField(10);
	/**
	 * Keyed by the full received message text, so two messages with the same text share one entry.
	 */
	private Map<String, boolean[]> map = new HashMap<String, boolean[]>();
	private JScrollPane scrollPaneChat = new JScrollPane(chatText);
	private MyClient client = new MyClient();
	private String name;
	
	
	private void bildGUI(){
		
		frame.setBounds(100, 50, 700, 490);
		// The no-argument Box uses BorderLayout, which is what gives meaning to the "Center",
		// "West", "East" and "South" names used below.
		Box bekgrayndBox = new Box();
		frame.setContentPane(bekgrayndBox);
		Box nameBox = new Box(BoxLayout.Y_AXIS);
		for(int i = 0;i < instrumentNames.length;i++){
			nameBox.add(new JLabel(instrumentNames[i]));
		}
		Box buttonBox = new Box(BoxLayout.Y_AXIS);
		JButton start = new JButton("Програти");
		start.addActionListener(new StartListener());
		buttonBox.add(start);
		
		JButton stop = new JButton("Зупинити");
		stop.addActionListener(new StopListener());
		buttonBox.add(stop);
		
		JButton tempUp = new JButton("Темп +");
		tempUp.addActionListener(new TempUpListener());
		buttonBox.add(tempUp);
		
		JButton tempDn = new JButton("Темп -");
		tempDn.addActionListener(new TempDnListener());
		buttonBox.add(tempDn);
		
		JButton save = new JButton("Зберегти");
		save.addActionListener(new SaveListener());
		buttonBox.add(save);
		
		JButton open = new JButton("Відкрити");
		open.addActionListener(new OpenListener());
		buttonBox.add(open);
		
		Box chatBox = new Box(BoxLayout.Y_AXIS);
		chatText.addListSelectionListener(new MisListener());
		JButton otpravutu = new JButton("Відправити");
		otpravutu.addActionListener(new OtpravutuListener());
		chatBox.add(scrollPaneChat);
		chatBox.add(fieldText);
		chatBox.add(otpravutu);

		// The grid fills left to right, then top to bottom, so checkbox 35 lands in row 2, step 3,
		// beside the "Open Hi-Hat" label.
		GridLayout gridLayout = new GridLayout(16,16);
		panel = new JPanel(gridLayout);
		for(int i = 0;i < 256;i++){
			JCheckBox checkBox  = new JCheckBox();
			checkBox.setSelected(false);
			panel.add(checkBox);
			listJCheckBoxs.add(checkBox);
		}
		
		bekgrayndBox.add("Center", panel);
		bekgrayndBox.add("West", nameBox);
		bekgrayndBox.add("East", buttonBox);
		bekgrayndBox.add("South", chatBox);
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		
		// The sequencer is prepared here so that Start and the tempo buttons have a sequencer to
		// act on.
		nastrokaSentuzatora();
	}
	
	private void nastrokaSentuzatora(){//настройка секвенсора
		try{
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
			// Four ticks per quarter note, so each of the 16 steps is one tick, a sixteenth note,
			// and one loop is a bar of 4/4.
			sequence = new Sequence(Sequence.PPQ,4);
			track = sequence.createTrack();
			// The track ends no sooner than tick 16, so the loop spans all 16 steps even when the
			// last ones are empty.
			track.add(new MidiEvent(new MetaMessage(47, new byte[0], 0), 16));
			sequencer.setSequence(sequence);
			sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
		}catch(Exception e){System.out.println("1");}
	}
	
	private void startSentezator(){
		// k walks the flat checkbox list while i and j walk rows and steps.
		int k = 0;
		int masInstrument[] = new int[16];
		int instryment = 0;
		
		for(int i = 0;i < 16;i++){
			// Row i always uses instruments[i], so every checked box in that row plays the same
			// note.
			instryment = instruments[i];
			for( int j = 0;j < 16;j++){
				JCheckBox jCheckBox = listJCheckBoxs.get(k);
					if(jCheckBox.isSelected()){
						// For example, with row 3 (note 38) and step 5 checked, box 53 is selected
						// and slot 5 gets 38.
						masInstrument[j] = instryment;
					}else {
						masInstrument[j] = 0;
					}
				// This keeps k at 255 after the last box instead of moving it to 256.
				if(k != 255){k++;}
			}
			// Each row adds its own events to the shared track, one row at a time.
			addMidiEvent(masInstrument);
		}
	}
	
	/**
	 * A 0 slot plays nothing. A hit at slot i is note on at tick i and note off at
	 * tick i+1, velocity 100, on channel 9, the General MIDI percussion channel. For example, slot
	 * 3 with note 38 gives on at tick 3 and off at tick 4.
	 */
	private void addMidiEvent(int mas[]){
		for(int i = 0;i < 16;i++){
			if(mas[i] !=  0){
				track.add(newMidiEvent(ShortMessage.NOTE_ON, 9, mas[i], 100, i));
				track.add(newMidiEvent(ShortMessage.NOTE_OFF, 9, mas[i], 100, i+1));
			}
		}
	}
	
	private MidiEvent newMidiEvent(int comd,int chan,int note,int velocity,int tick){
		MidiEvent event = null;
		try{
			ShortMessage message = new ShortMessage();
			message.setMessage(comd, chan, note, velocity);
			event = new MidiEvent(message, tick);
		}catch (Exception e) {}
		return event;
	}
	
	class OtpravutuListener implements ActionListener{//отправка сообщения
		public void actionPerformed(ActionEvent e) {
			synchronized (this) {
			// Text is sent as "name>>>text", and this full string is what receivers use as the key
			// in map.
			String str = name + ">>>" + fieldText.getText();
			boolean mas[] = getMasBoolean();
			// The text goes before the pattern, matching Run, which reads the text first and then
			// the pattern.
			client.inputMassages(str);
			client.inputMis(mas);
			fieldText.setText("");
			}
		}
	}
	
	class MisListener implements ListSelectionListener{//выбор сообщения загружает его ритм
		public void valueChanged(ListSelectionEvent arg0) {
			synchronized (this) {
			String str = chatText.getSelectedValue();
			// No selection or unknown text gives null, which setMasBoolean ignores, so the grid
			// stays as it was.
			boolean mas[] = map.get(str);
			setMasBoolean(mas);
			}
		}
	}
	
	/**
	 * Each received text is paired with the pattern read right after it. A repeated text replaces
	 * the earlier pattern in map. The loop ends when the connection to the server is lost.
	 */
	class Run implements Runnable{//входящее сообщение
		public void run() {
			while(true){
				String str = client.outMassages();
				if(str == null){break;}
				boolean[] mas = client.outMis();
				// The list and map are read on the event thread, so they change there too.
				SwingUtilities.invokeLater(() -> {
				listVekctor.add(str);
				chatText.setListData(listVekctor);
				map.put(str, mas);
				});
			}
		}
	}
	
	class StartListener implements ActionListener{
		public void actionPerformed(ActionEvent arg0) {
			startSentezator();
			sequencer.start();
		}
	}
	
	class StopListener implements ActionListener{
		public void actionPerformed(ActionEvent arg0) {
			// Closing the sequencer and running setup again replaces the sequence and track, so
			// the next Start builds from an empty track.
			sequencer.stop();
			sequencer.close();
			nastrokaSentuzatora();
		}
	}
	
	class  TempUpListener implements ActionListener{
		public void actionPerformed(ActionEvent arg0) {
			float f = sequencer.getTempoFactor();
			// Each press multiplies the factor, so starting from 1.0, one press up and one press
			// down gives 0.9975 rather than 1.0.
			sequencer.setTempoFactor((float)(f*1.05)); 
		}
	}
	
	class TempDnListener implements ActionListener{
		public void actionPerformed(ActionEvent arg0) {
			float f = sequencer.getTempoFactor();
			sequencer.setTempoFactor((float)(f*.95));
		}
	}
	
	class SaveListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
	
			new FrameSave();
			
		}
	}
	
	class OpenListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			
			new FrameOpen();
		}
	}
	
	/**
	 * Asks for a file name, saves the current pattern under it, then, if that worked, records the
	 * name in the name list.
	 */
	class FrameSave extends JFrame{
		
		JTextField textField;
		JLabel label;
		JButton button;
		JPanel panel = new JPanel();
		
		public FrameSave(){
			setBounds(600,300, 120, 120);
			startFrame();
		}
		
		private void startFrame(){
			label = new JLabel("Імя файла");
			textField = new JTextField(10);
			button = new JButton("Зберегти");
			panel.add(label);
			panel.add(textField);
			panel.add(button);
			button.addActionListener(new SaveListener());
			setContentPane(panel);
			setVisible(true);
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		
		class SaveListener implements ActionListener{//сохранение
			public void actionPerformed(ActionEvent e) {
				
				// The name list is updated only when the pattern file was written. The window is
				// disposed either way.
				if(save_open.save(getMasBoolean(), textField.getText())){
				// Adds the typed name to the front of the list stored in the "NameFile" file.
				save_open.add(textField.getText(),save_open.getFileName());
				}
				dispose();
			}
		}
	}
	
	class FrameOpen extends JFrame{
		
		JLabel label;
		JButton button;
		JPanel panel = new JPanel();
		JComboBox<String> comboBox;
		String nameFileComboBox;
		
		public FrameOpen(){
			setBounds(600,300, 100, 120);
			startFrame();
		}
		
		private void startFrame(){
			label = new JLabel("Імя Файла");
			String[] names = save_open.openName();
			// With nothing saved, openName has told the user so and gives null: no window opens.
			if(names == null){return;}
			comboBox = new JComboBox<String>(names);
			button = new JButton("Відкрити");
			panel.add(label);
			panel.add(comboBox);
			panel.add(button);
			button.addActionListener(new OpenListener());
			setContentPane(panel);
			setVisible(true);
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		
		class OpenListener implements ActionListener{
			public void actionPerformed(ActionEvent e) {
				// If reading fails, openBoolean returns null and the grid stays unchanged.
				setMasBoolean(save_open.openBoolean((String)comboBox.getSelectedItem()));
				dispose();
			}
		}
	}
	
	/**
	 * Flag i mirrors checkbox i.
	 */
	private boolean[] getMasBoolean(){
		boolean boo[] = new boolean[256];
		for(int i = 0;i < listJCheckBoxs.size();i++ ){
			// Entries past the list size stay false, the default for a new boolean array.
			if(listJCheckBoxs.get(i).isSelected()){boo[i] = true;}else{boo[i] = false;}
		}
		return boo;
	}
	
	private void setMasBoolean(boolean mas[]){
		// A non-null array must have at least as many entries as there are checkboxes, which is
		// 256.
		if(mas == null){return;}
		for(int i = 0;i < listJCheckBoxs.size();i++ ){
			if(mas[i]){listJCheckBoxs.get(i).setSelected(true);}else{listJCheckBoxs.get(i).setSelected(false);}
		}
	}
	
}
