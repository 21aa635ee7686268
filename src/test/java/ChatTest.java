/*
 * Opens windows through the name window as a user would and checks that chat lines and their grid
 * patterns travel between them through the program's own server. Lines arrive asynchronously, so
 * tests poll the window's list with Gui.waitFor instead of reading it right after a click.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and the chat: windows opened from Main's name window talk through MyClient and the
 * program's own MyServer.
 */
public class ChatTest {

	@BeforeClass
	public static void start(){
		Gui.startProgram();
	}

	@Test
	public void nameWindowOpensOneBeatBoxWindowPerPress(){
		// Gui.open fails unless each press opens exactly one new, visible drum machine window.
		Gui.open("Ann");
		Gui.open("Bob");
	}

	@Test
	public void sendShowsNamedLineInEveryWindowAndEmptiesField(){
		JFrame ann = Gui.open("Ann");
		JFrame bob = Gui.open("Bob");
		JTextField field = Gui.all(ann, JTextField.class).get(0);
		field.setText("hi");
		Gui.click(ann, "Відправити");
		// The field is emptied right on the click, before any reply comes back from the server.
		assertEquals("", field.getText());
		// Lines read as sender name, then >>>, then the text, and also reach the sender's own
		// window.
		Gui.waitFor(() -> lines(ann).contains("Ann>>>hi") && lines(bob).contains("Ann>>>hi"));
	}

	@Test
	public void pickingLineSetsGridToItsPattern() throws Exception {
		JFrame ann = Gui.open("Ann");
		JFrame bob = Gui.open("Bob");
		List<JCheckBox> annBoxes = Gui.all(ann, JCheckBox.class);
		annBoxes.get(17).setSelected(true);
		annBoxes.get(255).setSelected(true);
		Gui.all(ann, JTextField.class).get(0).setText("pattern");
		Gui.click(ann, "Відправити");
		List<JCheckBox> bobBoxes = Gui.all(bob, JCheckBox.class);
		// Bob's own box 3 is ticked first, to show that picking a line replaces the grid instead
		// of merging into it.
		bobBoxes.get(3).setSelected(true);
		Gui.waitFor(() -> lines(bob).contains("Ann>>>pattern"));
		JList<?> list = Gui.all(bob, JList.class).get(0);
		// Selecting on the event thread and waiting lets the selection listener finish before the
		// boxes are checked.
		SwingUtilities.invokeAndWait(() -> list.setSelectedValue("Ann>>>pattern", false));
		for(int i = 0;i < 256;i++){
			assertEquals("box " + i, i == 17 || i == 255, bobBoxes.get(i).isSelected());
		}
	}

	private static List<?> lines(JFrame window){
		JList<?> list = Gui.all(window, JList.class).get(0);
		List<Object> lines = new ArrayList<Object>();
		for(int i = 0;i < list.getModel().getSize();i++){lines.add(list.getModel().getElementAt(i));}
		return lines;
	}
}
