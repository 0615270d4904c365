package ch.dravano.roboworld;

/**
 * MikroWeltExpression
 * Einfache Expressionclass,
 * diese Klasse (jede ihre Subklasse) soll den alten AusdrukstypStructure ersetzen,
 * die Expressions koennen nun aber beliebig rekursiv aufgebaut sein durch
 * Verschachtlung von Methoden resp. Operationaufrufen
 * 
 * @see ExecutionStatus
 */
public abstract class MikroWeltExpression extends MikroWeltCode {
	
	/**
	 * Name der Variablen auf die sich mein Wert bezieht 
	 * oder ich beziehe mich mein Wert bei Methodenaufruf
	 */
	protected String variable;
	
	/**
	 * aufgerufene Methode -> ExecutionCtrl
	 */
	protected MikroWeltCode calledMethod;

	/**
	 * constructor workspace speichert die Expression in codeText ab
	 */
	protected MikroWeltExpression(String ex) {
		// In der codeText die naechste Expression speichern
		codeText = getNextExpression(ex);
	}
	
	/**
	 * Interne Erzeugung nur mit getNewRuntimeInstance
	 */
	protected MikroWeltExpression() {
	}
	
	/**
	 * liefert den Ausdruck bis zum Ende der naechsten Instruktion bzw. bis
	 * zum Blockbeginn; umschliessende runde Klammern werden entfernt
	 */
	public static String getNextExpression(String fm) {
		// The expression ends at the next instruction end, else at the start of a block, else at
		// the end of the string. Empty or blank text fails at charAt(0).
		String out = null;
		int nd = Parser.getEndOfNextInstruction(fm);
		if (nd == -1) {
			nd = Parser.getBeginOfBlock(fm);
		    if (nd == -1) {
		    	nd = fm.length();
			}	
		}
		out = fm.substring(0,nd).trim();
		int lth = out.length();
		// Only the first and last characters are tested, and one pair of brackets is removed:
		// "((a))" gives "(a)".
		if (out.charAt(0) == '('	&& out.charAt(lth - 1) == ')') {
			out = out.substring(1,lth-1).trim();
		}
		return out;
	}

	/**
	 * prueft, ob der naechste Ausdruck in runden Klammern steht
	 */
	public static boolean inParenthesis(String fm) {
		// Uses the same end rule as getNextExpression, so both look at the same text; keep them in
		// step.
		String out = null;
		int nd = Parser.getEndOfNextInstruction(fm);
		if (nd == -1) {
			nd = Parser.getBeginOfBlock(fm);
		    if (nd == -1) {
		    	nd = fm.length();
			}	
		}
		out = fm.substring(0,nd).trim();
		int lth = out.length();
		if (out.charAt(0) == '('	&& out.charAt(lth - 1) == ')') {
			return true;
		}
		return false;
	}
}
