import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ch.dravano.helpmenu.EditableHelpMenu;

/**
 * A frame of another program that gets the editable help menu. Its texts are kept in
 * HelpTextObject.obj in the working folder. Run from the project folder, after the build:
 * java -cp target/roboworld-1.0.jar examples/HelpMenuExample.java
 */
public class HelpMenuExample {

	public static void main(String[] args) {
		Frame frame = new Frame("Help menu example");
		frame.setMenuBar(new MenuBar());
		EditableHelpMenu.getMenuHelp(frame);
		frame.add(new Label("Open the Help menu, choose a text, edit it and press OK."));
		frame.setSize(450, 200);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
