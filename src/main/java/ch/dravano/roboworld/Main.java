package ch.dravano.roboworld;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The starting point of everything and the context of the application.<br>
 * 
 */
public class Main extends WindowAdapter {

	private InterfaceMainFrame mainWindow;

	/**
	 * 
	 * The constructor which has to be called when the start-up of the
	 * application is wanted.
	 */
	Main() {

		// Scenarios are loaded before the windows are built, so the dialog opened below can list
		// them.
		Situation.openSavedScenarios();
		Figur.initialisieren();

		mainWindow = UIProvider.getUIProvider().getMainFrame();
		mainWindow.setMenuBar();

		((Window) mainWindow).addWindowListener(this);

		mainWindow.showDialog();
		UIProvider.getManageScenarios().update(
				"Open a scenario or start a new scenario.");

	}

	/**
	 * The main method to start the application.
	 */
	public static void main(String args[]) {

		new Main();

	}

	/**
	 * Closing or minimizing the main window opens the scenario dialog instead of exiting.
	 */
	public void windowClosing(WindowEvent w) {

		mainWindow.showDialog();

	}

	public void windowIconified(WindowEvent w) {

		mainWindow.showDialog();

	}

}
