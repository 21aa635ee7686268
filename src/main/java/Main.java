import Server.MyServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Main implements ActionListener{
	
	private static JTextField textName;
	
	/**
	 * Shows the name window, whose button opens a BeatBox window for the typed name, then runs
	 * the server, which does not return.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("BeatBox");
		JPanel panel = new JPanel();
		textName = new JTextField(10);
		JButton button = new JButton("Увійти");
		button.addActionListener(new Main());
		panel.add(new JLabel("Імя"));
		panel.add(textName);
		panel.add(button);
		frame.setContentPane(panel);
		frame.setBounds(100, 560, 300, 80);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		new MyServer();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new BeatBox(textName.getText());
	}

}
