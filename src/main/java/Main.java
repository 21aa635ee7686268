import Server.MyServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class Main implements ActionListener{
	
	private static JTextField textName;
	
	/**
	 * Starts only the server; BeatBox windows come from actionPerformed.
	 */
	public static void main(String[] args) {
		new MyServer();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new BeatBox(textName.getText());
	}

}
