package ch.dravano.roboworld;

/**
 * Class MikroWeltCode implements the call of a robot operation:
 * either an operation defined in a robot class or one of the basic UrRobot commands.
 * Calls can be prefixed with "this.", "super." or the name of a robot reference.
 */
 public class MikroWeltCode
	 {
 	public final static String RETURN = ";";
 	public final static String NOT_DEFINED = "Laufzeitfehler: Operation nicht bekannt: ";
	protected String codeText;
 	protected MikroWeltValue returnValue;
 	protected ExecutionStatus executionOfCalledOperation;
 	protected Feedback feedBack = Feedback.getFeedback();
 	protected UrRobot actingRobot;
	protected UrRobot callingRobot;
    protected NameDomaine nameDomaine;
 	protected MikroWeltOperation parentOperation;
 	protected MikroWeltCode executingSubCode;
 	protected MikroWeltKlasse methodFromType; // to which class (this or super) the method belongs
	

    // only the code right of an equal sign is kept
    public MikroWeltCode(String cd)
	{int p = cd.indexOf("=");
	// "x = move()" keeps "move()"; without an "=" the whole text is kept.
	if (p>-1) {
		cd=cd.substring(p+1);
		}
	codeText=cd.trim();
	}

	
	protected MikroWeltCode(){
	}
	
	public MikroWeltCode getNewRuntimeInstance(UrRobot ar, NameDomaine nd) throws MikroWeltException
 		{return getNewRuntimeInstance(ar, parentOperation, nd);
 		}

	
	public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po, NameDomaine nd) throws MikroWeltException
 		{return getNewRuntimeInstance(ar, po, nd, ar.getKlasse());}
	
	/**
	 * Builds the runtime call: strips a "this.", "super." or reference prefix, picks the acting
	 * robot, and looks up the operation in the class chain.
	 */
	public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po, NameDomaine nd, MikroWeltKlasse type) throws MikroWeltException
 		{MikroWeltCode nc = new MikroWeltCode();
 		nc.parentOperation = po;
 		nc.codeText = codeText;
 		nc.executingSubCode = null;
        nc.nameDomaine = ar.getNameDomaine();
		nc.callingRobot = ar;
		nc.actingRobot = ar;
		nc.methodFromType = Situation.aktuelleSituation.getKlasse("UrRobot"); // UrRobot is default, needed to display "not found" operations sucessfully
		boolean sp = false; boolean ext = false;
		MikroWeltKlasse k = null;
		// The 5 and 6 below are the lengths of "this." and "super.".
		if (nc.codeText.indexOf("this.") == 0) {
		// call on the own robot
		 	nc.codeText = nc.codeText.substring(5);
		} else if (nc.codeText.indexOf("super.") == 0) {
		// call of the operation in a super class
 			nc.codeText = nc.codeText.substring(6);
 			sp = true;
		} else {ext=true;
		//direct or delegated call
			int dt = nc.codeText.indexOf(".");
			// Text before the first "." names a robot reference in the caller's name domain.
			// Acting robot and name domain then switch to that robot.
			if (dt > 0) //call on a referenced robot
			{
				String bot = nc.codeText.substring(0, dt);
				nc.codeText = nc.codeText.substring(dt+1);
				//look up the referenced robot by its name
				MikroWeltRobotReference ref = (MikroWeltRobotReference) nd.getValue(bot);
				nc.actingRobot = ref.getRobot();
				if (nc.actingRobot == null) {throw new MikroWeltException("Roboter nicht gefunden" + bot);}
                nc.nameDomaine = nc.actingRobot.getNameDomaine();
			}
		}
        if (nc.actingRobot == null) {throw new MikroWeltException("Roboter nicht gefunden");}
		// A super call skips type itself, since no lookup is made there. The search starts in its
		// superclass.
		if (sp)
		//super calls start at the given class
			{k = type;}
		else
			{k = nc.actingRobot.getKlasse();}
		if (k==null) {throw new MikroWeltException("Unerwarteter Fehler in MicroWorld");}
		 
		MikroWeltKlasse ok = k.getOberKlasse();
		if (sp) {nc.executingSubCode = null;} else {nc.executingSubCode = k.getOperation(nc.codeText);}

		//while code not found, look in super classes
		while ((nc.executingSubCode == null) && (ok!=null)) {
			k = ok;
			nc.executingSubCode = k.getOperation(nc.codeText);
			ok = k.getOberKlasse();
		}
 		// A call without a parent operation has no calling robot.
 		if (nc.parentOperation == null) {nc.callingRobot = null;}
 		// If no class defines the operation, executingSubCode stays null and executeNextStep
 		// treats the text as a basic UrRobot command.
 		if (nc.executingSubCode != null) {
			//class in which the operation was found
		 	nc.methodFromType = k;
	 		nc.executingSubCode = nc.executingSubCode.getNewRuntimeInstance(nc.actingRobot, nc.parentOperation, nc.nameDomaine, k);
		}
		
 		return nc;
 		}
 

	
 	/**
 	 * The first call only displays the operation. Later calls step the sub-operation or run the
 	 * basic command. Once the called status has terminated, every call shows the return and
 	 * returns that same status.
 	 */
 	public ExecutionStatus executeNextStep() throws MikroWeltException
 		{
 		if ((executionOfCalledOperation != null)
 			&& executionOfCalledOperation.hasTerminated()) 	// called operation has terminated
 		{executionOfCalledOperation.displayReturn(callingRobot);
 		return executionOfCalledOperation;
 		}
 
 		// step through real subCode
 		if (executingSubCode != null) 
		{
			if (executionOfCalledOperation == null)  	// step 0 in real subCode
 			{
				actingRobot.displayOperation(this, callingRobot, methodFromType.toString());
 					executionOfCalledOperation = new ExecutionStatus(actingRobot);
 					return executionOfCalledOperation;
 				}
				executionOfCalledOperation = executingSubCode.executeNextStep();
 		} else 
 		// else execute robot operation
 			{
 			if (executionOfCalledOperation == null) 	// code is in step 0
 				{
// display Method Name
				actingRobot.displayOperation(this, callingRobot, methodFromType.getKlassenName());
 				executionOfCalledOperation = new ExecutionStatus(actingRobot);
 				return executionOfCalledOperation;
 				}
 			else 						// code is in step 1
 				if (codeText.equals("turnLeft()")) { basicCall(actingRobot.linksUm());}
 				else if (codeText.equals("move()")) { basicCall(actingRobot.schritt());}
 				else if (codeText.equals("isFrontClear()")) { basicCall(actingRobot.istWegFrei());}
 				else if (codeText.equals("nextToABeeper()")) { basicCall(actingRobot.hatEsWas());}
 				else if (codeText.equals("isCarryingBeepers()")) { basicCall(actingRobot.traegtEtwas());}
 				else if (codeText.equals("headingNorth()")) { basicCall(actingRobot.isHeadingNorth());}
 				else if (codeText.equals("putBeeper()")) { basicCall(actingRobot.legeAb());}
 				else if (codeText.equals("pickBeeper()")) { basicCall(actingRobot.nimmAuf());}
 				else if (codeText.equals("disapear()")) { basicCall(actingRobot.removeRobot());}
 				else feedBack.addLine(NOT_DEFINED + codeText);
 			}
		return new ExecutionStatus(actingRobot);
 		}
 
 	/**
 	 * The status carrying the command's result replaces the step 0 status.
 	 */
 	protected void basicCall(MikroWeltValue ret){
 		returnValue = ret;
        executionOfCalledOperation = new ExecutionStatus(actingRobot, ret);
	}
 
    public NameDomaine getNameDomaine() {
        return nameDomaine;
    }
	
	public String getCodeText() {return codeText;}
	
 	public String toString()
 		{return getCodeText();}
	
	}
