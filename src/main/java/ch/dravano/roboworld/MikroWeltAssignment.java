/*
 * Represents a program statement "name = expression" and keeps only the trimmed name left of the
 * first equal sign. A template parsed from text is copied for each run by getNewRuntimeInstance,
 * which binds the robot, the calling operation and the name scope. Execution takes one step. It
 * reads the parent operation's current value, stores it under the name in this instance's scope
 * and reports the change.
 */
package ch.dravano.roboworld;

/**
 * Class implements an assignment: the actual value of the
 * parent operation is stored in the variable left of the equal sign.
 */
public class MikroWeltAssignment extends MikroWeltCode {
    
    String recievingVariableName;
    
 
    public MikroWeltAssignment(String cd)
	{codeText = cd;
	int p = codeText.indexOf("=");
	// For "count = 3", p is 6 and the name is "count". Text without "=" gives p = -1 and substring
	// throws, so isPartOf must accept the text first.
	recievingVariableName = codeText.substring(0, p).trim();
    }
 
    protected MikroWeltAssignment()
	{}


    public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po, NameDomaine nd, MikroWeltKlasse type) throws MikroWeltException
 		{MikroWeltAssignment nc = new MikroWeltAssignment();
 		nc.parentOperation = po;
 		nc.codeText = codeText;
		nc.nameDomaine = nd;
 		nc.actingRobot = ar;
		nc.recievingVariableName = recievingVariableName;
 		return nc;
 		}

 	public ExecutionStatus executeNextStep() throws MikroWeltException
 		{
		MikroWeltValue act = parentOperation.getNameDomaine().getActualValue();
		if (act == null) {throw new MikroWeltException("Aktueller Wert ist nicht definiert");}
		if (nameDomaine==null) {throw new MikroWeltException("Wert nameDomaine nicht zugewiesen");}
		if (recievingVariableName==null) {throw new MikroWeltException("Wert recievingVariableName nicht zugewiesen");}
        nameDomaine.setValue(recievingVariableName, act);
		feedBack.addLine(actingRobot.toShortString() + "."+ recievingVariableName + " set to: " + act.toString());

 		return new ExecutionStatus(actingRobot, null);
 		}

 
 	static public boolean isPartOf(String cd) throws MikroWeltParsingException
 		{
 		// an equal sign after a name marks an assignment
 		int p = cd.indexOf("=");
 		if (p==0) {throw new MikroWeltParsingException("Attribut name in front of equal sign is missing.");}
 		// "=x" throws, text containing no "=" returns false.
 		if (p>0) {return true;} else {return false;}
 		}

}
