/*
 * Runs a block a fixed number of times: the count is parsed once from the head, each runtime copy
 * starts its counter at 1, and the inherited stepping asks doEnter before each pass and raises
 * loopCounter after it.
 */
package ch.dravano.roboworld;

/**
 * Class Loop
 * Zaehlschleife: fuehrt den Block numberOfLoops mal aus
 */
public class MikroWeltLoop extends MikroWeltControlStructure
{
	protected int numberOfLoops;
	

public MikroWeltLoop(String cd, MikroWeltOperation po) throws MikroWeltException {
	super(cd,"loop",po);
	expression = new MikroWeltIntegerExpression(expressionAsText);
	numberOfLoops = ((MikroWeltIntegerExpression)expression).getValue(null);
}

 /**
  * zur internen Instantiierung
  */
protected MikroWeltLoop() {}

public MikroWeltCode getNewRuntimeInstance(UrRobot ar, MikroWeltOperation po,NameDomaine nd,MikroWeltKlasse type) throws MikroWeltException {
	MikroWeltLoop nc = new MikroWeltLoop();
	nc.parentOperation = po;
	nc.codeText = codeText;
	nc.nameDomaine = nd;
	nc.actingRobot = ar;
	nc.methodFromType = type;
	nc.body = (MikroWeltOperation)body.getNewRuntimeInstance(ar,nc.parentOperation,nd,type);
	nc.numberOfLoops = numberOfLoops; 
	nc.loopCounter = 1;
	return nc;
}

protected boolean doEnter() {
	// With the counter starting at 1 and numberOfLoops 3, passes 1, 2 and 3 enter and 4 stops; a
	// count of 0 never enters.
	if (loopCounter <= numberOfLoops) {
		return true;
	} else {
		return false;
	}
}

protected void feedbackOnLoop() {
	feedBack.addLine("Loop "+loopCounter+" of "+numberOfLoops);
}

protected void evaluatePreconditions() {
	preconditionsEvaluated = true;
}

protected String getCodeWord() {
	return "loop";
}

}
