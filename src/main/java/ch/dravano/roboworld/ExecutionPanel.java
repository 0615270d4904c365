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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * Panel for creating robots, choosing a robot and one of its operations, and stepping or running
 * that operation. Runnable drives the Run button's loop on its own thread. Observer refreshes the
 * robot and class lists when notified.
 */
public class ExecutionPanel extends ClassListPanel implements Runnable, Observer {

  private static String CHOOSE_ROBOT = "Choose robot ";
  private static String CHOOSE_OPERATION = "Choose operation";

  private int sleepTime;

  private Button btnNewObject;
  private Button btnDelObject;
  private TextField[] tfArguments = new TextField[4];
  private Scrollbar sbSpeed;
  private Checkbox cbLearn = new Checkbox("learn");
  private Choice chcRobotList, chcOperationList;
  private Button  btnStep, btnRun, btnRestart;
  public InterfaceLagePlan lagePlan;
  protected Hashtable bots;
  private MikroWeltCode executing;
  private UrRobot actingBot;
  private NameDomaine nameDomaine;

  private boolean firstStep;
  private boolean justTerminated;
  private boolean isExecuting;    // true, if handling MikroWelt (starts i.e. with first step after reset and ends with terminate)
  private int counter;            // Counter: steps for an internal method
  private Thread runThread;       // thread of the Run loop

  
public ExecutionPanel() {

  super();

  // User Interface
  setLayout(new BorderLayout());

  lagePlan = UIProvider.getUIProvider().getLagePlan();
  sleepTime = 500;
  // Aktionen

  Panel nrth = new Panel();      // Objekt
  add(nrth, BorderLayout.NORTH);
    btnNewObject = new Button("new");
    btnDelObject  = new Button("= null;");
    nrth.add(btnNewObject);
    nrth.add(chcClassList);              // at superclass
    for (int i = 0; i < tfArguments.length; i++) {  // Argumentliste
      tfArguments[i] = new TextField(2);
      nrth.add(tfArguments[i]);
      }
    // Must come after the loop above, because presetArguments writes into all four text fields.
    presetArguments();                              // and set arguments to defaults

  Panel cntr = new Panel();
  bots = new Hashtable();
    chcRobotList = new Choice();
    chcRobotList.addItemListener(this);
    chcOperationList = new Choice();
    chcOperationList.addItem(CHOOSE_OPERATION);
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

/**
 * Rebuilds the operation list for the robot chosen in chcRobotList and resets the step counter.
 */
public void updateOperationList() {
  
  chcOperationList.removeAll();

  // The previous robot is deactivated before switching, so only the chosen one stays active.
  if (actingBot != null) actingBot.deactivate();
  actingBot = (UrRobot) bots.get(chcRobotList.getSelectedItem());
  if (actingBot != null) {
    actingBot.activate();
    nameDomaine = actingBot.getNameDomaine();
      // keine Robotaktion ausloesen!
      btnDelObject.setEnabled(true);
      lagePlan.repaint();
    }

  chcOperationList.add(CHOOSE_OPERATION);

  // Index 0 is the CHOOSE_ROBOT placeholder, so only a real robot gets operations listed.
  if (chcRobotList.getSelectedIndex() > 0) {
    nameDomaine = actingBot.getNameDomaine();
    MikroWeltKlasse ak = actingBot.getKlasse();
    // Walks from the robot's class up through getOberKlasse until null, so a class's own
    // operations come before inherited ones and the built-in ones last.
    do {
      String[] ol = ak.getOperationsNamen();
      if (ol != null) for (int i = 0; i < ol.length; i++) chcOperationList.add(ol[i]);
      ak = ak.getOberKlasse();
      } while (ak != null);
    chcOperationList.add("turnLeft()");
    chcOperationList.add("move()");
    chcOperationList.add("isFrontClear()");
    chcOperationList.add("nextToABeeper()");
    chcOperationList.add("isCarryingBeepers()");
    chcOperationList.add("headingNorth()");
    chcOperationList.add("putBeeper()");
    chcOperationList.add("pickBeeper()");
    chcOperationList.add("disapear()");
    }
  // Selecting programmatically raises no ItemEvent, so the Step/Run/Stop button states are not
  // changed here.
  chcOperationList.select(0);
  counter = 0;
  repaint();
  }

    private void presetArguments() {
      tfArguments[0].setText("5");
      tfArguments[1].setText("3");
      tfArguments[2].setText("0");
      tfArguments[3].setText("10");
    }

/**
 * Synchronized like doStep, so a click cannot interleave with a step taken by the Run thread.
 */
public synchronized void actionPerformed(ActionEvent ae) {

  super.actionPerformed(ae);

  // handle new robot
  if (ae.getSource() == btnNewObject) {    // New object

    currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());
    int z = 0;
    int s = 0;
    int r = 1;
    int g = 0;
    try {
      // The fields are entered 1-based and converted here. The defaults 5, 3, 0, 10 give s = 4, z
      // = 2, r = 1, g = 10.
      s = Integer.parseInt(tfArguments[0].getText())-1;
      z = Integer.parseInt(tfArguments[1].getText())-1;
      r = Integer.parseInt(tfArguments[2].getText())+1;
      g = Integer.parseInt(tfArguments[3].getText());
      Situation sit = Situation.aktuelleSituation;
      UrRobot ur = new UrRobot(r, z, s, sit, true);
      ur.setKlasse(currentClass);
      ur.revitalize();
      ur.setAnzahlGegenstaende(g);
      addBot(ur);
      nameDomaine = ur.getNameDomaine();
      lagePlan.repaint();
      } catch(Exception e) {
        feedback.addLine("Enter numbers for arguments as set by default.");
        presetArguments();
        e.printStackTrace();
        }
    }

  // handle delete robot
  // Without a chosen robot (at startup or on the placeholder entry) there is nothing to remove.
  if (ae.getSource() == btnDelObject && actingBot != null) {    // Objekt entfernen via Carbage Collector
    actingBot.die();
    lagePlan.repaint();
    feedback.addLine(actingBot + " removed by Carbage Collector.");
  }

  if (ae.getSource() == btnStep) {   // Run step
    doStep();
    }

  if (ae.getSource() == btnRun) {   // Run entire operation
    // run() loops on this new thread. Because doStep is synchronized, steps are still taken one at
    // a time. While a Run thread is still alive no second one is started.
    if (runThread == null || !runThread.isAlive()) {
      runThread = new Thread(this);
      runThread.start();
      }
    }

  if (ae.getSource() == btnRestart) {
    // Stop only sets the flag. The next doStep consumes it, resets the operation and clears
    // isExecuting, which ends the run() loop.
    justTerminated = true;   // meaning: reset pending
    }
  }  

public void itemStateChanged(ItemEvent ie) {

  super.itemStateChanged(ie);

  if (ie.getSource() == chcRobotList) {
    updateOperationList();
    }

  if (ie.getSource() == chcOperationList) {
    // Index 0 is the CHOOSE_OPERATION placeholder.
    if (chcOperationList.getSelectedIndex() == 0) {
      btnStep.setEnabled(false);
      btnRun.setEnabled(false);
      btnRestart.setEnabled(false);
      }
    else {
      // A real operation gets a fresh runtime instance, and Step/Run are enabled.
      resetOperation();  // first Step to do
      }
    }
  }

  private void updateSpeed() {
    // The scrollbar yields 0..30 (max 40 minus visible amount 10), giving 0 to 3000 ms. The
    // initial value 5 matches the constructor's 500 ms.
    sleepTime = sbSpeed.getValue()*100;
    }

  boolean doFirstStep() { return false; }

  /**
   * Reads the speed on every step, so moving the slider takes effect during a run.
   */
  public synchronized void doStep() {
    updateSpeed();

    // Only the first step after resetOperation inserts the call into the code panel in learn mode
    // and starts execution.
    if (firstStep) {
      if (cbLearn.getState()) UIProvider.getUIProvider().getCodePanel().insertCode(
                                    chcOperationList.getSelectedItem(), ";");
      btnRestart.setEnabled(true);
      isExecuting = true;
      firstStep = false;
    }
    
    ExecutionStatus es;
    // A pending termination takes a step of its own. It resets the operation, and isExecuting
    // becomes false.
    if (justTerminated) {
      justTerminated = false;
      resetOperation();    // Sounds  strange: a step to terminate, and then the next step to do new code. Even strange: btnRestart is not enabled here !!!!!
    } else {
      if (isExecuting) {
        try {
          es = executing.executeNextStep();  // Execute step
          // Collection runs after every executed step, including the terminating one.
          Situation.aktuelleSituation.runGarbageCollector();
          if (es.hasTerminated()) {
            justTerminated = true;
          } else {
            counter++;
            }
        } catch(Exception e) {
          feedback.addLine("Exception occured: " + e);
          if (!(e instanceof MikroWeltException)) {
            e.printStackTrace();          // print stacktrace for diagnosis!!!
            }
          // select(0) raises no item event, so resetOperation below sees index 0. It then only
          // clears isExecuting, which stops a running loop.
          chcOperationList.select(0);
          resetOperation();
          resetRobotList();
          }
        }
      }
  lagePlan.repaint();
  }

public void updateClassList() {

  super.updateClassList();

  // !!!!! we still have to handle the corner case of classchoice == 0, i.e. CHOOSE_CLASS
  // we must
  //    - disable buttons
  //    - disselect list of arguments and handle this !!!

  // handle constructor arguments !!!

  if (chcClassList.getSelectedIndex() < 1) chcClassList.select(0);  // don't allow < CHOOSE_CLASS; not clean, separate Listeners for primary and secondary list of classes, please. !!!
  currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());

  }

/**
 * Rebuilds the robot list from the current Situation and keeps the previous selection by its label
 * where possible.
 */
public void resetRobotList() {

  int is = chcRobotList.getSelectedIndex();
  String s = "";
  // getItem cannot take -1, so the label is read only when something was selected.
  if (is > -1) s = chcRobotList.getItem(is);

  chcRobotList.removeAll();
  chcRobotList.add(CHOOSE_ROBOT);
  Situation sit = Situation.aktuelleSituation;
  Iterator it = sit.getRobotList();
  while (it.hasNext()) {
    addBot((UrRobot) it.next());
    }

  if (is > -1) chcRobotList.select(s);
  if (chcRobotList.getSelectedIndex() <= -1) {
    chcRobotList.select(0);
    }
  // Delete stays disabled until a robot is chosen again through updateOperationList.
  btnDelObject.setEnabled(false);
  }

    /**
     * The loop ends only when isExecuting turns false: after termination plus one more step, after
     * Stop, or after an exception.
     */
    public void run() {   // run after button 'Run' pushed
       // simulate sequence of steps, i.e. calling doStep after thread.sleep(sleepTime)
      btnRestart.setEnabled(true);
      // A Run started after some Steps continues the current execution instead of restarting it.
      if (!isExecuting) {
        firstStep = true;
        isExecuting = true;
        }
      while (isExecuting) {
        try {
          // The sleep comes before each step, so the first step is delayed too.
          Thread.sleep(sleepTime);
        } catch(Exception e) {
          feedback.addLine("Interrupted: " + e);
          }
        doStep();
        }
      }

    /**
     * Builds a new MikroWeltCode for the selected operation. With the placeholder selected, it
     * only clears isExecuting.
     */
    private synchronized void resetOperation() {   // !!!!! remove superfluous calls of this method
      // called from doStep when pending or after btnRestart is pressed
      if (chcOperationList.getSelectedIndex() > 0) {
        String op = chcOperationList.getSelectedItem();
    	executing = new MikroWeltCode(op);
		try {
		  // !!!!! () hardcoded at parse !!!
     	  executing = executing.getNewRuntimeInstance(actingBot, null, nameDomaine);
     	  feedback.resetExecution(actingBot, op);
		} catch(Exception e) {
		    feedback.addLine(actingBot + " not ready: " + op);
		    e.printStackTrace();   // !!! this cries for error handling
		  }
  	  btnStep.setEnabled(true);
  	  btnRun.setEnabled(true);
  	  btnRestart.setEnabled(false);
 	  // Re-arms doStep's first-step handling, which sets isExecuting again.
 	  firstStep = true;
        }
      isExecuting = false;
      // feasible optimisation: instrument this with "FirstStep()" and "LastSetp()" functions ?
      }

    void addBot(UrRobot ur) {
      // The label is the class name plus "@ #" plus the object number. It is the key in bots, and
      // removeBot(UrRobot) must build the same string.
      String bot = ur.getKlasse().getKlassenName() + "@ #" + ur.getObjektNr();
      chcRobotList.add(bot);
      bots.put(bot, ur);
      }

    void removeBot(String bot) {
      chcRobotList.remove(bot);
      // After a removal, both lists return to their placeholders.
      chcRobotList.select(0);
      chcOperationList.select(0);
      bots.remove(bot);
      }

    void removeBot(UrRobot ur) {
      String bot = ur.getKlasse().getKlassenName() + "@ #" + ur.getObjektNr();
      removeBot(bot);
      }

    protected void stopLearnMode() { cbLearn.setState(false); }

	/**
	 * Observer method (in this class: see how Situation interacts with the gui elements)
	 */
	public void update(Observable o, Object arg) {
		this.resetRobotList();
		this.updateClassList();
	}
}
