/*
 * Window for choosing, creating, opening, deleting, renaming, saving, importing and exporting
 * scenarios through the static Situation methods. The name text field drives most actions:
 * selecting a list entry copies its name there, and Open, Save and Delete then act on that text. A
 * successful open, a new scenario, or closing this window hides it and shows the main frame. Quit
 * saves all scenarios and ends the program.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

/**
 * Window for managing scenarios.
 * 
 */
public class ManageScenarios extends Frame implements InterfaceManageScenarios,
		ActionListener, ItemListener, WindowListener {

	InterfaceMainFrame parent;
	private TextField scenarioName = new TextField("New Scenario", 40);
	private List scenarios = new List();
	private Object lastItem;
	private Panel content;
	/**
	 * The Delete button's label also records its state: after a deletion it reads undo, and the
	 * next press restores the scenario instead of deleting it.
	 */
	private Button saveScenario = new Button("Save"),
			useScenario = new Button("Open"), newScenario = new Button("New"),
			disposeScenario = new Button("Delete"),
			renameScenario = new Button("Rename"),
			importScenario = new Button("Import"),
			exportScenario = new Button("Export"),
			exitMicroWorld = new Button("Quit");
	private Panel buttons = new Panel();
	private Label helpText;

	/**
	 * Generates the graphical user interface for menu for managing scenarios.
	 * The intro text of the menu is "Choose Scenario to open or new to create a
	 * new scenario".<br>
	 * <br>
	 * The default size for the resulting window is
	 * <code>WIDTH x HEIGTH</code>, it is located in the upper left corner of
	 * the screen.
	 * 
	 * @see ch.dravano.roboworld.InterfaceManageScenarios#WIDTH
	 * @see ch.dravano.roboworld.InterfaceManageScenarios#HEIGHT
	 */
	public ManageScenarios() {

		super("Micro World of Java Driven Robots : Manage Scenarios");

		parent = UIProvider.getUIProvider().getMainFrame();

		content = new Panel();
		add(content);
		// 600 by 400 pixels, placed 10 pixels from the left and 20 from the top of the screen.
		setSize(InterfaceManageScenarios.WIDTH, InterfaceManageScenarios.HEIGHT);
		setLocation(10, 20);

		content.setLayout(new BorderLayout());

		buttons.setLayout(new BorderLayout());
		content.add(scenarios, BorderLayout.CENTER);
		scenarios.addItemListener(this);
		scenarios.addActionListener(this);

		helpText =
				new Label("Choose Scenario to open or new to create a new"
						+ " scenario");
		helpText.setFont(new Font("Dialog", 0, 12));
		helpText.setForeground(Color.red);
		content.add(helpText, BorderLayout.NORTH);

		Panel lowerPanel = new Panel();

		// The empty labels between newLine calls separate the button groups.
		TablePanel rightPanel = new GridBagTablePanel();
		add(rightPanel, BorderLayout.EAST);

		rightPanel.add(newScenario);
		newScenario.addActionListener(this);
		rightPanel.newLine();
		rightPanel.add(new Label());
		rightPanel.newLine();

		rightPanel.add(useScenario);
		rightPanel.newLine();
		rightPanel.add(new Label());
		rightPanel.newLine();
		rightPanel.add(disposeScenario);
		rightPanel.newLine();
		rightPanel.add(new Label());
		rightPanel.newLine();
		rightPanel.add(importScenario);
		rightPanel.newLine();
		rightPanel.add(exportScenario);
		rightPanel.newLine();
		rightPanel.add(new Label());
		rightPanel.newLine();
		rightPanel.add(exitMicroWorld);

		content.add(lowerPanel, BorderLayout.SOUTH);
		lowerPanel.add(scenarioName);
		lowerPanel.add(saveScenario);
		saveScenario.addActionListener(this);
		useScenario.addActionListener(this);
		disposeScenario.addActionListener(this);
		lowerPanel.add(renameScenario);
		renameScenario.addActionListener(this);
		importScenario.addActionListener(this);
		exportScenario.addActionListener(this);
		exitMicroWorld.addActionListener(this);

		MenuBar menuBar = new MenuBar();
		setMenuBar(menuBar);
		menuBar.setHelpMenu(MenuHelp.getMenuHelp());
		addWindowListener(this);

	}

	/**
	 * Update all scenario lists with the most recent information.
	 */
	public void update() {

		// Arrays.sort uses String order, which is case-sensitive: Zoo sorts before apple.
		String[] s = Situation.getScenarioList();
		Arrays.sort(s);

		scenarios.removeAll();
		for (int i = 0; i < s.length; i++) {
			scenarios.add(s[i]);
		}

	}

	/**
	 * Update scenario lists and help text with the new information.
	 */
	public void update(String helpText) {

		update();
		this.helpText.setText(helpText);

	}

	private void useScenario(String name) {

		// Only a successful open hides this window; on failure it stays up with the message and
		// the stack trace.
		try {
			Situation.openScenario(name);

			setVisible(false);
			parent.setVisible(true);

		} catch (Exception ex) {
			helpText
					.setText("Scenario could not be opend, this error should"
							+ " not occure and is not your fault");
			ex.printStackTrace();
		}

		Situation.aktuelleSituation.updateAfterChanges();

	}

	private void disposeScenario(String name) {

		// Two-step toggle: pressing Delete with A in the field deletes A and sets the label to
		// undo; pressing again with A still there calls undoScenario(A) and sets the label to
		// dispose, which the next press treats as a delete.
		if (disposeScenario.getLabel().equals("undo")) {
			Situation.undoScenario(name);
			disposeScenario.setLabel("dispose");
		} else {
			// A failed delete leaves the label unchanged, so no undo is offered.
			try {

				Situation.deleteScenario(name);
				helpText.setText("The following Scenario was deleted: " + name
						+ ". Click undo to restore it.");
				disposeScenario.setLabel("undo");

			} catch (Exception e) {
				helpText.setText("Scenario could not be deleted, this error "
						+ "should not occure and is not your fault");
				e.printStackTrace();
			}
		}

	}

	private void renameScenario(String oldScenarioName,
			String newScenarioName) {

		// An unchanged name leaves the scenario as it is.
		if (newScenarioName.equals(oldScenarioName))
			return;

		// Renaming copies the scenario under the new name and then deletes the old one.
		Situation.addScenarioToList(newScenarioName, Situation
				.getScenario(oldScenarioName));

		// A failing delete is ignored, so the list may then show both names.
		try {
			Situation.deleteScenario(oldScenarioName);
		} catch (Exception e) {
		}

		update();
	}

	private void saveScenario(String name) {
		Situation.saveScenario(name);
		helpText.setText("The scenario has been saved as " + name);
		update();
	}

	public void doNewScenario() {
		// The main frame is shown only after the new scenario is created and refreshed.
		Situation.newScenario();
		setVisible(false);
		Situation.aktuelleSituation.updateAfterChanges();
		parent.setVisible(true);
	}

	public void doOpenScenario() {
		setVisible(true);
		helpText.setText("There can be only one scenario open at any time.");
	}

	public void doCloseScenario() {
		setVisible(true);
		// Closing a scenario swaps the windows: this one comes up and the main window hides.
		UIProvider.getUIProvider().getMainFrame().setVisible(false);
		helpText
				.setText("You may save a scenario after closing it under a "
						+ "new name.");
	}

	public void doSaveScenario() {
		saveScenario(scenarioName.getText());
	}

	public void doSaveScenarioAs() {
		setVisible(true);

		scenarioName.requestFocus();
		// Selecting from 0 to 200 covers the whole name, since TextField silently limits the end
		// to the text length.
		scenarioName.setSelectionStart(0);
		scenarioName.setSelectionEnd(200);

		helpText.setText("Enter Name of the scenario!");
	}

	public static void doQuit() {

		// All scenarios are saved before the JVM exits.
		Situation.saveScenarios();
		System.exit(0);

	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == newScenario)
			doNewScenario();

		if (e.getSource() == useScenario)
			useScenario(scenarioName.getText());

		if (e.getSource() == saveScenario)
			doSaveScenario();

		// Delete and rename rebuild the list afterwards so it matches the stored scenarios.
		if (e.getSource() == disposeScenario) {
			disposeScenario(scenarioName.getText());
			update();
		}

		if (e.getSource() == renameScenario) {
			// The old name comes from the list selection, the new one from the text field.
			renameScenario(scenarios.getSelectedItem(), scenarioName
					.getText());
			update();
		}

		if (e.getSource() == importScenario) {
			Situation.importScenarios();
			update("Scenarios import completed");
		}

		if (e.getSource() == exportScenario) {

			Situation.exportScenarios();
			helpText.setText("Scenarios exported to " + Situation.fileName
					+ ".txt");
		}

		if (e.getSource() == exitMicroWorld)
			doQuit();

		// A double-click on a list entry fires an action event; itemStateChanged has already
		// copied the name into the field.
		if (e.getSource() == scenarios)
			useScenario(scenarioName.getText());

	}

	public void itemStateChanged(ItemEvent e) {

		if (e.getSource() == scenarios) {
			// Selecting another entry also resets the Delete button, dropping any pending undo.
			scenarioName.setText(scenarios.getSelectedItem());
			disposeScenario.setLabel("Delete");
			lastItem = e.getItem();
		}

	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Closing hides this window instead of disposing it, and brings back the main window.
	 */
	public void windowClosing(WindowEvent e) {
		setVisible(false);
		parent.setVisible(true);
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * Iconifying leaves this window as it is but shows the main window.
	 */
	public void windowIconified(WindowEvent e) {
		parent.setVisible(true);
	}

	public void windowOpened(WindowEvent e) {
	}

	public void setHelpText(String helpText) {
		this.helpText.setText(helpText);
	}

}
