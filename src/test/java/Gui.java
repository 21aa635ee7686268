import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Test helpers: starts the program once as a user does, finds windows and components, reads
 * private fields.
 */
class Gui {

	private static Thread program;

	/** Runs Main.main on a daemon thread and waits until its server accepts connections. */
	static synchronized void startProgram(){
		if(program != null){return;}
		program = new Thread(() -> Main.main(new String[0]));
		program.setDaemon(true);
		program.start();
		waitFor(() -> Arrays.stream(program.getStackTrace()).anyMatch(f -> f.getClassName().equals("java.net.ServerSocket") && f.getMethodName().equals("accept")));
	}

	/** Types the name into the name window and presses its button; returns the new BeatBox window. */
	static JFrame open(String name){
		JFrame nameWindow = frames("BeatBox").get(0);
		List<JFrame> before = frames("PlayMis");
		all(nameWindow, JTextField.class).get(0).setText(name);
		all(nameWindow, JButton.class).get(0).doClick();
		List<JFrame> after = frames("PlayMis");
		after.removeAll(before);
		assertTrue(after.size() == 1 && after.get(0).isVisible());
		return after.get(0);
	}

	/** Displayable frames whose title or class name is the given one. */
	static List<JFrame> frames(String name){
		List<JFrame> list = new ArrayList<JFrame>();
		for(Frame f : Frame.getFrames()){
			if(f instanceof JFrame && f.isDisplayable() && (name.equals(f.getTitle()) || name.equals(f.getClass().getSimpleName()))){
				list.add((JFrame) f);
			}
		}
		return list;
	}

	/** Components of a type in the order they were added, depth first. */
	static <T extends Component> List<T> all(Container c, Class<T> type){
		List<T> list = new ArrayList<T>();
		for(Component child : c.getComponents()){
			if(type.isInstance(child)){list.add(type.cast(child));}
			if(child instanceof Container){list.addAll(all((Container) child, type));}
		}
		return list;
	}

	static void click(Container c, String text){
		for(AbstractButton b : all(c, AbstractButton.class)){
			if(text.equals(b.getText())){b.doClick(); return;}
		}
		throw new AssertionError("no button " + text);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void waitFor(BooleanSupplier condition){
		long end = System.currentTimeMillis() + 10000;
		while(!condition.getAsBoolean()){
			assertTrue("timed out", System.currentTimeMillis() < end);
			try{Thread.sleep(20);}catch(InterruptedException e){throw new RuntimeException(e);}
		}
	}
}
