package ch.dravano.roboworld;

/**
 * Class implements a boolean expression as a condition to a statement.<br>
 * The expression is a constant, a variable or an operation call, optionally negated with "!".
 */
public class MikroWeltBooleanExpression extends MikroWeltExpression  {

    private boolean value;
	private boolean isNot;

	MikroWeltBooleanExpression(String ex) throws MikroWeltException {
	    super(ex);
	    // A single leading "!" is stripped and remembered; "!!x" leaves "!x" as the remaining
	    // text.
	    if (codeText.indexOf("!")== 0) 
			{isNot = true;
			codeText = codeText.substring("!".length()).trim();
			}
	    else
			{isNot = false;}
			
	    if (codeText.equals("true")) {//constant
			value = true;
	    } else if (codeText.equals("false")) {//constant
	    	value = false;
	    } else if (codeText.indexOf("(") > 0) {
			calledMethod = new MikroWeltCode(codeText);
	    } else {
			variable = codeText;
		}
	}


	protected MikroWeltBooleanExpression() {
		super();
	}

	
 	public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po, NameDomaine nd) throws MikroWeltException {
 		MikroWeltBooleanExpression nc = new MikroWeltBooleanExpression();
 		nc.actingRobot = ar;
		nc.parentOperation = po;
		nc.nameDomaine = nd;
		nc.value = value;
		nc.isNot = isNot;
		nc.codeText = codeText;
		nc.variable = variable;
		// The called operation gets its own runtime instance, bound to the same robot and name
		// domain.
		if (calledMethod!=null) {nc.calledMethod = calledMethod.getNewRuntimeInstance(ar, po, nd);}
 		return nc;
 		}

	//overridden to keep the boolean expression as runtime instance
	public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po, NameDomaine nd, MikroWeltKlasse type) throws MikroWeltException {
 		// Ignores type so this expression stays a MikroWeltBooleanExpression rather than being
 		// resolved as an operation call.
 		return getNewRuntimeInstance(ar, po, nd);
 		}

 	public ExecutionStatus executeNextStep() throws MikroWeltException {
     	ExecutionStatus es;
 		if (variable != null) {
		    MikroWeltValue mwv = nameDomaine.getValue(variable);
		    es = new ExecutionStatus(actingRobot, new MikroWeltBoolean(mwv.booleanValue()));
		} else if (calledMethod == null) {
       		// A constant; "!" is applied once below, for every kind of expression.
       		es = new ExecutionStatus(actingRobot, new MikroWeltBoolean(value));
		 } else {
 			es = calledMethod.executeNextStep();
 		}
 		
     	if (es.hasTerminated()) {
 			MikroWeltValue mwe = es.getReturnValue();
			// Requires the called operation to return a MikroWeltBoolean; any other value fails
			// the cast.
			boolean b = ((MikroWeltBoolean) mwe).booleanValue();
			if (isNot) {es.setReturnValue(new MikroWeltBoolean(!b));}
         	// The finished result becomes the name domain's actual value, which a following
         	// assignment reads.
         	nameDomaine.setActualValue(es.getReturnValue());
     	}
     	return es;
 	}

}
