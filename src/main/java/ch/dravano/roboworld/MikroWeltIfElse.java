package ch.dravano.roboworld;

/**
 * MikroWeltIfElse als spezielle notwendig da es nur 1 block
 * ausfuehrt je nach dem ob die Bedingung wahr oder falsch ist
 * und deshalb logischerweise auch die Vorbedingung (Bedingung) nicht
 * wiederholt ausgewertet werden darf (whileloop tut es bei jeden durchlauf!)
 */
public class MikroWeltIfElse extends MikroWeltWhile {
	
	/**
	 * Holds the original result of the condition for the feedback, because enterBlock is forced to
	 * true when the else body runs.
	 */
	private boolean bedingung;
	
	/**
	 * zuzaetzlicher body fuer den else teil 
	 */
	protected MikroWeltOperation body2;

	/**
	 * Constructor loescht den bezeichnerteil 
	 * (alles bis beginn der (klammer ab)) und 
	 * speichert den gesamten instrukionsteil
	 *  in codeText 
	 */
	public MikroWeltIfElse(String cd, MikroWeltOperation po) 
			throws MikroWeltException {
		super(cd,"if",po);
	}
	
	/**
	 * zur internen Instantiierung
	 */
	protected MikroWeltIfElse() {}

	/**
	 * @param cd code ab dem Wort else
	 */
	public void setElse(String cd) throws MikroWeltParsingException {
		// Blockinhalt des else Teils erfassen
		int bg = Parser.getBeginOfBlock(cd);
		int nd = Parser.getEndOfBlock(cd);
		// bg+1 skips the opening brace and nd excludes the closing one, so only the block content
		// is kept.
		cd = cd.substring(bg+1,nd);
		cd = cd.trim();
		body2 = new MikroWeltOperation(cd,parent);
	}

	public MikroWeltCode getNewRuntimeInstance(
			UrRobot ar,
			MikroWeltOperation po,
			NameDomaine nd,
			MikroWeltKlasse type)
			throws MikroWeltException {
		// Each run gets its own copies of both bodies, so separate robots or calls do not share
		// execution state.
		MikroWeltIfElse nc = new MikroWeltIfElse();
		nc.parentOperation = po;
		nc.codeText = codeText;
		nc.nameDomaine = nd;
		nc.actingRobot = ar;
		nc.methodFromType = type;
		nc.body = (MikroWeltOperation)body.getNewRuntimeInstance(ar,nc.parentOperation,nd,type);
		if (body2 != null) {
			nc.body2 = (MikroWeltOperation)body2.getNewRuntimeInstance(ar,nc.parentOperation,nd,type);
		}
		nc.loopCounter = 1; 
		// The compiled expression is shared here; evaluatePreconditions makes its runtime copy on
		// the first evaluation.
		nc.expression = expression;
		return nc;
	}

	protected boolean doEnter() {
		return enterBlock;
	}

	protected void feedbackOnLoop() {
		if (bedingung)
			feedBack.addLine("if");
		else
			feedBack.addLine("else");
	}

	protected void evaluatePreconditions() throws MikroWeltException {
		// After the chosen body finishes, the base class raises loopCounter to 2 and clears the
		// flags. The else branch then ends the statement instead of evaluating the condition
		// again.
		if (loopCounter < 2) {  // Bedingung nur vor dem ersten Durchlauf
			if (expression != null) {
				if (!preconditionsEvaluationStarted) {
					expression = (MikroWeltExpression) expression.getNewRuntimeInstance(actingRobot, parentOperation, nameDomaine);
					preconditionsEvaluationStarted = true;
				}
				// The condition may need several steps; preconditionsEvaluated is set only once
				// the expression has terminated.
				ExecutionStatus es = expression.executeNextStep();
				if (es.hasTerminated()) {
					preconditionsEvaluated = true;
					// Statuswert der Vorbedingung > enterBlock auswerten
					MikroWeltValue v = es.getReturnValue();
					enterBlock = v.booleanValue();
					bedingung = enterBlock; // Feedback der Bedingung
					if (enterBlock) {  // Block betreten
						body = (MikroWeltOperation)body.getNewRuntimeInstance(actingRobot, parentOperation, nameDomaine);
					} else {
						if (body2 != null) {
							// statt body zeigt 2. body
							body = (MikroWeltOperation)body2.getNewRuntimeInstance(actingRobot, parentOperation, nameDomaine);
							// The else body takes the place of body, and enterBlock is forced true
							// so doEnter() runs it. Without an else part, enterBlock stays false
							// and nothing runs.
							enterBlock = true;
						}
					}
				}
			}
		} else {  // if wird nur einmal durchlaufen
			enterBlock = false;
			preconditionsEvaluated = true;
		}
	}

}
