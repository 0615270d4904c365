package ch.dravano.roboworld;

/**
 * steuerstruktur ist eine allgemeine Klasse um den Aufbau von Loop, While, Repeat
 * zu beschreiben und die Implementation zu erleichtern.
 * Abgefuellt wird das Objekt mit dem Code ab dem Stichwort (einem der 3
 * Schleifentypen), bis am Schluss der entsprechenden Operation
 */
public abstract class MikroWeltControlStructure extends MikroWeltCode {
	
	protected MikroWeltExpression expression;
	protected MikroWeltOperation body;
	
	protected MikroWeltOperation parent;
	
	/**
	 * Text der expression aufnehmen
	 */
	protected String expressionAsText;

	protected int loopCounter;
	
	/**
	 * preconditions : IsFrontBlocked etc.
	 */
	protected boolean preconditionsEvaluated;
	protected boolean preconditionsEvaluationStarted;
	
	public MikroWeltControlStructure(String cd, String w, MikroWeltOperation po) 
				throws MikroWeltException {
		super(cd);
		parent = po;
		// super keeps only the text right of an "=", but the block may hold assignments.
		codeText = cd.trim();
		
		// nur den Teil hinter dem Namen betrachten
		int p = codeText.indexOf(w);
		// Only the text after the first occurrence of the keyword w is kept, so head and body
		// parsing never see the keyword itself.
		codeText = codeText.substring(p+w.length()).trim();
		
		StringBuffer hd = new StringBuffer();
		StringBuffer sbbd = new StringBuffer();
		if (!Parser.devideInHeadAndBody(codeText,hd,sbbd)) {
			throw new MikroWeltException("Problem in structure:\n" + codeText);
		}
		
		if (!MikroWeltExpression.inParenthesis(hd.toString()))
			throw new MikroWeltException("Loop nicht korrekt, eine der Klammern fehlt");
		this.expressionAsText = MikroWeltExpression.getNextExpression(hd.toString());
		body = new MikroWeltOperation(sbbd.toString(),parent);
		// Passes are counted from 1; MikroWeltLoop runs the body while loopCounter <=
		// numberOfLoops, and MikroWeltIfElse treats a counter of 2 or more as "already done".
		loopCounter = 1;
	}
	
	/**
	 * interner Constructor
	 */
	protected MikroWeltControlStructure() {};
	
	protected void getNewRuntimeInstance(MikroWeltControlStructure nc, UrRobot ar, MikroWeltOperation po, NameDomaine nd) throws MikroWeltException {
		nc.parentOperation = po;
		nc.codeText = codeText;
		nc.nameDomaine = nd;
		nc.actingRobot = ar;

	}
	
	/**
	 * Each call does one step. First the precondition is evaluated, possibly over several calls.
	 * Once it is evaluated and doEnter() is true, a fresh runtime copy of body is taken. Later
	 * calls advance that body by one step each.
	 */
	public ExecutionStatus executeNextStep() throws MikroWeltException	{
		if (!preconditionsEvaluated) {  // Gibts eine While Vorbedingung ?
			evaluatePreconditions();
			if (preconditionsEvaluated) {
				if (doEnter()) {
					body = (MikroWeltOperation)body.getNewRuntimeInstance(actingRobot, parentOperation, nameDomaine);
				// Feedback erzeugen
					feedbackOnLoop();
					// um MikroWelt Code Fehler abzufangen
					executionOfCalledOperation = new ExecutionStatus(actingRobot);
				} else {
					executionOfCalledOperation = new ExecutionStatus(actingRobot,null);
				}
			}
			// um MikroWelt Code Fehler abzufangen
			executionOfCalledOperation = new ExecutionStatus(actingRobot);
		} else {
			if (!doEnter()) {
				executionOfCalledOperation = new ExecutionStatus(actingRobot, null);		
			} else {
				// When the body finishes a pass, the counter is raised and the following call
				// starts the next pass.
				if (body.executeNextStep().hasTerminated()) {
					// Naechsten Durchlauf starten 
					loopCounter++;
					// Both flags must be cleared together so the next call creates a new runtime
					// expression and evaluates the precondition again.
					preconditionsEvaluated=false; 
					preconditionsEvaluationStarted=false; 
				}
				executionOfCalledOperation = new ExecutionStatus(actingRobot);
			}
		}
		return executionOfCalledOperation;
	}

	/**
	 * Checked before every body step and, if evaluation is needed, only after
	 * evaluatePreconditions() has set preconditionsEvaluated.
	 */
	abstract protected boolean doEnter();

	abstract protected void feedbackOnLoop();

	abstract protected void evaluatePreconditions() throws MikroWeltException;

	
}
