/*
 * JPanel whose no-arg constructor uses BorderLayout and whose axis constructor uses BoxLayout.
 */
import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class Box extends JPanel {
	
	Box(){
		setLayout(new BorderLayout());
	}
	
	Box(int axis){
		setLayout(new BoxLayout(this, axis));
	}
	
}
