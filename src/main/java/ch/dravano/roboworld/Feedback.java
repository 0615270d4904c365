/*
 * Writes text output into one shared TextArea and traces the nested method calls of robots.
 * addLine keeps the area bounded by cutting off old text. enterMethod and exitMethod push and pop
 * three parallel vectors of code, robot and type, and indent each trace line by the call depth.
 * resetExecution empties those vectors before a new operation runs. While silent is set, add and
 * addLine drop their text, but erase still clears the area.
 */
package ch.dravano.roboworld;

import java.awt.TextArea;
import java.util.Vector;

public class Feedback {

  private TextArea target = new TextArea();
  private int executionDepth;
  private Vector methodCalls = new Vector();
  private Vector robotCalls = new Vector();
  private Vector methodType = new Vector();
  private int lineCounter;
  private boolean silent = false;
  private int cutAt;
  private static Feedback singleton;

  private Feedback() {
    lineCounter = 0;
  }

  public static Feedback getFeedback() {
	if(singleton == null) singleton = new Feedback();
	return singleton; 
  }

  public void setSilent(boolean s) {
	silent = s;
  }
  
  public void setFeedbackArea(TextArea ta) {
    this.target = ta;
  }

  public void addLine(String fb) {    // Feedback Info with newline in the end
	if(silent) return;
    target.append(fb + "\n");
    lineCounter++;
    // At the 100th line the current text length is remembered as the cut mark. At the 200th line
    // everything before that mark is removed, the counter drops back to 100 and a new mark is
    // taken. So roughly the newest 100 to 200 lines remain.
    if (lineCounter == 100) {
      cutAt = target.getText().length();
      } else if (lineCounter == 200) {
        lineCounter = 100;
        target.setText(target.getText().substring(cutAt));
        cutAt = target.getText().length();
        }
    }

  public void add(String fb) {    // Feedback Info without newline in the end
    if(silent) return;
    target.append(fb);
  }

  public void erase() {
    target.setText("");
    // The count starts again, so the next cut position is taken from the new text.
    lineCounter = 0;
  }

  public void enterMethod(UrRobot ur, MikroWeltCode mwc, String tp) {
    methodCalls.addElement(mwc);
    robotCalls.addElement(ur);
    methodType.addElement(tp);
    displayExecutionDepth();
    // The depth is raised after the indent is written, so the entry line is indented at the
    // caller's level.
    executionDepth++;
    addLine("->" + ur + "." + mwc + " as " + tp);
    }

  public void exitMethod(String v) {
    executionDepth--;
    displayExecutionDepth();
    // An exit without a matching enter only writes this message and leaves the vectors untouched.
    if (executionDepth == -1) {
      addLine("Mehr R\u00fcckgaben als Aufrufe");    // completely unexpected behaviour, should never be printed
      } else {
        // The element at the new depth is the one appended by the latest enterMethod. It is read
        // and then removed from all three vectors so they stay aligned.
        MikroWeltCode mwc = (MikroWeltCode) methodCalls.elementAt(executionDepth);
        UrRobot ur = (UrRobot) robotCalls.elementAt(executionDepth);
        String tp = (String) methodType.elementAt(executionDepth);
        methodCalls.removeElementAt(executionDepth);
        robotCalls.removeElementAt(executionDepth);
        methodType.removeElementAt(executionDepth);
        addLine(v + " <-" + ur + "." + mwc + " as " + tp);
        }
  }

  private void displayExecutionDepth() {
    StringBuffer buf = new StringBuffer();    // schneller
    // Up to depth 9, each level adds three spaces. Deeper calls print the depth and the free share
    // of the current heap with one decimal: for example, free/total 0.4567 gives p 456.7, pz 457,
    // printed as 45.7.
    if (executionDepth < 10) {
      for (int i = 0; i < executionDepth; i++) buf.append("   ");
      } else {
      Runtime rc = Runtime.getRuntime();
      double p = ((double) rc.freeMemory()/rc.totalMemory())*1000; // one place behind comma
      int pz = (int) Math.round(p);
      buf.append("Depth: " + executionDepth + ", available Memory " + pz/10 + "." + pz%10 + "%) ");
      }
    add(buf.toString());
    }
       
  public void resetExecution(UrRobot ur, String cl) {
    executionDepth = 0;
    methodCalls.setSize(0);
    robotCalls.setSize(0);
    methodType.setSize(0);
    addLine("" + ur + " ready to run: " + cl);
  }

}
