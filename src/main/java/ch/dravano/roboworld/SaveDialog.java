/*
 * Provides an AWT dialog for managing saved scenarios: a list filled from Situation, a name field,
 * and buttons to create, open, save, delete or restore a scenario and to exit. Button presses
 * arrive in actionPerformed, which calls a private helper that runs the matching static Situation
 * method and then refreshes the list or the parent frame's title. Selecting a list entry copies
 * its name into the text field, so open, save and restore act on the typed or last selected name.
 * The delete button's label doubles as its mode, and new, open, save and restore reset it to
 * DISPOSE.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class SaveDialog extends Dialog implements ActionListener,
	ItemListener, WindowListener {
	static final int WIDTH = 700;
	/**
	 * HEIGHT follows WIDTH, so the dialog is 700 by 400 pixels.
	 */
	static final int HEIGHT = WIDTH-300;
	
	static final String DISPOSE = "dispose";
	static final String UNDO = "undo";
	MainFrame parent;
	/**
	 * Set by the constructor to the most recently created instance.
	 */
	public static SaveDialog dialog;
	TextField scenarioName;
	List scenarios=new List();
	Panel content;
	Button saveScenario, useScenario, newScenario, disposeScenario, exitMicroWorld;
	Label helpText;

	public SaveDialog(MainFrame mf) {		  
		super(mf, "Roboworld Manage Scenarios");
		dialog = this;
		parent = mf;
		content = new Panel();
		add(content);
		setSize(WIDTH, HEIGHT);
	
		content.setLayout(new BorderLayout());		
		content.add(scenarios, BorderLayout.CENTER);
		scenarios.addItemListener(this);

		helpText = new Label("Choose Scenario to open");
		content.add(helpText, BorderLayout.NORTH);
  		Panel buttonPanel = new Panel();
		newScenario = new Button("New");
		newScenario.addActionListener(this);
		buttonPanel.add(newScenario);
		
		content.add(buttonPanel, BorderLayout.SOUTH);
		scenarioName = new TextField("New Scenario", 40);
		buttonPanel.add(scenarioName);

		saveScenario = new Button("Save");
		saveScenario.addActionListener(this);
		buttonPanel.add(saveScenario);
		
		useScenario = new Button("Use Scenario");
		buttonPanel.add(useScenario);
		useScenario.addActionListener(this);

		disposeScenario= new Button(DISPOSE);
		buttonPanel.add(disposeScenario);
		disposeScenario.addActionListener(this);
		
		exitMicroWorld = new Button("Exit");
		buttonPanel.add(exitMicroWorld);
		exitMicroWorld.addActionListener(this);
		addWindowListener(this);
		}

	/**
	 * Rebuilds the list from Situation.getScenarioList() and preselects the first entry; an empty
	 * array leaves the list empty with nothing selected.
	 */
	public void update() {
		String [] scenarioNames = Situation.getScenarioList();
		scenarios.removeAll();
		for (int i=0; i<scenarioNames.length; i++)
			scenarios.add(scenarioNames[i]);
		if (scenarioNames.length>0) scenarios.select(0);
		scenarios.repaint();
	}

	private void useScenario (String scName) {
		try {
			Situation.openScenario (scName);
			parent.toFront();
			parent.setTitle("Roboworld : "+scName);
		} catch (Exception ex) {
			helpText.setText ("Scenario could not be opend, this error should not occure and is not your fault");
		}
		// These updates run even when opening failed and the error text was shown; the title
		// changes only when the scenario was opened.
		Situation.aktuelleSituation.updateAfterChanges();
		disposeScenario.setLabel(DISPOSE);
	}

	private void saveScenario (String scName) {
		Situation.saveScenario(scName);
		helpText.setText("The scenario has been saved as " + scName);
		update ();
		disposeScenario.setLabel(DISPOSE);
		parent.setTitle("Roboworld : "+scName);		
	}

	private void undoScenario(String backupName) {
		Situation.undoScenario(backupName);
		helpText.setText("The scenario has been restored " + backupName);
		update();
	}

	private void disposeScenario(String scName) {		
		try {
			Situation.deleteScenario(scName);
			// Clears the selection before the rebuild, and update then selects the first remaining
			// entry, if there is one.
			scenarios.select(-1);
			update();
			helpText.setText("The scenario has been deleted, use undo to restore it " + scName);
			// With the label set to UNDO, the next press of this button restores instead of
			// deleting again.
			disposeScenario.setLabel(UNDO);
		} catch (Exception ex) {
			// On failure the label stays DISPOSE, so the next press tries to delete again.
			helpText.setText("The scenario was not deleted " + scName + " Reason: " + ex);
		}
		scenarios.repaint();
	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == newScenario) {
			Situation.newScenario();
			// A new scenario hides the dialog, whereas open and save leave it visible.
			this.setVisible(false);
			Situation.aktuelleSituation.updateAfterChanges();
			disposeScenario.setLabel(DISPOSE);
		}

		if (ae.getSource() == useScenario) {
			useScenario(scenarioName.getText());
		}

		if (ae.getSource() == saveScenario) {
			saveScenario(scenarioName.getText());
		}

		if (ae.getSource() == disposeScenario) {
			// The button label stores the toggle state. DISPOSE deletes the selected entry, and
			// only after a delete the next press restores it.
			if (disposeScenario.getLabel()==DISPOSE) {
				disposeScenario(scenarios.getSelectedItem());
			}
			else {
				// Restores the name in the text field rather than the deleted entry, so the field
				// must still hold that name.
				undoScenario(scenarioName.getText());
				disposeScenario.setLabel(DISPOSE);
			}
		}
		if (ae.getSource() == exitMicroWorld) {
			// Ends the whole JVM with status 0; nothing is saved first.
			System.exit(0);
		}
	}
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getSource() == scenarios)
			scenarioName.setText(scenarios.getSelectedItem());
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * Closing only hides the dialog and shows the main frame; the dialog is not disposed and can
	 * be shown again.
	 */
	public void windowClosing(WindowEvent e) {
		this.setVisible(false);
		parent.setVisible(true);
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	/**
	 * Minimizing the dialog makes the main frame visible again.
	 */
	public void windowIconified(WindowEvent e) {
		parent.setVisible(true);
	}
	public void windowOpened(WindowEvent e) {}	
}
