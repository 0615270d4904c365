/*
 * Builds the main window: the map canvas on the right, a card panel in the centre switching
 * between the code editor and the map setup list, and the execution panel beside the feedback area
 * below. The setup list and the Edit World menu stay in step through the shared edit-world mode,
 * which this frame both sets and observes.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Observable;

/**
 * Main window and entry point for the graphical user interface.<br>
 * 
 */
public class MainFrame extends Frame implements InterfaceMainFrame {

	static final int FENSTER_BREITE = 790, FENSTER_HOEHE = 525;

	InterfaceCodePanel codePanel;
	private Container inhalte;
	private LayoutManager anordnung;
	private SaveDialog saveDialog;
	private InterfaceLagePlan plan;
	TextArea codeEingabe;
	TextArea feedback;
	List bildElemente;
	Panel links;
	Button card1;
	private Button cleartb;

	public MainFrame() {

		// initialise the application window

		super();

		setTitle("Micro World of java driven Robots");

		inhalte = this;

		anordnung = new BorderLayout();
		inhalte.setLayout(anordnung);

		plan = UIProvider.getUIProvider().getLagePlan();

		feedback = new TextArea("", 4, 80);
		Feedback.getFeedback().setFeedbackArea(feedback);

		// The cast is needed because add below takes a Component, which the interface type is not.
		ExecutionPanelImplementation execPanel =
				(ExecutionPanelImplementation) UIProvider
						.getUIProvider().getExecutionPanel();

		links = new Panel();
		links.setLayout(new CardLayout());

		codePanel = UIProvider.getUIProvider().getCodePanel();

		// Card order matters: setWindow shows the first card for the editor and the last card for
		// the map setup.
		links.add("Edit Code", (CodePanel) codePanel);
		links.add("Setup Map", setUpMapSetup());

		// bildElemente exists only after setUpMapSetup has run above, so these two lines must stay
		// after it.
		plan.addMouseListener(new LagePlanAendern(plan, bildElemente));
		bildElemente.addItemListener(this);

		// Selects the current mode first, then observing the mode keeps this list selection in step
		// when the mode is changed from the menu.
		update(EditWorldMode.getEditWorldMode(), null);
		EditWorldMode.getEditWorldMode().addObserver(this);

		Panel lowerRight = new Panel();
		lowerRight.setLayout(new BorderLayout());
		lowerRight.add(execPanel, BorderLayout.WEST);
		lowerRight.add(feedback);

		setSize(MainFrame.FENSTER_BREITE, MainFrame.FENSTER_HOEHE);

		inhalte.add((Component) plan, BorderLayout.EAST);
		inhalte.add(links); // CENTER
		inhalte.add(lowerRight, BorderLayout.SOUTH);

	}

	public void showDialog() {

		// Shows the scenario manager with a prompt to save; Main calls this when the window is
		// closed or iconified.
		InterfaceManageScenarios save = UIProvider.getManageScenarios();

		save
				.update("Scenario has been changed but not saved. Enter Scenario name and save it!");
		save.setVisible(true);

	}

	private Panel setUpMapSetup() {

		Panel mapSetup = new Panel();
		mapSetup.setLayout(new BorderLayout());

		Panel controls = new Panel();
		mapSetup.add(controls, BorderLayout.NORTH);

		card1 = new Button("< Back to Code Editor");
		controls.add(card1);
		card1.addActionListener(this);

		cleartb = new Button("Clear Beepers");
		controls.add(cleartb);
		cleartb.addActionListener(this);

		// One list row per mode, in mode order, so a list index equals the mode number used by
		// update, itemStateChanged and the click handler.
		String[] elements = EditWorldMode.getEditWorldMode().getListOfModes();

		bildElemente = new List(elements.length, false);

		for (int i = 0; i < elements.length; i++) {
			bildElemente.add(elements[i]);
		}

		mapSetup.add(bildElemente);

		return mapSetup;

	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == card1) {
			MenuWindow.setWindow(1);
		}

		if (e.getSource() == cleartb) {
			// Replaces the whole item table with an empty one, then repaints so the beepers vanish
			// from the map.
			Situation.aktuelleSituation.gegenstaende = new Hashtable();
			UIProvider.getUIProvider().getLagePlan().repaint();
		}

	}

	public void update(Observable arg0, Object arg1) {

		// The mode number is used directly as a list index, so it must lie within the list of
		// modes.
		int modus = ((EditWorldMode) arg0).getModus();
		bildElemente.select(modus);

	}

	public void itemStateChanged(ItemEvent ie) {

		int i = ((List) ie.getSource()).getSelectedIndex();
		EditWorldMode.getEditWorldMode().setModus(i);

	}

	public void setMenuBar() {
		MenuBar menuZeile = new MiWldMenuBar();
		setMenuBar(menuZeile);

	}

	/**
	 * Shows the Code panel (1) or the map editor panel (2).
	 */
	public void setWindow(int nummer) {

		switch (nummer) {

		case 1:
			((CardLayout) links.getLayout()).first(links);
			break;
		case 2:
			((CardLayout) links.getLayout()).last(links);
			break;

		}

	}

}
