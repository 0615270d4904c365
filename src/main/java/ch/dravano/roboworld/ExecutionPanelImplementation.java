package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Iterator;
import java.util.Observable;

/**
 * Variant of the execution panel that leaves robot state, arguments and stepping to
 * ExecutionController and refreshes itself when the controller notifies it.
 */
public class ExecutionPanelImplementation extends ClassListPanel implements InterfaceExecutionPanel {

	private static String CHOOSE_ROBOT = "Choose robot ";
	
	private boolean firstStep;
	private Button btnNewObject;
	private Button btnDelObject;
	private TextField[] tfArguments = new TextField[4];
	private Scrollbar sbSpeed;
	private Checkbox cbLearn = new Checkbox("learn");
	private Choice chcRobotList, chcOperationList;
	private Button  btnStep, btnRun, btnRestart;

	private ExecutionController executionController;
	
	public ExecutionPanelImplementation(ExecutionController ec) {
		this.executionController = ec;
		ec.addObserver(this);
		
		setLayout(new BorderLayout());

		Panel nrth = new Panel();      // Objekt
		add(nrth, BorderLayout.NORTH);
		btnNewObject = new Button("new");
		btnDelObject  = new Button("= null;");
		nrth.add(btnNewObject);
		nrth.add(chcClassList);
		for (int i = 0; i < tfArguments.length; i++) {
			tfArguments[i] = new TextField(2);
			nrth.add(tfArguments[i]);
		}

		Panel cntr = new Panel();
		chcRobotList = new Choice();
		chcRobotList.addItemListener(this);
		chcOperationList = new Choice();
		cntr.add(chcRobotList);
		cntr.add(chcOperationList);
		cntr.add(btnDelObject);
		chcOperationList.addItemListener(this);
		add(cntr, BorderLayout.CENTER);

		Panel sth = new Panel();
		btnStep = new Button("Step");
		sth.add(btnStep);
		btnRun = new Button("Run");
		sth.add(btnRun);
		sth.add(new Label("fast"));
		sbSpeed = new Scrollbar(Scrollbar.HORIZONTAL, 5, 10, 0, 40);
		sth.add(sbSpeed);
		// The controller listens to the slider directly, so speed is handled there rather than in
		// this panel.
		sbSpeed.addAdjustmentListener(executionController);
		sth.add(new Label("slow"));
		btnRestart = new Button("Stop");
		sth.add(btnRestart);
		sth.add(cbLearn);
		add(sth, BorderLayout.SOUTH);

		btnStep.setEnabled(false);
		btnRun.setEnabled(false);
		btnRestart.setEnabled(false);

		// Action listeners
		btnNewObject.addActionListener(this);
		btnDelObject.addActionListener(this);
		btnStep.addActionListener(this);
		btnRun.addActionListener(this);
		btnRestart.addActionListener(this);

	}

	// overriding
	protected void updateClassContent() { }

	public void updateOperationList() {
		chcOperationList.removeAll();
		// The entries come entirely from the controller. itemStateChanged treats index 0 as "no
		// operation".
		for (Iterator it = executionController.getOperations(); it.hasNext(); ) {
			chcOperationList.add((String) it.next());
		}
		// validate lets the Choice resize to its new entries.
		validate();
		repaint();
	}

	private void presetArguments() {
		int[] args = executionController.getArguments();
		// The loop is bounded by args.length. An array longer than four would run past
		// tfArguments.
		for (int i = 0; i < args.length; i++) {
			tfArguments[i].setText("" + args[i]);
		}
	}

	public synchronized void actionPerformed(ActionEvent ae) {

		super.actionPerformed(ae);
		// Every button first parses all four fields. An empty or non-numeric field puts the
		// controller's arguments back into the fields; New then places no robot, the other buttons
		// are handled as usual.
		int[] args = new int[4];
		try {
			for (int i = 0; i < args.length; i++) {
				args[i] = Integer.parseInt(tfArguments[i].getText());
			}
			executionController.setArguments(args);
		} catch (NumberFormatException e) {
			Feedback.getFeedback().addLine("Enter numbers for arguments as set by default.");
			presetArguments();
			if (ae.getSource() == btnNewObject) return;
		}

		// handle new robot
		if (ae.getSource() == btnNewObject) {    // New object
			executionController.instantiateRobot(Situation.getSituation().getKlasse(chcClassList.getSelectedItem()));
		}

		// handle delete robot
		if (ae.getSource() == btnDelObject) {    // destroy object via Carbage Collector
			UrRobot ur = executionController.getActingBot();
			ur.die();
			Feedback.getFeedback().addLine(ur + " removed by Carbage Collector.");
		}

		if (ae.getSource() == btnStep) {   // Run step
			// Learn-mode insertion happens once, before the first Step or Run after update().
			checkFirstStep();
			executionController.doStep();
		}

		if (ae.getSource() == btnRun) {   // Run entire operation
			checkFirstStep();
			btnRestart.setEnabled(true);
			executionController.doStart();
		}

		if (ae.getSource() == btnRestart) {
			executionController.stopp();
		}
	}  

	public void itemStateChanged(ItemEvent ie) {

		super.itemStateChanged(ie);

		if (ie.getSource() == chcRobotList) {
			// The placeholder at index 0 is ignored, and the controller keeps its acting robot.
			if (chcRobotList.getSelectedIndex() > 0) {
				executionController.setActingBot(chcRobotList.getSelectedItem());
				updateOperationList();
				btnDelObject.setEnabled(true);
			}
		}

		if (ie.getSource() == chcOperationList) {
			if (chcOperationList.getSelectedIndex() == 0) {
				btnStep.setEnabled(false);
				btnRun.setEnabled(false);
				btnRestart.setEnabled(false);
			}
			else {
				btnStep.setEnabled(true);
				btnRun.setEnabled(true);
				btnRestart.setEnabled(false);
				executionController.resetOperation(chcOperationList.getSelectedItem());
			}
		}
	}

	public void updateClassList() {

		super.updateClassList();

		// !!!!! we still have to handle the corner case of classchoice == 0, i.e. CHOOSE_CLASS
		// we must
		//    - disable buttons
		//    - disselect list of arguments and handle this !!!
		// handle constructor arguments !!!

		// don't allow < CHOOSE_CLASS; not clean, separate Listeners for primary and secondary list of classes, please. !!!
		if (chcClassList.getSelectedIndex() < 1) {
			chcClassList.select(0);
		}
		currentClass = Situation.getSituation().getKlasse(chcClassList.getSelectedItem());

	}

	public void resetRobotList() {
		// The previous label is restored after the rebuild. Labels come from toShortString.
		String s = chcRobotList.getSelectedItem();   // preserve selection

		chcRobotList.removeAll();
		chcRobotList.add(CHOOSE_ROBOT);
		for (Iterator it = Situation.getSituation().getRobotList(); it.hasNext(); ) {
			chcRobotList.add(((UrRobot) it.next()).toShortString());
		}
		chcRobotList.select(s);
		// Enabled while the chosen robot is still the controller's acting robot; on the placeholder,
		// or after another scenario was opened, the robot has to be chosen again.
		btnDelObject.setEnabled(chcRobotList.getSelectedIndex() > 0
				&& Situation.getSituation().getRobot(s) == executionController.getActingBot());
	}

	public void stopLearnMode() {
		cbLearn.setState(false);
	}

	private void checkFirstStep() {
		if (firstStep) {
			if (cbLearn.getState()) {
				UIProvider.getUIProvider().getCodePanel().insertCode(chcOperationList.getSelectedItem(), ";");
			}
			firstStep = false;
		}
	}
	
	public void update(Observable o, Object arg) {
		this.resetRobotList();
		this.updateClassList();
		this.presetArguments();
		// Re-armed on every notification, so the next Step or Run counts as a first step.
		firstStep = true;
		this.repaint();
	}
}
