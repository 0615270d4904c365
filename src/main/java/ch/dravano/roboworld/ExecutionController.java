/*
 * Executes a chosen robot operation, one doStep per call or on a background thread that steps
 * every sleepTime ms while isRunning. The caller order is setActingBot to choose the robot and its
 * name domain, then resetOperation to build a runtime instance of the operation text for that
 * robot, then doStep or doStart. Observers are notified when a run ends by termination or by an
 * exception. The map is repainted after each step.
 */
package ch.dravano.roboworld;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

/**
 * Executes the chosen operation of the acting robot step by step.
 */
public class ExecutionController extends Observable implements Runnable, AdjustmentListener
{

/**
 * Set by doStart. Cleared by stopp, by termination or by an exception, and checked by the run
 * loop.
 */
private boolean isRunning;

private static String CHOOSE_OPERATION = "Choose operation";

private int sleepTime;
/**
 * Four values used by instantiateRobot, which lowers the first two by one and raises the third by
 * one. presetArguments sets the defaults.
 */
private int[] arguments = new int[4];
private InterfaceLagePlan lagePlan = UIProvider.getUIProvider ().getLagePlan ();
private MikroWeltCode executing;
private UrRobot actingBot;
private NameDomaine nameDomaine;
private boolean firstStep;
private boolean justTerminated;
private boolean isExecuting;

/**
 * Counts the steps that did not terminate since the robot was chosen.
 */
private int counter;
  
  
 
public ExecutionController ()
{
	sleepTime = 500;
	presetArguments ();
}
 
public void setActingBot (String bn)
	{
		// The previous robot is deactivated, so only the chosen one stays marked active.
		if (actingBot != null) actingBot.deactivate ();
		try 
		{
			// Any lookup exception becomes "Fehler 1", and a null result becomes "Fehler 2".
			actingBot = Situation.getSituation ().getRobot (bn);
		}
		catch (Exception e)
		{
			throw new RuntimeException ("Robter nicht in Liste. Fehler 1");
		}
		if (actingBot != null)
		{
			actingBot.activate ();
			// Kept for later resetOperation and instantiateRobot calls.
			nameDomaine = actingBot.getNameDomaine ();
			lagePlan.repaint ();	
			counter = 0;
		}
		else throw new RuntimeException ("Robter nicht in Liste, Fehler 2");
	}

public Iterator getOperations()
{
	// Starts with the placeholder, then adds the operations of the robot's class and of each
	// superclass, then the built-in operations. Without an acting robot, only the placeholder is
	// returned.
	Vector on = new Vector ();
	on.add(CHOOSE_OPERATION);
	if (actingBot != null)
	{
		MikroWeltKlasse ak = actingBot.getKlasse ();
		do
		{
			String[] ol = ak.getOperationsNamen ();
			if (ol != null)
			{
				for (int i=0; i<ol.length; i++)
					on.add(ol[i]);
			}
			ak = ak.getOberKlasse ();
		}
		while (ak != null);
		// Vorgegebene Operationen
		on.add ("turnLeft()");
		on.add ("move()");
		on.add ("isFrontClear()");
		on.add ("nextToABeeper()");
		on.add ("isCarryingBeepers()");
		on.add ("headingNorth()");
		on.add ("putBeeper()");
		on.add ("pickBeeper()");
		on.add ("disapear()");
	}
	return on.iterator();
}
 
private void presetArguments ()
{
	arguments [0] = 5;
	arguments [1] = 3;
	arguments [2] = 0;
	arguments [3] = 10;
}

 
public synchronized void instantiateRobot (MikroWeltKlasse kl)
	{
		int z=0, s=0, r=1, g=0;
		try
		{
			// With the defaults 5, 3, 0, 10 this gives s = 4, z = 2, r = 1, g = 10.
			s = arguments [0]-1;
			z = arguments [1]-1;
			r = arguments [2]+1;
			g = arguments [3];

			Situation sit = Situation.getSituation ();
			UrRobot ur = new UrRobot (r, z, s, sit, true);		
			ur.setKlasse (kl);
			ur.revitalize ();
			ur.setAnzahlGegenstaende (g);
			sit.fuegeEin (ur);
			nameDomaine = ur.getNameDomaine ();
			lagePlan.repaint ();
		}
		catch (Exception e)
		{
			// Any failure is replaced by a RuntimeException with a fixed message.
			throw new RuntimeException ("Problem bei den Argumenetne.");
		}
	}

 
public synchronized void doStart ()
{
	// Starts at most one stepping thread while a run is active.
	if (!isRunning)
	{
		isRunning = true;
		Thread t = new Thread (this);
		t.start ();
	}
}

public void restart ()
{
	// Needs an earlier resetOperation, because it reads executing's code text.
	resetOperation (executing.codeText);
}

private void updateSpeed (int spd) {
	// For example, 5 gives 500 ms.
	sleepTime = spd * 100;
}



/**
 * The first call after resetOperation enables execution. The call after termination stops the run
 * loop, rebuilds the operation and notifies observers. Exceptions are reported and stop the run
 * loop.
 */
public synchronized void doStep()
{
	if (firstStep)
	{
		isExecuting = true;
		firstStep = false;
	}
	// Termination is handled on the call after the terminating step, so the final state is shown
	// first. restart resets the flags, so the next run starts from the beginning.
	if (justTerminated)
	{
		justTerminated = false;
		isRunning = false;
		restart ();
		setChanged ();
		notifyObservers ();
	}
	else
	{
		if (isExecuting)
		{
			try
			{
				ExecutionStatus es = executing.executeNextStep ();
				// Runs after every step, whether or not it terminated.
				Situation.getSituation ().runGarbageCollector ();

				if (es.hasTerminated ())
				{
					justTerminated = true;
				}
				else
					counter++;
			}
			catch (Exception e)
			{
				Feedback.getFeedback().addLine ("Exception occured: "+ e);
				isRunning = false;
				// A MikroWeltException is reported only as a feedback line, while other exceptions
				// also print a stack trace.
				if (!(e instanceof MikroWeltException))
					e.printStackTrace ();
				setChanged ();
				notifyObservers ();
			}
		}
	}
	lagePlan.repaint ();
}

public void run()
{
 // The loop ends after the current step and sleep once isRunning is cleared.
 while (isRunning) 
 {
  doStep ();
  try
  { 
   Thread.sleep (sleepTime);
  }
  catch (Exception e)
  {
   Feedback.getFeedback ().addLine ("Interrupted: "+e);
  } 
 } 
}

public synchronized void stopp ()
{
 isRunning = false;
}

public int[] getArguments()
{
	return arguments;
}
public void setArguments (int[] args)
{
	// Stores the given array itself.
	arguments = args;
}

public synchronized void resetOperation (String on)
{
	// Instanz des ausgewählten Befehls initialisieren
	executing = new MikroWeltCode (on);
	try
	{
		// If this fails, executing stays the MikroWeltCode built from on.
		executing = executing.getNewRuntimeInstance (actingBot, null, nameDomaine);
		Feedback.getFeedback ().resetExecution (actingBot, on);
	}
	catch (Exception e)
	{
		Feedback.getFeedback ().addLine (actingBot +" not ready: "+ on);
		e.printStackTrace ();
	}
	// The next doStep enables execution.
	firstStep = true;
	isExecuting = false;
}

public UrRobot getActingBot ()
{
	return actingBot;
}

public void adjustmentValueChanged(AdjustmentEvent ae)
{
	// For example, a value of 3 gives 300 ms between steps.
	sleepTime = ae.getValue () * 100;
}
}
