/*
 * Describes the result of one execution step for the robot that was called. The one-argument
 * constructor marks an interim status, and the two-argument constructor marks a finished call
 * together with its return value. displayReturn later shows that value.
 */
package ch.dravano.roboworld;

public class ExecutionStatus {

  private boolean terminated;    // false, if only interim status
  private UrRobot calledRobot;
  private MikroWeltValue returnValue;

public ExecutionStatus(UrRobot ur) {
  terminated = false;
  calledRobot = ur;
}

public ExecutionStatus(UrRobot ur, MikroWeltValue v) {
  terminated = true;
  calledRobot = ur;
  returnValue = v;
  }

public MikroWeltValue getReturnValue() { return returnValue; }
public void setReturnValue(MikroWeltValue v) { returnValue = v; }
public boolean hasTerminated() { return terminated; }

/**
 * If the caller cb is a different robot, the called robot is deactivated first. A null return
 * value is shown as "done".
 */
protected void displayReturn(UrRobot cb) {

  if (cb != calledRobot) calledRobot.deactivate();
  if (returnValue == null) {
    calledRobot.displayReturn("done", cb);
    } else {
    calledRobot.displayReturn(returnValue.toString(), cb);
    }
  }

public String toString() { return ("" + calledRobot + ", " + terminated + ", " + returnValue); }



  }
